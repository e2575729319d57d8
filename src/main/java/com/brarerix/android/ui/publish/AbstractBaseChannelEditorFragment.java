/*
 * Base class for channel editor fragments: keeps the editor's PublishingData in a non-UI fragment
 * found by a tag built from the editor class and its channel type, so the data outlives the
 * editor's own recreation. onActivityCreated creates or finds that fragment before onStart runs
 * the attach hook, and onStop runs the detach hook before the base stop. Listener events (media
 * added, action results such as custom URL, targeting, gating or template) are unpacked and routed
 * to protected hooks that do nothing here and are overridden by concrete editors. Character counts
 * are computed from the channel's metadata inside the shared publishing data.
 */
package com.brarerix.android.ui.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.android.ui.publish.listeners.OnPublishingEditorListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

import java.util.List;
import java.util.Map;

/**
 * Base of every channel editor, full and lite: holds the publishing data in a retained fragment
 * and turns editor-listener events into the hooks the channel editors implement.
 */
public abstract class AbstractBaseChannelEditorFragment extends BaseUIFragment
        implements OnPublishingEditorListener, OnPublishingWorkflowItemChangeListener {

    /**
     * Cached after the first lookup; null until getRetainedFragment runs, which onActivityCreated
     * triggers.
     */
    private BaseEditorRetainedFragment mEditorRetainedFragment;

    public abstract ChannelType getEditorChannelType();

    public abstract String getArgKeyForPublishingData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called early so the retained fragment and its data exist before attachFragments or any
        // listener event reads getPublishingData.
        getRetainedFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        attachFragments();
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop mirrors onStart, where attaching happens after
        // super.onStart.
        detachFragments();
        super.onStop();
    }

    protected void attachFragments() {
    }

    protected void detachFragments() {
    }

    private String getRetainedFragmentTag() {
        // Class name plus channel type keeps retained fragments of different editors, or of one
        // editor class for different channels, apart in one FragmentManager; for a channel type
        // named T the tag is "<class name>:T:editorRetainedFragment".
        return getClass().getName() + ":" + getEditorChannelType().name() + ":editorRetainedFragment";
    }

    protected BaseEditorRetainedFragment createRetainedFragment() {
        return new BaseEditorRetainedFragment();
    }

    /**
     * Looks the retained fragment up by tag; a new one takes the publishing data from the
     * arguments and is then configured.
     */
    protected BaseEditorRetainedFragment getRetainedFragment() {
        // The field check avoids a second lookup; because FragmentTransaction.commit is
        // asynchronous, a new fragment would not yet be found by tag right after being added.
        if (mEditorRetainedFragment == null) {
            FragmentManager fm = getFragmentManager();
            // After recreation the retained fragment is found here and keeps the data already
            // edited, so the arguments are not read again.
            mEditorRetainedFragment = (BaseEditorRetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
            if (mEditorRetainedFragment == null) {
                mEditorRetainedFragment = createRetainedFragment();
                fm.beginTransaction().add(mEditorRetainedFragment, getRetainedFragmentTag()).commit();
                String argKey = getArgKeyForPublishingData();
                // With no value under the argument key the retained fragment's publishing data
                // stays null, and callers that read channel metadata depend on it being set.
                if (hasRetainedValueForKey(argKey)) {
                    mEditorRetainedFragment.setPublishingData((PublishingData) getReatinedValue(argKey));
                }
                // Runs once per new retained fragment, after the publishing data is set, so
                // subclasses can configure it with the data present.
                configureRetainedFragment();
            }
        }
        return mEditorRetainedFragment;
    }

    protected void configureRetainedFragment() {
    }

    public PublishingData getPublishingData() {
        return getRetainedFragment().getPublishingData();
    }

    protected void updateMessageActions(Map<PublishingActionType, ActionButtonState> publishingActions) {
        // If the host does not implement Callbacks the action states are dropped.
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.updateMessageActions(publishingActions);
        }
    }

    protected int getMaxCharacterCount() {
        return CharacterCountHelper.getMaxCharacterCount(getEditorChannelType(), getPublishingData());
    }

    protected int getRemainingCharacterLength() {
        PublishingData publishingData = getPublishingData();
        // Requires publishing data holding metadata for this editor's channel type; the message
        // and attachment come from that metadata.
        BasePublishingChannelMetadata metadata = publishingData.getChannelMetadata(getEditorChannelType());
        // Remaining length is derived from the channel's maximum count, the URL shortener chosen
        // from the publishing data, and the current message and attachment.
        return PublishingHelper.getRemainingCharacterLength(getEditorChannelType(),
                PublishingHelper.getUrlShortener(publishingData), getMaxCharacterCount(),
                metadata.getMessage(), metadata.getAttachment());
    }

    protected void updateCharacterCount() {
        onCharacterCountUpdated(getRemainingCharacterLength());
    }

    protected void onCharacterCountUpdated(int remainingCharacterCount) {
    }

    protected void onAppendCustomUrlToMessage(String customUrl) {
    }

    public void onMediaAttachmentAdded(Media media) {
    }

    protected void onTargetingAssetAdded(List<AudienceTarget> targetingAssets) {
    }

    protected void onGatingAssetAdded(List<AudienceTarget> gatingAssets) {
    }

    protected void onTemplateAdded(TextAsset textAsset) {
    }

    @Override
    public void onPublishingAccountsChange() {
    }

    @Override
    public void onMediaAdded(Media media) {
        onMediaAttachmentAdded(media);
    }

    @Override
    public void onPublishingActionResult(PublishingActionType action, Object value) {
        // Each action carries a differently typed value: CustomUrl a String, Targeting and Gating
        // a List of AudienceTarget, Template a SocialMediaAsset whose text asset is passed on; a
        // value of another type fails with ClassCastException, and other actions are ignored.
        switch (action) {
            case CustomUrl:
                onAppendCustomUrlToMessage((String) value);
                break;
            case Targeting:
                onTargetingAssetAdded((List<AudienceTarget>) value);
                break;
            case Gating:
                onGatingAssetAdded((List<AudienceTarget>) value);
                break;
            case Template:
                onTemplateAdded(((SocialMediaAsset) value).getTextAsset());
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdatePublishingDataForComposingRequest() {
        PublishingData publishingData = getPublishingData();
        // Every channel in the publishing data is passed to PublishingDataTransformer with its
        // metadata before a composing request is built.
        for (ChannelType channelType : publishingData.getChannelTypes()) {
            PublishingDataTransformer.updatePublishingDataWithChannelMetadata(channelType, publishingData);
        }
    }

    @Override
    public void onWorkflowItemChanged(PublishingWorkflowProperty property) {
    }

    @Override
    public void onScheduledDateChanged(Long date) {
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the base class's list so getCallback can resolve the host for
        // updateMessageActions.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    public interface Callbacks {
        void updateMessageActions(Map<PublishingActionType, ActionButtonState> publishingActionsVsEnabled);
    }

    /**
     * Keeps the editor's publishing data across recreation of the editor.
     */
    public static class BaseEditorRetainedFragment extends BaseNonUiFragment {

        /**
         * Set once, when the retained fragment is created, from the editor's arguments.
         */
        private PublishingData mPublishingData;

        public PublishingData getPublishingData() {
            return mPublishingData;
        }

        public void setPublishingData(PublishingData publishingData) {
            mPublishingData = publishingData;
        }
    }
}
