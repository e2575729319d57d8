/*
 * Shows one editor fragment per publishing channel in a ViewPager driven by
 * ChannelEditorFragmentPagerAdapter, and sends editor events to whichever editor is on the current
 * page. onActivityCreated moves the publishing data retained under ArgPublishingData to the
 * "state:publishingData" key that getPublishingData reads, then builds the adapter from that data.
 * Editors are detached in onStop and re-attached in onResume. If onPublishingAccountsChange set
 * mOnAccountChanged in the meantime, onResume rebuilds the whole pager instead. Page changes
 * reported by the adapter, and the page chosen at setup, are passed on to the target fragment,
 * which must implement Callbacks.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.listeners.OnPublishingEditorListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.quickpublish.multichannel.ChannelEditorFragmentPagerAdapter;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class PublishMultiEditorManagerFragment extends BaseUIFragment
        implements OnPublishingEditorListener, OnPublishingWorkflowItemChangeListener,
        ChannelEditorFragmentPagerAdapter.Callbacks {

    /**
     * Key under which the publishing data must already be retained when onActivityCreated runs;
     * its value is then copied to "state:publishingData".
     */
    public static final String ArgPublishingData
            = "SMID:argPublishingData:MultiEditorManagerFragment:Fragment";

    private ChannelEditorFragmentPagerAdapter mEditorFragmentPagerAdapter;
    protected View mRootView;
    private ViewPager mViewPager;
    private View mProgressContainer;
    /**
     * Set by onPublishingAccountsChange and cleared by onResume once the pager is rebuilt, so
     * several account changes between two resumes cause only one rebuild.
     */
    private boolean mOnAccountChanged;

    public PublishMultiEditorManagerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.content_frame_viewpager_layout, null);
        mProgressContainer = mRootView.findViewById(R.id.progressbar_container);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the progress container and hides the pager while the adapter is built.
        setViewPagerShown(false, false);

        PublishingData publishingData;
        // When nothing is retained under the argument key, whatever is already retained under
        // "state:publishingData" is used unchanged.
        if (hasRetainedValueForKey(ArgPublishingData)) {
            publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
            retainValue("state:publishingData", publishingData);
        }

        setupViewPager();
        setViewPagerShown(true, false);
    }

    private void setupViewPager() {
        // Keeps one editor on each side of the visible page alive, so neighbouring editors are not
        // destroyed while paging.
        mViewPager.setOffscreenPageLimit(1);
        FragmentManager fragmentManager = getFragmentManager();
        // This fragment is passed as the adapter's Callbacks, so page changes come back through
        // onChannelTypeChanged.
        mEditorFragmentPagerAdapter = new ChannelEditorFragmentPagerAdapter((BaseActivity) getActivity(),
                fragmentManager, mViewPager, getPublishingData(), this);

        setupChannelEditorsInViewPager();

        setViewPagerShown(true, false);
    }

    private void setupChannelEditorsInViewPager() {
        PublishingData publishingData = getPublishingData();
        if (publishingData != null) {
            final List<ChannelType> channelTypes = publishingData.getChannelTypes();
            mEditorFragmentPagerAdapter.updatePager(channelTypes);

            boolean isEditDraft = publishingData.getPublishingMode() == PublishingMode.EDIT_DRAFT;

            // The condition groups as (a draft being edited with a non-empty channel list) or
            // (exactly two channels). For a new post with two channels, page 1 is shown and the
            // second channel is force-selected. For a draft with one channel, the forced channel
            // is entry 0. A new post with one or three channels stays on page 0 and nothing is
            // forced.
            if (isEditDraft && !CollectionUtils.isEmpty(channelTypes) || channelTypes.size() == 2) {
                // Move to the second page and, after a short delay, tell the target fragment which channel editor is selected
                mViewPager.setCurrentItem(1);
                // The Handler is bound to the calling thread's Looper and runs the notice 100 ms
                // later; by then the target fragment must be set and implement Callbacks, or the
                // cast fails.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Callbacks) getTargetFragment()).onChannelEditorForceSelect(
                                channelTypes.size() == 1?channelTypes.get(0):channelTypes.get(1));
                    }
                }, 100);
            }
        }
    }

    /**
     * Control whether the main content frame is shown; you can turn it on and off with
     * an animation. If initializing the screen for the first time, instead of animating,
     * you can pass <code>false</code> for <code>animate</code> to make it show right away.
     * @param shown
     * @param animate
     */
    private void setViewPagerShown(boolean shown, boolean animate) {
        FragmentActivity activity = getActivity();
        // After this call exactly one of the progress container and the pager is visible. With
        // animate, the two views fade in opposite directions. Without it, any running animation is
        // cleared first so the change shows at once.
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        activity, android.R.anim.fade_out));
                mViewPager.startAnimation(AnimationUtils.loadAnimation(
                        activity, android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
                mViewPager.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        activity, android.R.anim.fade_in));
                mViewPager.startAnimation(AnimationUtils.loadAnimation(
                        activity, android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
                mViewPager.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Re-attaches each active editor that onStop detached. position counts every list entry, nulls
     * included, so it always equals the entry's index when passed to destroyFragment.
     */
    protected void attachFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        List<AbstractBaseEditorFragment> fragments = mEditorFragmentPagerAdapter.getActiveFragments();


        if(!CollectionUtils.isEmpty(fragments)) {
            // An exception outside the inner try ends the loop silently, leaving the remaining
            // editors as they were.
            try {

                int position = 0;
                for (AbstractBaseEditorFragment fragment : fragments) {

                    if(fragment == null) {
                        position++;
                        continue;
                    }

                    ChannelType channelType = fragment.getEditorChannelType();
                    try {
                        PublishingData publishingData = getPublishingData();
                        List<ChannelType> channelTypeList = publishingData.getChannelTypes();
                        // An editor whose channel is no longer in the publishing data is destroyed
                        // instead of re-attached. If reading the data throws, the exception is
                        // dropped and the editor is re-attached anyway.
                        if (!channelTypeList.contains(channelType)) {
                            mEditorFragmentPagerAdapter.destroyFragment(fragment, position);
                            position++;
                            continue;
                        }

                    } catch (Exception ex) {
                    }

                    // canDetachFragment always returns true, so an editor that is still attached
                    // is detached and then attached in a second transaction, which makes the
                    // fragment manager re-create its view.
                    if (!fragment.isDetached() && canDetachFragment()) {
                        fragmentManager.beginTransaction().detach(fragment).commit();
                    }
                    fragmentManager.beginTransaction().attach(fragment).commit();
                    position++;

                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // All active editors are detached together in one transaction. commitAllowingStateLoss
        // lets that commit go through even if the activity's state has already been saved.
        if (canDetachFragment()) {
            detachFragments();
        }
        super.onStop();
    }

    protected void detachFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        List<AbstractBaseEditorFragment> fragments = mEditorFragmentPagerAdapter.getActiveFragments();

        if(!CollectionUtils.isEmpty(fragments)) {
            try {
                for (Fragment fragment : fragments) {
                    fragmentTransaction.detach(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After an account change the pager is hidden, its adapter removed and cleared, and a
        // fresh adapter built from the current publishing data. Otherwise the editors detached in
        // onStop are re-attached.
        if(mOnAccountChanged) {
            setViewPagerShown(false, false);
            mViewPager.setAdapter(null);
            mEditorFragmentPagerAdapter.clearAll();
            setupViewPager();
            mOnAccountChanged = false;
        } else {
            attachFragments();
        }

    }

    @Override
    public void onPublishingAccountsChange() {
        // Only records the change; the rebuild waits for the next onResume.
        mOnAccountChanged = true;
    }

    @Override
    public void onMediaAdded(Media media) {
        // Forwards to the editor on the current page; the adapter must have one, since the result
        // is used without a null check.
        getCurrentEditorFragment().onMediaAdded(media);
    }

    @Override
    public void onPublishingActionResult(PublishingActionType publishingActionType, Object userInfo) {
        getCurrentEditorFragment().onPublishingActionResult(publishingActionType, userInfo);
    }

    @Override
    public void onUpdatePublishingDataForComposingRequest() {
        // Runs the transformer once per channel type on the shared publishing data; when no data
        // is retained, nothing happens.
        PublishingData publishingData = getPublishingData();
        if(publishingData != null) {
            List<ChannelType> channelTypeList = publishingData.getChannelTypes();
            for (ChannelType channelType : channelTypeList) {
                PublishingDataTransformer.updatePublishingDataWithChannelMetadata(channelType, publishingData);
            }
        }
    }

    @Override
    public void onWorkflowItemChanged(PublishingWorkflowProperty publishingWorkflowProperty) {
        // A workflow screen's result comes after onStart has re-attached this fragment, whose new
        // pager has no editor until it is laid out; the editors made then read the publishing data.
        if (mEditorFragmentPagerAdapter.getFragmentAtPosition(mViewPager.getCurrentItem()) != null) {
            getCurrentEditorFragment().onWorkflowItemChanged(publishingWorkflowProperty);
        }
    }

    @Override
    public void onScheduledDateChanged(Long dateInMillis) {
        getCurrentEditorFragment().onScheduledDateChanged(dateInMillis);
    }

    private boolean canDetachFragment() {
        return true;
    }

    public AbstractBaseEditorFragment getCurrentEditorFragment() {
        return mEditorFragmentPagerAdapter.getCurrentFragment();
    }

    private PublishingData getPublishingData() {
        return (PublishingData) getReatinedValue("state:publishingData");
    }

    /**
     * Called by the adapter when the page changes; passes the channel on to the target fragment.
     */
    @Override
    public void onChannelTypeChanged(ChannelType channelType) {
        ((Callbacks)getTargetFragment()).onChannelEditorChanged(channelType);
    }

    public void onChannelTypeClicked(ChannelType channelType) {
        // Pages to the index the adapter reports for this channel.
        mViewPager.setCurrentItem(mEditorFragmentPagerAdapter.getPosition(channelType));
    }

    /**
     * Implemented by the target fragment. onChannelEditorChanged follows page changes, and
     * onChannelEditorForceSelect follows the jump to page 1 made during setup.
     */
    public static interface Callbacks {

        public void onChannelEditorChanged(ChannelType channelType);

        public void onChannelEditorForceSelect(ChannelType channelType);
    }
}
