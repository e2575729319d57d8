/*
 * Supplies ViewPager pages as fragments. instantiateItem and destroyItem only queue attach, add
 * and detach steps on one shared pending transaction, and finishUpdate commits that transaction at
 * once and clears it, so pages exist only once the pager's update ends with finishUpdate.
 * setPrimaryItem moves the menu and the user-visible hint to the page now shown.
 */
package com.brarerix.truffle.core.fragment;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps every page's fragment in the FragmentManager: pages leaving the screen
 * are detached, not destroyed, and are found again by a tag made of the pager id and item id.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    protected final FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by the item calls of one update; it is null between updates and
     * is begun by the first call that needs it.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Creates the fragment of a page.
     */
    public abstract Fragment getItem(int position);

    /**
     * Identifies the fragment of a page; the position by default.
     */
    public long getItemId(int position) {
        // Two positions with the same id share a tag and so share one fragment.
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment found by tag was detached earlier or restored by the FragmentManager, so it
        // is reattached and getItem is not called.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its state in the manager, which is how instantiateItem
        // finds it again by tag.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now makes the fragments' views exist when the pager next calls
            // isViewFromObject; allowing state loss lets it commit after the activity saved its
            // state.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // The fragments are restored by the FragmentManager and found again by tag, so the adapter
        // has nothing of its own to save.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, long id) {
        // Example: pager id 5 and item id 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }
}
