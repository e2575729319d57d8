/*
 * Contract for a page indicator that binds to a ViewPager, optionally at a starting page, takes
 * its page-change callbacks, and can pass them on to another listener.
 */
package com.brarerix.android.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends   ViewPager.OnPageChangeListener{

    public void setViewPager(ViewPager view);


    public void setViewPager(ViewPager view, int initialPosition);


    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
