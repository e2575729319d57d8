/*
 * Publish screen for several channels at once: it shows a horizontal channel list next to a
 * PublishMultiEditorManagerFragment that holds one editor per channel. Both children get the
 * retained PublishingData through a shared-memory handle and are targeted at this fragment, which
 * passes events between them. A click in the list selects an editor page, and changes or dirty
 * flags in the editors update the list. When accounts change, metadata for channels that are gone
 * is removed and metadata for every current channel is rebuilt. Metadata is built first in
 * onActivityCreated, after the base fragment has set up its state.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.bootstrap.UserAccountTargetingPresets;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.AbstractBaseChannelEditorFragment;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.PublishMultiEditorManagerFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiChannelPublishFragment extends AbstractBasePublishFragment
        implements
        PublishMultiEditorManagerFragment.Callbacks,
        AbstractBaseHorizontalChannelListFragment.Callbacks {

    private Fragment mChannelListFragment;

    /**
     * Public constructor per {@link Fragment} type.
     */
    public MultiChannelPublishFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container for the channel list is hidden in the base layout and shown only here;
        // mRootView is the view that super created.
        super.onCreateView(inflater, container, savedInstanceState)
        .findViewById(R.id.publish_channel_container)
        .setVisibility(View.VISIBLE);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeChannelMetadataForAllEditors();
    }

    @Override
    protected void createOrAttachFragments() {
        super.createOrAttachFragments();

        FragmentManager fm = getFragmentManager();
        // Found by tag so that a fragment kept by the FragmentManager across recreation is reused
        // instead of being added a second time.
        mChannelListFragment = fm.findFragmentByTag("ChannelListFragmentTag");
        if (mChannelListFragment == null) {
            mChannelListFragment = createChannelListFragment();
            fm.beginTransaction().add(
                    R.id.publish_channel_container,
                    mChannelListFragment,
                    "ChannelListFragmentTag"
            ).commit();
        } else {
            // Detach and re-attach tears down and rebuilds the list's view; the detach step is
            // skipped when the fragment is already detached or canDetachFragment refuses.
            if (! mChannelListFragment.isDetached() && canDetachFragment()) {
                fm.beginTransaction()
                        .detach(mChannelListFragment)
                        .commit();
            }
            fm.beginTransaction()
                    .attach(mChannelListFragment)
                    .commit();
        }
    }

    @Override
    protected void detachFragments() {
        super.detachFragments();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mChannelListFragment != null) {
            ft.detach(mChannelListFragment);
        }
        // Allows state loss so the detach can still be committed after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    private Fragment createChannelListFragment() {
        Bundle args = new Bundle();
        PublishingData publishingData = getRetainedFragment().getPublishingData();
        args.putInt(PublishingChannelListFragment.ArgPublishingData,
                retainValueInSharedMemory(publishingData));

        Fragment fragment = Fragment.instantiate(
                getActivity(), PublishingChannelListFragment.class.getName(), args);
        // Request code 2 marks the channel list as target child; the editor manager uses 1.
        fragment.setTargetFragment(this, 2);
        return fragment;
    }

    @Override
    public void onPublishingAccountsChange() {
        super.onPublishingAccountsChange();

        PublishingData publishingData = getPublishingData();

        // keySet() is a view of the metadata map, so it is copied before initChannelVsAccountMap
        // and removeChannelMetadata change that map.
        Set<ChannelType> oldChannelTypes =
                publishingData.getChannelMetadataMap().keySet();
        if (CollectionUtils.isEmpty(oldChannelTypes)) {
            oldChannelTypes = new HashSet<>();
        } else {
            oldChannelTypes = new HashSet<>(oldChannelTypes);
        }

        getPublishingData().initChannelVsAccountMap();
        List<ChannelType> newChannelTypes = publishingData.getChannelTypes();

        // Removes metadata only for channels missing from the new list. Example: old {A, B}, new
        // [B, C] removes A, and C gets metadata in the rebuild below. Nothing is removed when the
        // new list is empty.
        if (! CollectionUtils.isEmpty(oldChannelTypes)) {
            for (ChannelType oldChannelType : oldChannelTypes) {
                if (! CollectionUtils.isEmpty(newChannelTypes) &&
                        ! newChannelTypes.contains(oldChannelType)) {
                    publishingData.removeChannelMetadata(oldChannelType);
                }
            }
        }

        // true tells the transformer the rebuild comes from an account change; metadata for every
        // channel in the new list is replaced.
        initializeChannelMetadataForAllEditors(true);
        mPublishingEditorListener.onPublishingAccountsChange();
        ((PublishingChannelListFragment) mChannelListFragment).onPublishingAccountChanged();
    }

    @Override
    public void onChannelEditorForceSelect(ChannelType channelType) {
        // The list fragment may exist but not be added yet; in that case the event is dropped.
        if (mChannelListFragment != null && mChannelListFragment.isAdded() && channelType != null) {
            ((PublishingChannelListFragment) mChannelListFragment).onChannelEditorForceSelect(channelType);
        }
    }

    /**
     * Update the channel view to indicate the newly active channel.
     *
     * @param channelType the newly active channel
     */
    @Override
    public void onChannelEditorChanged(ChannelType channelType) {
        if (mChannelListFragment != null && mChannelListFragment.isAdded() && channelType != null) {
            ((PublishingChannelListFragment) mChannelListFragment).onChannelEditorChanged(channelType);
        }
    }

    @Override
    protected Fragment createChannelEditorFragment() {
        Bundle args = new Bundle();
        PublishingData publishingData = getRetainedFragment().getPublishingData();
        args.putInt("SMID:argPublishingData:MultiEditorManagerFragment:Fragment",
                retainValueInSharedMemory(publishingData));
        Fragment fragment = Fragment.instantiate(
                getActivity(), PublishMultiEditorManagerFragment.class.getName(), args);
        fragment.setTargetFragment(this, 1);
        return fragment;
    }

    @Override
    protected AbstractBasePublishFragment.AbstractBasePublishRetainedFragment createRetainedFragment() {
        return new AbstractBasePublishFragment.AbstractBasePublishRetainedFragment();
    }

    @Override
    protected AbstractBasePublishFragment.AbstractBasePublishRetainedFragment getRetainedFragment() {
        // mWorkFragment serves as the retained fragment; createRetainedFragment supplies the plain
        // base type.
        return mWorkFragment;
    }

    @Override
    protected AbstractBaseChannelEditorFragment getCurrentEditorFragment() {
        // Returns null until the editor manager exists; otherwise the manager decides which editor
        // is current.
        return (mEditorFragment == null) ?
                null : ((PublishMultiEditorManagerFragment) mEditorFragment).getCurrentEditorFragment();
    }

    /**
     * Callback for a change in {@link BasePublishingChannelMetadata} making the
     * channel dirty.
     *
     * @param channelType of the edited channel
     */
    @Override
    public void onChannelDirty(ChannelType channelType) {
        if (channelType != null) {
            ((PublishingChannelListFragment) mChannelListFragment).onChannelDirty(channelType);
        }
    }

    @Override
    public void onChannelTypeClicked(ChannelType channelType) {
        ((PublishMultiEditorManagerFragment) mEditorFragment).onChannelTypeClicked(channelType);
    }

    @Override
    public void onPresetDownloaded(UserAccountTargetingPresets targetingPresets) {
        // Applies the downloaded presets to the metadata of every current channel; a null preset
        // or missing PublishingData leaves everything unchanged.
        if (targetingPresets != null) {
            PublishingData publishingData = getPublishingData();
            if (publishingData != null) {
                List<ChannelType> channelTypeList = publishingData.getChannelTypes();

                for (ChannelType channelType : channelTypeList) {
                    BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);
                    PublishingDataTransformer.updateTargetingForChannel(channelType, channelMetadata,
                            targetingPresets);
                }
            }
        }
    }

    private void initializeChannelMetadataForAllEditors() {
        initializeChannelMetadataForAllEditors(false);
    }

    /**
     * Builds metadata from PublishingData for each channel in the list and stores it under that
     * channel, replacing any earlier entry.
     */
    private void initializeChannelMetadataForAllEditors(boolean onAccountsChange) {
        PublishingData publishingData = getPublishingData();
        if (publishingData != null) {
            List<ChannelType> channelTypeList = publishingData.getChannelTypes();

            for (ChannelType channelType : channelTypeList) {
                BasePublishingChannelMetadata channelMetadata = PublishingDataTransformer.toChannelMetadata(
                        channelType, publishingData, onAccountsChange);
                publishingData.setChannelMetadata(channelType, channelMetadata);
            }
        }
    }
}
