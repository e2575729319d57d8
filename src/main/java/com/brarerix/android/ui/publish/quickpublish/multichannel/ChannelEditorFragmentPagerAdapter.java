/*
 * Backs the ViewPager of per-channel editors, with one page for each ChannelType in the list taken
 * from PublishingData. The constructor attaches itself to the pager as both adapter and page
 * listener, so building it is enough to wire the pager. getItem creates the editor class chosen
 * for each channel and hands it the shared PublishingData through a shared-memory handle.
 * onPageSelected records the current position, which getCurrentFragment reads, and reports the new
 * channel to Callbacks. The helper methods read the adapter's mFragments list by position, so they
 * depend on pages having been created there.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.truffle.SharedMemory;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.FragmentStatePagerRetainedAdapter;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditorFragmentPagerAdapter extends FragmentStatePagerRetainedAdapter
        implements ViewPager.OnPageChangeListener {

    private final BaseActivity mContext;
    private final ViewPager mViewPager;
    /**
     * Starts empty so getCount returns 0 when the constructor gets null PublishingData.
     */
    private List<ChannelType> mChannelTypes = new ArrayList<>();

    private PublishingData mPublishingData;
    private int mCurrentPosition;
    private Callbacks mListener;

    public interface Callbacks {
        void onChannelTypeChanged(ChannelType channelType);
    }

    public ChannelEditorFragmentPagerAdapter(BaseActivity context,
                                             FragmentManager fragmentManager,
                                             ViewPager viewPager,
                                             PublishingData publishingData,
                                             Callbacks listener) {
        super(fragmentManager);
        mContext = context;
        mPublishingData = publishingData;
        mListener = listener;
        if (publishingData != null) {
            mChannelTypes = publishingData.getChannelTypes();
        }
        mViewPager = viewPager;
        // The adapter must be set before setCurrentItem(0) below, or the pager has no pages to
        // select.
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    public void updatePager(List<ChannelType> channelTypes) {
        // Only swaps the backing list; getCount, getItem, onPageSelected and getPosition read the
        // new list from then on.
        mChannelTypes = channelTypes;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so getCurrentFragment can index mFragments without asking the pager.
        mCurrentPosition = position;
        ChannelType channelType = mChannelTypes.get(position);
        if (mListener != null) {
            mListener.onChannelTypeChanged(channelType);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Fragment getItem(int position) {
        ChannelType channelType = mChannelTypes.get(position);
        Class editorFragmentClass = PublishingHelper.getChannelEditorClass(channelType);
        AbstractBaseEditorFragment editorFragment = (AbstractBaseEditorFragment) Fragment.instantiate(mContext, editorFragmentClass.getName(), null);
        Bundle args = new Bundle();
        // Only the int handle from setObject goes into the Bundle; the PublishingData object
        // itself stays in shared memory, and every page gets a handle to the same instance.
        args.putInt(editorFragment.getArgKeyForPublishingData(),
                getSharedMemory().setObject(mPublishingData));
        editorFragment.setArguments(args);
        return editorFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all editors are rebuilt against the current channel list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mChannelTypes.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public int getPosition(ChannelType channelType) {
        // Returns -1 when the channel is not in the list.
        return mChannelTypes.indexOf(channelType);
    }

    private SharedMemory getSharedMemory() {
        return Truffle.getSharedMemory();
    }

    public AbstractBaseEditorFragment getCurrentFragment() {
        return (AbstractBaseEditorFragment) mFragments.get(mCurrentPosition);
    }

    public Fragment getFragmentAtPosition(int pos) {
        // Returns null for an empty list, a negative index or an index past the end, so callers
        // can probe positions that have not been instantiated.
        return (CollectionUtils.isEmpty(mFragments) || pos < 0 || mFragments.size() <= pos) ?
                null : mFragments.get(pos);
    }

    /**
     * Returns null when there are no fragments or no pager; otherwise the list can hold null
     * entries for positions missing from mFragments.
     */
    public List<AbstractBaseEditorFragment> getActiveFragments() {
        List<AbstractBaseEditorFragment> attachedFragments = null;
        if (!CollectionUtils.isEmpty(mFragments) && mViewPager != null) {
            int currentPosition = mViewPager.getCurrentItem();

            // Window of pages the pager keeps alive: current ± offscreen limit, clamped to [0,
            // count-1]. Example: current 3, limit 1, count 4 gives start 2 and end 3.
            int startPosition = currentPosition - mViewPager.getOffscreenPageLimit();
            if (startPosition < 0)
                startPosition = 0;

            int endPosition = currentPosition + mViewPager.getOffscreenPageLimit();
            if (endPosition >(getCount() - 1)) {
                endPosition = getCount() - 1;
            }

            attachedFragments = new ArrayList<>();
            for (int index = startPosition; index <= endPosition; index++) {
                AbstractBaseEditorFragment fragment = (AbstractBaseEditorFragment) getFragmentAtPosition(index);
                attachedFragments.add(fragment);
            }
        }
        return attachedFragments;
    }


    public void destroyFragment(Fragment fragment, int position) {
        // Passes no container, so only the fragment and position reach the adapter's destroyItem.
        destroyItem(null, position, fragment);
    }

    public void clearAll() {
        int count = getCount();
        // count is read once, before any page is destroyed.
        for (int i = 0; i < count; i++) {
            Fragment fragment = getFragmentAtPosition(i);
            if (fragment != null) {
                destroyFragment(fragment, i);
            }
        }
    }
}
