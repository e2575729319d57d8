package com.brarerix.android.api.services;

import com.brarerix.android.api.dto.ApprovalBulkActionRequest;
import com.brarerix.android.api.dto.MessageActionRequestDTO;
import com.brarerix.android.api.dto.MessageUpdateRequestDTO;
import com.brarerix.android.api.dto.OutboundMessageBulkActionRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.translate.GoogleTranslationDTO;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;
import java.util.Map;

/**
 * Facilitates user interface for retrieving all data related to Message.
 *
 */
public class MessageService extends WebService {

    /**
     * Each constant below is set on its request and also passed to addToRequestQueue, so a request
     * is grouped under one fixed name per operation. Changing a value changes the name that code
     * outside this class must use to refer to those requests.
     */
    public static final String DEFAULT_CONVERSATIONS_REQUEST_TAG = "messageConversationsRequestTag";
    public static final String DEFAULT_UPDATE_FAVORITE_STATE_REQUEST_TAG = "updateFavoriteStateRequestTag";
    public static final String DEFAULT_SAVE_INBOUND_MESSAGE_REQUEST_TAG = "saveInboundMessageRequestTag";
    public static final String DEFAULT_UPDATE_ARCHIVE_STATE_REQUEST_TAG = "updateArchiveStateRequestTag";
    public static final String DEFAULT_UPDATE_DELETE_STATE_REQUEST_TAG = "updateDeleteStateRequestTag";
    public static final String DEFAULT_TRANSLATE_MESSAGE_STATE_REQUEST_TAG = "translateMessageRequestTag";
    public static final String DEFAULT_UPDATE_BULK_APPROVE_STATE_REQUEST_TAG = "updateBulkApproveStateRequestTag";
    public static final String DEFAULT_UPDATE_BULK_REJECT_STATE_REQUEST_TAG = "updateBulkRejectStateRequestTag";
    public static final String DEFAULT_UPDATE_BULK_DELETE_STATE_REQUEST_TAG = "updateBulkDeleteStateRequestTag";
    public static final String DEFAULT_MESSAGE_ACTION_REQUEST_TAG = "messageActionRequestTag";

    /**
     * Fetches conversations related to a message
     * @param message the {@link InboundMessage} whose conversations are to be fetched
     * @param pageInfo the {@link PageInfo} instance to be added to outgoing request
     * @param responseListener Success Listener for this network call
     * @param errorListener Error Listener for this network call
     */
    public void getConversations(InboundMessage message, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener, ErrorListener errorListener) {
        // All four routing values come from the message itself. A message with no conversation id
        // or source still produces a request, because nothing here checks the values first.
        String snType = message.getSnType();
        String snMsgId = message.getConversationId();
        String channelSourceType = message.getSourceType();
        // This is a boxed Long, so it can be null and is passed on as is; nothing is unboxed here.
        Long channelSourceId = message.getSourceId();
        // Newest first by social network creation time. The page in pageInfo is counted against
        // this order, so changing it changes which messages each page holds.
        String sortBy = "snCreatedTime desc";

        // The success listener receives the already processed list of InboundMessage objects
        // rather than the raw response.
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getMessageConversations(snType, snMsgId, channelSourceType, channelSourceId, sortBy, pageInfo, responseListener, errorListener);
        // The tag is set on the request and then passed again when queueing. Both calls use the
        // same constant so the two names cannot drift apart.
        request.setTag(DEFAULT_CONVERSATIONS_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_CONVERSATIONS_REQUEST_TAG);
    }

    /**
     * Saves the given {@link InboundMessage}s
     * @param inboundMessagesToBeSaved the {@link InboundMessage}s that are to be saved
     * @param responseListener Success Listener for this network call
     * @param errorListener Error Listener for this network call
     */
    public void saveMessage(List<InboundMessage> inboundMessagesToBeSaved,
                            SuccessListener<List<InboundMessage>> responseListener,
                            ErrorListener errorListener) {

        // The whole list goes into a single request, so one call saves every message or reports
        // one error for the batch. An empty list is still sent.
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.saveInboundMessage(inboundMessagesToBeSaved, responseListener, errorListener);
        request.setTag(DEFAULT_SAVE_INBOUND_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_SAVE_INBOUND_MESSAGE_REQUEST_TAG);
    }

    /**
     * Marks a {@link InboundMessage} as archived
     * @param messageUpdateRequestDTO the {@link MessageUpdateRequestDTO} which includes the requested {@link InboundMessage}
     * @param  responseListener Success Listener for this network call
     * @param  erroListener Error Listener for this network call
     */
    public void updateArchivedState(MessageUpdateRequestDTO messageUpdateRequestDTO,
                            SuccessListener<Boolean> responseListener,
                            ErrorListener erroListener) {

        // This builds a plain BaseRequest. The listener gets a Boolean, with no response processor
        // in between.
        BaseRequest<Boolean> request = mRequestBuilder.updateArchivedState(messageUpdateRequestDTO, responseListener, erroListener);
        request.setTag(DEFAULT_UPDATE_ARCHIVE_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_ARCHIVE_STATE_REQUEST_TAG);
    }

    /**
     * Marks a {@link InboundMessage} as deleted
     * @param messageUpdateRequestDTO the {@link MessageUpdateRequestDTO} which includes the requested {@link InboundMessage}
     * @param  responseListener Success Listener for this network call
     * @param  erroListener Error Listener for this network call
     */
    public void updateDeletedState(MessageUpdateRequestDTO messageUpdateRequestDTO,
                                    SuccessListener<Boolean> responseListener,
                                    ErrorListener erroListener) {

        // This uses the same DTO type as the archive call. Only the builder method decides which
        // state changes, so the two calls must not be swapped.
        BaseRequest<Boolean> request = mRequestBuilder.updateDeletedState(messageUpdateRequestDTO, responseListener, erroListener);
        request.setTag(DEFAULT_UPDATE_DELETE_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_DELETE_STATE_REQUEST_TAG);
    }

    /**
     * Translates a message
     * @param message the text that is to be translated
     * @param responseListener Success Listener for this network call, receiving a {@link GoogleTranslationDTO}
     * @param errorListener Error Listener for this network call
     */
    public void translateMessage(String message, SuccessListener<GoogleTranslationDTO> responseListener, ErrorListener errorListener) {
        // The text is passed to the builder unchanged. Empty or null text is not screened out
        // here.
        BaseRequest<GoogleTranslationDTO> request = mRequestBuilder.translateMessage(message, responseListener, errorListener);
        request.setTag(DEFAULT_TRANSLATE_MESSAGE_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_TRANSLATE_MESSAGE_STATE_REQUEST_TAG);
    }

    /**
     * Updates bulk recall state
     * @param messageBulkActionRequest the {@link OutboundMessageBulkActionRequest} request containing the necessary information for bulk recall
     * @param responseListener Success Listener for this network call
     * @param errorListener Error Listener for this network call
     */
    public void updateBulkRecallState(OutboundMessageBulkActionRequest messageBulkActionRequest, SuccessListener<Map<Long, String>> responseListener, ErrorListener errorListener) {
        // The result maps each message id, as a Long, to a String. The caller reads the outcome of
        // every message from this map rather than from one overall flag.
        BaseRequestWithResponseProcessor<Map<Long, String>> request = mRequestBuilder.updateBulkRecallState(messageBulkActionRequest, responseListener, errorListener);
        request.setTag(DEFAULT_UPDATE_BULK_DELETE_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_BULK_DELETE_STATE_REQUEST_TAG);
    }

    /**
     * Updates bulk reject state
     * @param approvalBulkActionRequest the {@link ApprovalBulkActionRequest} request containing the necessary information for bulk reject
     * @param responseListener Success Listener for this network call
     * @param errorListener Error Listener for this network call
     */
    public void updateBulkRejectState(ApprovalBulkActionRequest approvalBulkActionRequest, SuccessListener<Map<Long, String>> responseListener, ErrorListener errorListener) {
        // Reject and approve take the same request type. Only the builder method chosen here
        // decides the action.
        BaseRequestWithResponseProcessor<Map<Long, String>> request = mRequestBuilder.updateBulkRejectState(approvalBulkActionRequest, responseListener, errorListener);
        request.setTag(DEFAULT_UPDATE_BULK_REJECT_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_BULK_REJECT_STATE_REQUEST_TAG);
    }

    /**
     * Updates bulk approve state
     * @param approvalBulkActionRequest the {@link ApprovalBulkActionRequest} request containing the necessary information for bulk approve
     * @param responseListener Success Listener for this network call
     * @param errorListener Error Listener for this network call
     */
    public void updateBulkApproveState(ApprovalBulkActionRequest approvalBulkActionRequest, SuccessListener<Map<Long, String>> responseListener, ErrorListener errorListener) {
        // The map result has the same shape as for bulk reject, so one listener type can handle
        // either outcome.
        BaseRequestWithResponseProcessor<Map<Long, String>> request = mRequestBuilder.updateBulkApproveState(approvalBulkActionRequest, responseListener, errorListener);
        request.setTag(DEFAULT_UPDATE_BULK_APPROVE_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_BULK_APPROVE_STATE_REQUEST_TAG);
    }

    /**
     * Updates favourite state for {@link InboundMessage}
     * @param messageActionRequestDTO the {@link MessageActionRequestDTO} request containing the necessary information for the update
     * @param responseListener Success Listener for this network call
     * @param erroListener Error Listener for this network call
     */
    public void updateFavourite(MessageActionRequestDTO messageActionRequestDTO, SuccessListener<Boolean> responseListener, ErrorListener erroListener) {
        // This goes through the same messageAction builder as takeMessageAction and messageAction.
        // Only the tag differs, which keeps favourite requests under their own name.
        BaseRequest<Boolean> request = mRequestBuilder.messageAction(messageActionRequestDTO, responseListener, erroListener);
        request.setTag(DEFAULT_UPDATE_FAVORITE_STATE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_FAVORITE_STATE_REQUEST_TAG);
    }

    /**
     * Takes an action on an {@link InboundMessage}
     * @param message the {@link InboundMessage} on which the action is to be taken
     * @param actionType the {@link com.brarerix.android.api.dto.MessageActionRequestDTO.ChannelMessageAction} to take on the requested {@link InboundMessage}
     * @param responseListener Success Listener for this network call
     * @param erroListener Error Listener for this network call
     * @param accountId the account id to take the action with; if negative, the message's own account id is used
     */
    public void takeMessageAction(InboundMessage message, MessageActionRequestDTO.ChannelMessageAction actionType, SuccessListener<Boolean> responseListener, ErrorListener erroListener,long accountId ) {
        // A fresh DTO is built from the message, so the caller's message object is never changed.
        MessageActionRequestDTO messageActionRequestDTO  = new MessageActionRequestDTO();
        // Zero and any positive value are taken as an explicit account. Only a negative value
        // falls back to the message's account; for example, -1 uses message.getAccountId(), while
        // 0 sends account 0.
        messageActionRequestDTO.setAccountId(accountId>=0?accountId:message.getAccountId());
        messageActionRequestDTO.setAction(actionType);
        messageActionRequestDTO.setChannelType(message.getChannelType());
        // The universal message key identifies the target message. The channel type is sent
        // alongside it.
        messageActionRequestDTO.setUniversalMessageKey(message.getUniversalMessageKey());
        BaseRequest<Boolean> request = mRequestBuilder.messageAction(messageActionRequestDTO, responseListener, erroListener);
        request.setTag(DEFAULT_MESSAGE_ACTION_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_MESSAGE_ACTION_REQUEST_TAG);
    }

    /**
     * Sends an action DTO that the caller has already filled in. Nothing is defaulted here, unlike
     * takeMessageAction.
     */
    public void messageAction(MessageActionRequestDTO actionRequest, SuccessListener<Boolean> responseListener, ErrorListener erroListener){
        BaseRequest<Boolean> request = mRequestBuilder.messageAction(actionRequest, responseListener, erroListener);
        request.setTag(DEFAULT_MESSAGE_ACTION_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_MESSAGE_ACTION_REQUEST_TAG);
    }

}
