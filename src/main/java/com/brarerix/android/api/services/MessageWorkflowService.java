package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.Tag;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

/**
 * Facilitates user interface for retrieving all data related to Message Workflow.
 *
 */
public class MessageWorkflowService extends WebService {

    /**
     * Each constant is used both as the request tag and as the queue key for its operation.
     */
    public static final String DEFAULT_FETCH_MESSAGE_COMMENTS_REQUEST_TAG = "fetchMessageCommentsRequestTag";
    public static final String DEFAULT_FETCH_TOP_TAGS_REQUEST_TAG = "fetchToptagsRequestTag";
    public static final String DEFAULT_ADD_NOTE_REQUEST_TAG = "addNoteRequestTag";
    public static final String DEFAULT_UPDATE_ASSIGNMENT_REQUEST_TAG = "updateAssignmentRequestTag";
    public static final String DEFAULT_UPDATE_MESSAGE_PROPERTIES_REQUEST_TAG = "updateMessagePropertiesRequestTag";
    public static final String DEFAULT_UPDATE_STATUS_REQUEST_TAG = "updateStatusRequestTag";
    public static final String DEFAULT_UPDATE_QUEUES_REQUEST_TAG = "updateQueuesRequestTag";
    public static final String DEFAULT_UPDATE_SPAM_REQUEST_TAG = "updateSpamRequestTag";
    public static final String DEFAULT_UPDATE_SENTIMENT_REQUEST_TAG = "updateSentimentRequestTag";
    public static final String APPLY_MACRO_REQUEST_TAG = "applyMacroRequestTag";


    /**
     * update generic properties on a message
     * @param messageWorkFlowUpdateRequest the {@link  MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */
    public void updateProperties(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
                       ,SuccessListener<Boolean> responseListener
                       ,ErrorListener errorListener){
        // Generic property update. The builder chooses the endpoint, and the DTO only carries the
        // payload.
        BaseRequest<Boolean> request = mRequestBuilder.updateMessageProperties(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_UPDATE_MESSAGE_PROPERTIES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_MESSAGE_PROPERTIES_REQUEST_TAG);
    }

    /***
     * Set message status
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */

    public void updateStatus(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
                            ,SuccessListener<Boolean> responseListener
                            ,ErrorListener errorListener){
        // Status, assignment and generic properties all share one DTO type. The builder method is
        // what picks the operation, so each service method must call its matching builder.
        BaseRequest<Boolean> request = mRequestBuilder.updateStatus(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_UPDATE_STATUS_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_STATUS_REQUEST_TAG);
    }


    /***
     * Update assignment of an message
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */


    public void updateAssignment(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
            ,SuccessListener<Boolean> responseListener
            ,ErrorListener errorListener){
        // The result is a Boolean success flag, the same listener type that updateStatus and
        // updateProperties use.
        BaseRequest<Boolean> request = mRequestBuilder.updateAssignment(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_UPDATE_ASSIGNMENT_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_ASSIGNMENT_REQUEST_TAG);
    }



    /***
     * Update queues of a message
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */


    public void updateQueues(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
            ,SuccessListener<NetworkResponse> responseListener
            ,ErrorListener errorListener){
        // The listener receives the raw NetworkResponse rather than a parsed value. Callers must
        // read the status or body themselves.
        BaseRequest<NetworkResponse> request = mRequestBuilder.updateQueues(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_UPDATE_QUEUES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_QUEUES_REQUEST_TAG);
    }

    /***
     * Update whether a message is spam
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */


    public void updateSpam(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
            ,SuccessListener<NetworkResponse> responseListener
            ,ErrorListener errorListener){
        // The raw NetworkResponse is returned here too, as for queues and sentiment.
        BaseRequest<NetworkResponse> request = mRequestBuilder.updateSpam(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_UPDATE_SPAM_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_SPAM_REQUEST_TAG);
    }

    /***
     * Update sentiment of a message
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */


    public void updateSentiment(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
            ,SuccessListener<NetworkResponse> responseListener
            ,ErrorListener errorListener){
        // The raw NetworkResponse is returned, so no body parsing is done for this call.
        BaseRequest<NetworkResponse> request = mRequestBuilder.updateSentiment(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_UPDATE_SENTIMENT_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_UPDATE_SENTIMENT_REQUEST_TAG);
    }

    /**
     * Adds a comment to a message
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */
    public void addComment(MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
            ,SuccessListener<Boolean> responseListener
            ,ErrorListener errorListener){
        // The tag is the add-note constant, so comments added here are grouped under the note
        // name.
        BaseRequest<Boolean> request = mRequestBuilder.postMessageComment(messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(DEFAULT_ADD_NOTE_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_ADD_NOTE_REQUEST_TAG);
    }

    /**
     * Fetches comments for a message
     * @param message the {@link  InboundMessage} whose comments are to be fetched
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */

    public void getMessageComments(InboundMessage message, SuccessListener<List<Comment>> responseListener, ErrorListener errorListener) {
        // Comments are looked up by social network type, message type and social network message
        // id. All three are read from the message, so a null message fails before any request is
        // built.
        BaseRequestWithResponseProcessor<List<Comment>> request = mRequestBuilder.getMessageComments(message.getSnType(), message.getMessageType(),message.getSnMsgId(), responseListener, errorListener);
        request.setTag(DEFAULT_FETCH_MESSAGE_COMMENTS_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_FETCH_MESSAGE_COMMENTS_REQUEST_TAG);
    }

    /**
     * Fetches the most used tags
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */
    public void fetchTopTags(SuccessListener<List<Tag>> responseListener, ErrorListener errorListener) {
        // This takes no parameters; the builder alone decides the scope of the top tags.
        BaseRequestWithResponseProcessor<List<Tag>> request = mRequestBuilder.fetchTopMessageTags(responseListener, errorListener);
        request.setTag(DEFAULT_FETCH_TOP_TAGS_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_FETCH_TOP_TAGS_REQUEST_TAG);
    }

    /***
     * Apply a macro over the given messages
     * @param macro the macro that is to be applied
     * @param messageWorkFlowUpdateRequest the {@link MessageWorkflowUpdateRequestDTO} that will be the payload
     * @param responseListener the {@link SuccessListener} for this request
     * @param errorListener the {@link ErrorListener} for this request
     */


    public void applyMacro(Macro macro, MessageWorkflowUpdateRequestDTO messageWorkFlowUpdateRequest
            ,SuccessListener<NetworkResponse> responseListener
            ,ErrorListener errorListener){
        // The macro travels separately from the DTO. The builder combines the two into one
        // request.
        BaseRequest<NetworkResponse> request = mRequestBuilder.applyMacro(macro,messageWorkFlowUpdateRequest,responseListener,errorListener);
        request.setTag(APPLY_MACRO_REQUEST_TAG);
        // APPLY_MACRO_REQUEST_TAG has no DEFAULT_ prefix, unlike the other constants here. It is
        // still used as both the tag and the queue key.
        addToRequestQueue(request, APPLY_MACRO_REQUEST_TAG );
    }



}
