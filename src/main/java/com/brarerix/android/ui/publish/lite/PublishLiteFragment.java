/*
 * Hosts one lite channel editor for answering an inbound message. On activity creation it copies
 * the message type and inbound message into the retained work fragment, builds channel metadata
 * for every channel type, and attaches a headless request fragment. For a direct message with at
 * least one selected account, save and send first run a follow-relationship check: the retained
 * fragment records whether a save or a send was asked for, and the request callback calls the base
 * save or send only when the check returns true. Before posting or saving, the editor's channel
 * metadata is folded back into the publishing data.
 */
package com.brarerix.android.ui.publish.lite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ProfileService;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.AbstractBaseChannelEditorFragment;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class PublishLiteFragment extends AbstractBasePublishFragment {
    /**
     * Keys under which the host retains the message type and the inbound message;
     * ArgPublishingData reaches the base class through getKeyForArgPublishingData.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:PublishLite:Fragment";
    public static final String ArgMessageType = "SMID:argMessageType:PublishLite:Fragment";
    public static final String ArgPublishingData = "SMID:argPublishingData:PublishLite:Fragment";

    /**
     * Headless fragment that runs the follow-relationship request; its response is read back
     * through getData in the callback below.
     */
    private RelationshipFragment mRelationshipFragment;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each value is copied only when it was retained, so a missing key leaves the retained
        // fragment's current value in place.
        if (hasRetainedValueForKey(ArgMessageType)) {
            Integer messageType = (Integer) getReatinedValue(ArgMessageType);
            getRetainedFragment().setMessageType(messageType);
        }

        if (hasRetainedValueForKey(ArgInboundMessage)) {
            InboundMessage inboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
            getRetainedFragment().setInboundMessage(inboundMessage);
        }


        //
        // Prepare the channel metadata for the editors
        //

        initializeChannelMetadataForAllEditors();

        //
        // Initialize the relationship check fragment.
        //

        FragmentManager fm = getFragmentManager();
        // Looking the fragment up by tag first means an instance that already exists is reused
        // instead of a second one being added.
        mRelationshipFragment = (RelationshipFragment) fm.findFragmentByTag(getRelationshipFragmentTag());
        if (mRelationshipFragment == null) {
            mRelationshipFragment = new RelationshipFragment();
            fm.beginTransaction().add(mRelationshipFragment, getRelationshipFragmentTag()).commit();
        }

        // Set on every activity creation, including when an existing fragment was found, because
        // the listener is an inner object of this fragment instance.
        mRelationshipFragment.setRequestCallback(mRelationshipCheckCallbacks);


        mEditorActionBar.setAdditionalInfoButtonVisibility(getChannelType(), null, false);

    }

    @Override
    protected android.support.v4.app.Fragment createChannelEditorFragment() {
        Class editorFragmentClass = getEditorFragmentClass();

        Bundle args = new Bundle();

        // Both objects go to the editor as shared-memory ids under the editor's own argument keys,
        // not as bundle values.
        InboundMessage inboundMessage = getRetainedFragment().getInboundMessage();
        int inboundMessageIdInSharedMemory = retainValueInSharedMemory(inboundMessage);
        args.putInt("SMID:argInboundMessage:BaseLiteEditor:Fragment", inboundMessageIdInSharedMemory);

        PublishingData publishingData = getRetainedFragment().getPublishingData();
        int publishingDataIdInSharedMemory = retainValueInSharedMemory(publishingData);
        args.putInt("SMID:argPublishingData:BaseLiteEditor:Fragment", publishingDataIdInSharedMemory);

        Fragment editorFragment = Fragment.instantiate(getActivity(), editorFragmentClass.getName(), args);
        return editorFragment;
    }

    private Class getEditorFragmentClass() {
        // Requires the retained fragment to hold an inbound message, because its channel type
        // selects the editor class.
        InboundMessage inboundMessage = getRetainedFragment().getInboundMessage();
        ChannelType channelType = inboundMessage.getChannelType();

        return PublishingHelper.getChannelLiteEditorClass(channelType);
    }


    @Override
    public void onPublishingAccountsChange() {
        mPublishingEditorListener.onPublishingAccountsChange();
    }

    @Override
    protected void onSaveButtonClicked() {
        PublishingData publishingData = getPublishingData();
        Long messageType = publishingData.getMessageType();
        // A direct message with selected accounts defers saving: a progress dialog is shown, the
        // draft flag is set to true, and the relationship request starts; onRequestFinished later
        // calls saveButtonClicked. Any other case saves at once.
        if (messageType != null && messageType.equals(MessageConstants.SENT_DM_TYPE_CODE.longValue()) && !CollectionUtils.isEmpty(publishingData.getAccountIds())) {
            showProgressDialogFragment(R.string.validating_data);
            getRetainedFragment().setDraftRequest(true);
            mRelationshipFragment.startRequest("checkFollowRelationshipRequestTag");
        } else {
            // do the default implmentation.
            super.onSaveButtonClicked();
        }
    }

    @Override
    protected void onSendButtonClicked() {
        PublishingData publishingData = getPublishingData();
        Long messageType = publishingData.getMessageType();
        if (messageType != null && messageType.equals(MessageConstants.SENT_DM_TYPE_CODE.longValue()) && !CollectionUtils.isEmpty(publishingData.getAccountIds())) {
            showProgressDialogFragment(R.string.validating_data);
            // The draft flag is false here, so a successful check routes to sendButtonClicked.
            getRetainedFragment().setDraftRequest(false);
            mRelationshipFragment.startRequest("checkFollowRelationshipRequestTag");
        } else {
            // do the default implmentation.
            super.onSendButtonClicked();
        }
    }

    private void saveButtonClicked() {
        // Calls the base save directly, skipping the direct-message check in the override;
        // otherwise a successful check would start another check.
        super.onSaveButtonClicked();
    }

    private void sendButtonClicked() {
        super.onSendButtonClicked();
    }

    @Override
    protected void onUpdatePublishingDataToSend() {
        // Sending and saving both ask the editor listener to refresh the publishing data before
        // the request is built.
        onUpdatePublishingDataForComposingRequest();
    }

    @Override
    protected void onUpdatePublishingDataToSave() {
        onUpdatePublishingDataForComposingRequest();
    }

    private void onUpdatePublishingDataForComposingRequest() {
        mPublishingEditorListener.onUpdatePublishingDataForComposingRequest();
    }

    private InboundMessage getInboundMessage() {
        RetainedFragment fragment = getRetainedFragment();
        // Returns null when no retained fragment exists, which lets getChannelType yield null too.
        InboundMessage msg = fragment != null ? fragment.getInboundMessage() : null;
        return msg;
    }

    private ChannelType getChannelType() {
        InboundMessage msg = getInboundMessage();
        return msg != null ? msg.getChannelType() : null;
    }


    WebServiceDataListener<Boolean> mRelationshipCheckCallbacks = new WebServiceDataListener<Boolean>() {

        @Override
        public void onStartRequest(NetworkListener<Boolean> listener, int requestId, String requestTag) {
            // Checks only the first selected account against the recipient's screen name, passing
            // the same listener as both success and error listener.
            PublishingData publishingData = getPublishingData();

            List<Long> selectedAccountIds = publishingData.getAccountIds();
            if (!CollectionUtils.isEmpty(selectedAccountIds)) {
                Long accountId = selectedAccountIds.get(0);
                String screenName = publishingData.getToProfile().getScreenName();
                new ProfileService().checkFollowRelationship(accountId, screenName, listener, listener);
            } else {
                // With no selected account no request is made and an error is shown instead.
                ViewUtils.showError(ResourceUtils.stringFromResource(R.string.error_select_account, getActivity()), getActivity());
            }
        }

        @Override
        public void onRequestFinished(int requestId, String requestTag) {
            // Only the relationship tag is handled. A true result dismisses the dialog and resumes
            // the save or the send chosen by the stored draft flag.
            if (requestTag.equals("checkFollowRelationshipRequestTag")) {
                boolean canSendDM = mRelationshipFragment.getData();
                if (canSendDM) {
                    boolean isDraftRequest = getRetainedFragment().isDraftRequest();
                    dismissProgressDialogFragment();
                    if (isDraftRequest) {
                        saveButtonClicked();
                    } else {

                        sendButtonClicked();
                    }
                } else {
                    dismissProgressDialogFragment();

                    PublishingData publishingData = getPublishingData();
                    String screenName = publishingData.getToProfile().getScreenName();
                    // The notice names the recipient, for example "@" plus screen name alice gives
                    // "@alice" followed by the resource text.
                    String errMsg = "@" + screenName + ResourceUtils.stringFromResource(R.string.error_DM_is_not_allowed);
                    Utilities.showSuccessMessage(errMsg, getActivity());
                }
            }
        }

        @Override
        public void onRequestFailed(NetworkError error, int requestId, String requestTag) {
            // The dialog is dismissed for every failed request, but the toast appears only for the
            // relationship tag.
            dismissProgressDialogFragment();

            if (requestTag.equals("checkFollowRelationshipRequestTag")) {
                ViewUtils.showErrorInToast(R.string.failed_to_check_relationship_status, getActivity());
            }
        }
    };

    private String getRelationshipFragmentTag() {
        // The tag is built from the runtime class name, for example
        // "PublishLiteFragment:relationship:Fragment".
        return getClass().getSimpleName() + ":relationship:Fragment";
    }

    private void initializeChannelMetadataForAllEditors() {
        initializeChannelMetadataForAllEditors(false);
    }

    /**
     * For each channel type in the publishing data, builds fresh metadata, marks it dirty and
     * stores it back. Does nothing when there is no publishing data; activity creation passes
     * false.
     */
    private void initializeChannelMetadataForAllEditors(boolean onAccountsChange) {
        PublishingData publishingData = getPublishingData();
        if (publishingData != null) {
            List<ChannelType> channelTypeList = publishingData.getChannelTypes();
            for (ChannelType channelType : channelTypeList) {
                BasePublishingChannelMetadata channelMetadata = PublishingDataTransformer.toChannelMetadata(channelType, publishingData, onAccountsChange);
                channelMetadata.setDirty(true);
                publishingData.setChannelMetadata(channelType, channelMetadata);
            }
        }
    }

    // ----------------------------------------------------------------------
    //              {@link RetainedFragment} Implementation
    // ----------------------------------------------------------------------

    public static class RetainedFragment extends AbstractBasePublishFragment.AbstractBasePublishRetainedFragment {
        private InboundMessage mInboundMessage;
        private Integer mMessageType;
        /**
         * Starts as true; save and send overwrite it before each relationship request, and
         * onRequestFinished reads it to pick the resumed action.
         */
        private boolean mIsDraftRequest = true;

        public RetainedFragment() {

        }

        public InboundMessage getInboundMessage() {
            return mInboundMessage;
        }

        public void setInboundMessage(InboundMessage inboundMessage) {
            mInboundMessage = inboundMessage;
        }

        public Integer getMessageType() {
            return mMessageType;
        }

        public void setMessageType(Integer messageType) {
            mMessageType = messageType;
        }

        public boolean isDraftRequest() {
            return mIsDraftRequest;
        }

        public void setDraftRequest(boolean draftRequest) {
            mIsDraftRequest = draftRequest;
        }
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    @Override
    protected RetainedFragment getRetainedFragment() {
        // Safe to cast only because createRetainedFragment supplies this subclass as the work
        // fragment.
        return (RetainedFragment) mWorkFragment;
    }

    @Override
    protected void sendNewPost() {
        // The metadata for the inbound message's channel type is merged into the publishing data
        // before the base class posts it; saveNewDraft does the same before saving.
        PublishingDataTransformer.updatePublishingDataWithChannelMetadata(getChannelType(), getPublishingData());
        super.sendNewPost();
    }

    @Override
    protected void saveNewDraft() {
        PublishingDataTransformer.updatePublishingDataWithChannelMetadata(getChannelType(), getPublishingData());
        super.saveNewDraft();
    }

    @Override
    protected AbstractBaseChannelEditorFragment getCurrentEditorFragment() {
        // Returns null until an editor exists; otherwise casts it to the lite editor base type.
        return mEditorFragment == null ? null : (BaseLiteEditorFragment) mEditorFragment;
    }

    @Override
    protected String getKeyForArgPublishingData() {
        return ArgPublishingData;
    }

    // ----------------------------------------------------------------------
    //
    //                      RelationshipFragment
    //
    // ----------------------------------------------------------------------

    public static class RelationshipFragment extends BaseWebServiceFragment<Boolean> {
        /**
         * Returning false keeps the request from starting by itself, so it runs only when save or
         * send calls startRequest.
         */
        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }
    }
}
