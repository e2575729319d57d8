/*
 * Sends outbound-message operations to the server: approval paths, comments, taxonomy properties,
 * top tags, rescheduling, publishing, recalling, deleting, conversations and marking as published.
 * Each method has the inherited mRequestBuilder build the request from the caller's arguments and
 * listeners, and forwards the listeners unchanged. It then stamps the request with one of the
 * class's tag constants and passes it to addToRequestQueue under that same tag. No state is kept
 * between calls, so the methods can be called in any order, and each call queues exactly one
 * request.
 */
package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.dto.CommentRequest;
import com.brarerix.android.api.dto.OutboundMessageApplicableApprovalPathRequest;
import com.brarerix.android.api.request.BaseRawResponseRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.common.outbound.message.MarkPostAsPublishedRequestDTO;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

/**
 * Facilitates user interface for retrieving all data related to Outbound Message.
 *
 */
public class OutboundMessageService extends WebService {

    /**
     * Each value is set as the request's tag and also passed to addToRequestQueue, so callers can
     * refer to queued requests of a given kind through these constants.
     */
    public static final String COMMENTS_LIST_REQUEST_TAG = "outboundMessageCommentsListRequestTag";
    public static final String ADD_COMMENT_REQUEST_TAG = "outboundMessageAddCommentRequestTag";
    public static final String UPDATE_PROPERTIES_REQUEST_TAG  = "updateOutboundMessagePropertiesRequestTag";
    public static final String FETCH_TOP_TAGS_REQUEST_TAG = "fetchTopTagsForOutboundMessageRequestTag";
    public static final String RESCHEDULE_POST_REQUEST_TAG = "reschedulePostRequestTag";
    public static final String PUBLISH_NATIVELY_SCHEDULED_POST_REQUEST_TAG = "reschedulePostRequestTag";
    public static final String RECALL_POST_REQUEST_TAG = "recallPostRequestTag";
    public static final String DELETE_POST_REQUEST_TAG = "deletePostRequestTag";
    public static final String DELETE_DRAFT_REQUEST_TAG = "deleteDraftRequestTag";
    public static final String DEFAULT_CONVERSATIONS_REQUEST_TAG = "fetchConversationsRequestTag";
    public static final String APPROVAL_PATHS_REQUEST_TAG = "approvalPathsRequestTag";
    public static final String MARK_AS_PUBLISHED_TAG = "markAsPublishedTag";

    /**
     * The builder returns a BaseRequestWithResponseProcessor, so the success listener gets the
     * parsed list of ApprovalPath objects rather than the raw response.
     */
    public void getApprovalPaths(OutboundMessageApplicableApprovalPathRequest applicableApprovalPathRequest, SuccessListener<List<ApprovalPath>> responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<ApprovalPath>> request = mRequestBuilder.getApprovalPaths(applicableApprovalPathRequest, responseListener, errorListener);
        request.setTag(APPROVAL_PATHS_REQUEST_TAG);
        addToRequestQueue(request, APPROVAL_PATHS_REQUEST_TAG);
    }

    /**
     * The PageInfo is handed to the builder with the message id, so the caller chooses which page
     * of comments comes back.
     */
    public void getMessageComments(Long id, PageInfo pageInfo,SuccessListener<List<Comment>> responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<Comment>> request = mRequestBuilder.getComments(id,pageInfo, responseListener, errorListener);
        request.setTag(COMMENTS_LIST_REQUEST_TAG);
        addToRequestQueue(request, COMMENTS_LIST_REQUEST_TAG);
    }

    /**
     * The local is not called request because that name is already taken by the CommentRequest
     * payload. The success listener receives the single Comment the server returns.
     */
    public void addComment(Long id, CommentRequest request,SuccessListener<Comment> responseListener, ErrorListener errorListener) {
        BaseRequest<Comment> addCommentRequest = mRequestBuilder.postMessageComment(id,request,responseListener,errorListener);
        addCommentRequest.setTag(ADD_COMMENT_REQUEST_TAG);
        addToRequestQueue(addCommentRequest, ADD_COMMENT_REQUEST_TAG);
    }

    /**
     * Like the other BaseRawResponseRequest methods here, the success listener receives Volley's
     * raw NetworkResponse and must read the body itself. The caller's version is forwarded with
     * the id and taxonomy.
     */
    public void updateProperties(Long id,int version, Taxonomy taxonomy, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.updateMessageProperties(id,version,taxonomy,responseListener,errorListener);
        request.setTag(UPDATE_PROPERTIES_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_PROPERTIES_REQUEST_TAG);
    }

    /**
     * Unlike the other methods, both listeners are NetworkListener<List<String>> rather than
     * SuccessListener and ErrorListener.
     */
    public void fetchTopTags(NetworkListener<List<String>> responseListener, NetworkListener<List<String>> errorListener) {
        BaseRequestWithResponseProcessor<List<String>> request = mRequestBuilder.fetchTopOutboundMessageTags(responseListener, errorListener);
        request.setTag(FETCH_TOP_TAGS_REQUEST_TAG);
        addToRequestQueue(request, FETCH_TOP_TAGS_REQUEST_TAG);
    }

    /**
     * The id is a String here, as in recallPost and deletePost, while the other id-based methods
     * take a Long. The scheduleTime is forwarded as given, without any conversion.
     */
    public void reschedulePost(String id, Long scheduleTime, int version, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.reschedulePost(id,scheduleTime,version,responseListener,errorListener);
        request.setTag(RESCHEDULE_POST_REQUEST_TAG);
        addToRequestQueue(request, RESCHEDULE_POST_REQUEST_TAG);
    }

    /**
     * The id is a Long and goes to the builder together with the caller's version.
     */
    public void publishNativelyScheduledPost(Long id, int version, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.publishNativelyScheduledPost(id,version,responseListener,errorListener);
        request.setTag(PUBLISH_NATIVELY_SCHEDULED_POST_REQUEST_TAG);
        addToRequestQueue(request, PUBLISH_NATIVELY_SCHEDULED_POST_REQUEST_TAG);
    }

    /**
     * The builder method is recallOutboundMessage, which takes the String id and the version.
     */
    public void recallPost(String id, int version, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.recallOutboundMessage(id,version,responseListener,errorListener);
        request.setTag(RECALL_POST_REQUEST_TAG);
        addToRequestQueue(request, RECALL_POST_REQUEST_TAG);
    }

    /**
     * This uses deleteOutboundMessage with a String id, while deleteDraft below goes through a
     * separate builder method with a Long id.
     */
    public void deletePost(String id, int version, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener){
        BaseRawResponseRequest request = mRequestBuilder.deleteOutboundMessage(id, version, responseListener, errorListener);
        request.setTag(DELETE_POST_REQUEST_TAG);
        addToRequestQueue(request, DELETE_POST_REQUEST_TAG);
    }

    public void deleteDraft(Long id, int version, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener){
        BaseRawResponseRequest request = mRequestBuilder.deleteDraft(id, version, responseListener, errorListener);
        request.setTag(DELETE_DRAFT_REQUEST_TAG);
        addToRequestQueue(request, DELETE_DRAFT_REQUEST_TAG);
    }

    /**
     * Fetches conversations related to an outbound message
     * @param id the id of the outbound message whose conversations are to be fetched
     * @param isDRaft whether the outbound message is a draft
     * @param pageInfo the {@link PageInfo} instance to be added to outgoing request
     * @param responseListener Success Listener for this network call
     * @param errorListener Error Listener for this network call
     */
    public void fetchConversations(Long id, boolean isDRaft, PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener, ErrorListener errorListener) {
        // This is the same fixed sort string that MessageService.getConversations uses. The
        // results are in descending snCreatedTime order, and callers cannot change it.
        String sortBy = "snCreatedTime desc";

        // The isDRaft flag is forwarded so the builder can tell a draft id from a post id. The
        // PageInfo chooses the page within the sorted results.
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getMessageConversations(id, isDRaft, sortBy, pageInfo, responseListener, errorListener);
        request.setTag(DEFAULT_CONVERSATIONS_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_CONVERSATIONS_REQUEST_TAG);
    }

    /**
     * All request fields come from the MarkPostAsPublishedRequestDTO, and the success listener
     * gets the raw NetworkResponse.
     */
    public void markAsPublished(MarkPostAsPublishedRequestDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.markAsPublished(requestDTO, responseListener, errorListener);
        request.setTag(MARK_AS_PUBLISHED_TAG);
        addToRequestQueue(request, MARK_AS_PUBLISHED_TAG);
    }

}
