/*
 * Hosts a single editor fragment, for the first channel of the publishing data, in the frame
 * R.id.channel_single_editor_frame. onActivityCreated moves the retained publishing data to
 * "state:publishingData" and builds metadata for every channel type into it. It then reuses the
 * editor already in the frame or adds a new one. The editor is detached in onStop and re-attached
 * in onStart, and editor events are forwarded to it; channel and account callbacks are ignored.
 */
package com.brarerix.android.ui.publish.quickpublish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.AbstractBaseChannelEditorFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.listeners.OnPublishingEditorListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.multichannel.ChannelEditorFragmentPagerAdapter;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

import java.util.List;

public class PublishSingleEditorManagerFragment extends BaseUIFragment
        implements OnPublishingEditorListener, OnPublishingWorkflowItemChangeListener,
        ChannelEditorFragmentPagerAdapter.Callbacks {

    /**
     * Same string as the multi-editor's ArgPublishingData, so both managers read data retained
     * under the same key.
     */
    public static final String ArgPublishingData
            = "SMID:argPublishingData:MultiEditorManagerFragment:Fragment";

    protected View mRootView;
    /**
     * Cached editor. attachFragments looks it up again from the fragment manager, and
     * getEditorFragment does so whenever the cache is null.
     */
    private AbstractBaseEditorFragment mEditorFragment;

    public PublishSingleEditorManagerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_single_editor_manager, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fragmentManager = getFragmentManager();
        PublishingData publishingData;
        if (hasRetainedValueForKey(ArgPublishingData)) {
            publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
            retainValue("state:publishingData", publishingData);
        }

        // Publishing data must be retained by now, under one of the two keys, because it is used
        // without a null check.
        publishingData = getPublishingData();
        List<ChannelType> channelTypeList = publishingData.getChannelTypes();
        // Each channel gets its metadata from the transformer before the editor is created, so the
        // data handed to the editor already carries it.
        for(ChannelType channelType : channelTypeList) {
            BasePublishingChannelMetadata channelMetadata = PublishingDataTransformer.toChannelMetadata(channelType, publishingData);
            publishingData.setChannelMetadata(channelType, channelMetadata);
        }

        // The fragment manager may already hold an editor in the frame; reusing it keeps a second
        // one from being added.
        mEditorFragment = (AbstractBaseEditorFragment) fragmentManager.findFragmentById(R.id.channel_single_editor_frame);
        if(mEditorFragment == null) {
            mEditorFragment = createChannelEditorFragment();
            fragmentManager.beginTransaction().add(R.id.channel_single_editor_frame,
                    mEditorFragment).commit();
        }

    }

    protected void attachFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        mEditorFragment = (AbstractBaseEditorFragment) fragmentManager.findFragmentById(
                R.id.channel_single_editor_frame);
        if (mEditorFragment != null) {
            // canDetachFragment always returns true, so an attached editor is detached and then
            // attached in two transactions, which re-creates its view.
            if (!mEditorFragment.isDetached() && canDetachFragment()) {
                fragmentManager.beginTransaction().detach(mEditorFragment).commit();
            }
            fragmentManager.beginTransaction().attach(mEditorFragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the detach in onStop, so the editor is re-attached on every start.
        attachFragments();
    }

    @Override
    public void onStop() {
        if (canDetachFragment()) {
            detachFragments();
        }
        super.onStop();
    }

    protected void detachFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(mEditorFragment != null) {
            fragmentTransaction.detach(mEditorFragment);
        }
        // Commits even when no editor is cached, in which case the transaction is empty.
        // commitAllowingStateLoss lets it commit after the activity's state is saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Account changes are ignored here; the single editor is not rebuilt.
     */
    @Override
    public void onPublishingAccountsChange() {

    }

    @Override
    public void onMediaAdded(Media media) {
        getEditorFragment().onMediaAdded(media);
    }

    @Override
    public void onPublishingActionResult(PublishingActionType publishingActionType, Object userInfo) {
        getEditorFragment().onPublishingActionResult(publishingActionType, userInfo);
    }

    @Override
    public void onUpdatePublishingDataForComposingRequest() {
        PublishingData publishingData = getPublishingData();
        List<ChannelType> channelTypeList = publishingData.getChannelTypes();
        for(ChannelType channelType : channelTypeList) {
            PublishingDataTransformer.updatePublishingDataWithChannelMetadata(channelType, publishingData);
        }
    }

    @Override
    public void onWorkflowItemChanged(PublishingWorkflowProperty publishingWorkflowProperty) {
        getEditorFragment().onWorkflowItemChanged(publishingWorkflowProperty);
    }

    @Override
    public void onScheduledDateChanged(Long dateInMillis) {
        getEditorFragment().onScheduledDateChanged(dateInMillis);
    }

    private boolean canDetachFragment() {
        return true;
    }

    private AbstractBaseEditorFragment getEditorFragment() {
        // Falls back to whatever fragment sits in the frame when nothing is cached; the result can
        // still be null if the frame is empty.
        if(mEditorFragment == null) {
            mEditorFragment = (AbstractBaseEditorFragment) getFragmentManager().findFragmentById(
                    R.id.channel_single_editor_frame);
        }
        return mEditorFragment;
    }

    private AbstractBaseEditorFragment createChannelEditorFragment() {
        // Uses only the first channel type, so the channel list must hold at least one entry.
        return createChannelEditorFragment(getPublishingData()
                .getChannelTypes().get(0));
    }

    private AbstractBaseEditorFragment createChannelEditorFragment(ChannelType channelType) {
        // The editor class is chosen per channel by PublishingHelper and instantiated by name with
        // no arguments. Its arguments are then set to carry only the integer that
        // getSharedMemory().setObject returns for the publishing data, under the key the editor
        // names itself.
        Class editorFragmentClass = PublishingHelper.getChannelEditorClass(channelType);
        AbstractBaseEditorFragment editorFragment =
                (AbstractBaseEditorFragment) Fragment.instantiate(getActivity(),
                editorFragmentClass.getName(), null);

        // Initialize arguments with the publishing data
        Bundle arguments = new Bundle();
        arguments.putInt(editorFragment.getArgKeyForPublishingData(), getSharedMemory().setObject(this.getPublishingData()));
        editorFragment.setArguments(arguments);
        return editorFragment;
    }

    private PublishingData getPublishingData() {
        return (PublishingData) getReatinedValue("state:publishingData");
    }

    /**
     * Empty, as there is only one editor and no pager to report changes from.
     */
    @Override
    public void onChannelTypeChanged(ChannelType channelType) {
    }

    public void onChannelTypeClicked(ChannelType channelType) {
    }

    public AbstractBaseChannelEditorFragment getCurrentEditorFragment() {
        return getEditorFragment();
    }
}
