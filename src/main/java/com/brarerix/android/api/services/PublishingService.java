/*
 * Turns each publishing action or lookup into a network request and hands it off without waiting
 * for the result. Every public method follows the same three steps: ask the inherited
 * mRequestBuilder for a request built from the arguments and listeners, set a tag from this
 * class's constants on it, and pass it with that same tag to the inherited addToRequestQueue. No
 * state is kept between calls, and each method returns void, so results and failures arrive only
 * through the listeners given to that call. Approval, message, post and draft actions receive the
 * raw NetworkResponse, default-campaign updates receive a Boolean, and lookups receive a typed
 * value produced by a response-processing request.
 */
package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.dto.ApprovalActionRequest;
import com.brarerix.android.api.dto.EditApproveMessageDTO;
import com.brarerix.android.api.dto.EditApproveRequest;
import com.brarerix.android.api.dto.MessageDTO;
import com.brarerix.android.api.dto.MessageUpdateDTO;
import com.brarerix.android.api.dto.OutboundMessageApplicableApprovalPathRequest;
import com.brarerix.android.api.dto.PostUpdateRequestDTO;
import com.brarerix.android.api.request.BaseRawResponseRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.api.request.RequestWithResponseProcessor;
import com.brarerix.android.beans.LinkedInGroupAuthor;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.foursquare.FourSquareSpecialResponse;
import com.brarerix.android.beans.wordpress.Category;
import com.brarerix.android.beans.wordpress.WordpressAuthor;
import com.brarerix.android.ui.publish.autopublish.RuleEngineMessageResult;
import com.brarerix.android.ui.publish.lite.GPlus.GPlusCircles;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;
import java.util.Map;

/**
 * mRequestBuilder and addToRequestQueue are used by every method but are not declared here, so
 * they come from WebService and any change to how requests are built or queued belongs there.
 */
public class PublishingService extends WebService {

    /**
     * The tag strings are public so code outside this class can refer to the same value that is
     * set on the request and passed to addToRequestQueue when a request of that kind is queued.
     */
    public static final String FETCH_APPROVAL_PATHS_REQUEST_TAG = "fetchApprovalPathsRequestTag";
    public static final String UPDATE_DEFAULT_CAMPAIGN_FOR_REPLY_REQUEST_TAG = "updateDefaultCampaignForReplyeRequestTag";
    public static final String UPDATE_DEFAULT_CAMPAIGN_REQUEST_TAG = "updateDefaultCampaignRequestTag";
    public static final String APPROVE_MESSAGE_REQUEST_TAG = "approveMessageRequestTag";
    public static final String REJECT_MESSAGE_REQUEST_TAG = "rejectMessageRequestTag";
    public static final String EDIT_POST_REQUEST_TAG = "editPostRequestTag";
    public static final String EDIT_MESSAGE_REQUEST_TAG = "editMessageRequestTag";
    public static final String CREATE_AND_SCHEDULE_MESSAGE_REQUEST_TAG = "createAndScheduleMessageRequestTag";
    public static final String SAVE_DRAFT_MESSAGE_REQUEST_TAG = "saveDraftMessageRequestTag";
    public static final String UPDATE_DRAFT_MESSAGE_REQUEST_TAG = "updateDraftMessageRequestTag";
    public static final String UPDATE_AND_SCHEDULE_MESSAGE_REQUEST_TAG = "updateAndScheduleMessageRequestTag";
    public static final String EDIT_AND_APPROVE_POST_REQUEST_TAG = "editAndApprovePostRequestTag";
    public static final String EDIT_AND_APPROVE_MESSAGE_REQUEST_TAG = "editAndApproveMessageRequestTag";
    public static final String GET_LINKED_IN_GROUP_AUTHORS_REQUEST_TAG = "getLinkedInGroupAuthorsRequestTag";
    public static final String GET_WORDPRESS_AUTHORS_REQUEST_TAG = "getWordpressAuthorsRequestTag";
    public static final String GET_YOUTUBE_CATEGORY_TAG = "getYoutubeCategoryRequestTag";
    public static final String GET_WORDPRESS_CATEGORIES_REQUEST_TAG = "getWordpressCategoriesRequestTag";
    public static final String GET_FOURSQUARE_VENUES_REQUEST_TAG = "getFoursquareVenuesRequestTag";
    public static final String GET_FOURSQUARE_OPTION_REQUEST_TAG = "getFoursquareOptionRequestTag";
    public static final String GET_INSTAGRAM_PERMISSIBLE_ACCOUNT_IDS = "getInstagramPermissibleAccountIds";
    public static final String GET_PUBLISHING_AUTO_FILL_TAG = "getPublishingAutoFillTag";


    /**
     * The request's response processor turns the reply into the list of ApprovalPath objects for
     * responseListener. Failures go to errorListener instead, and the caller gets nothing back
     * directly.
     */
    public void getApprovalPaths(OutboundMessageApplicableApprovalPathRequest requestDTO, SuccessListener<List<ApprovalPath>> responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<ApprovalPath>> request = mRequestBuilder.getApprovalPaths(requestDTO, responseListener, errorListener);
        request.setTag(FETCH_APPROVAL_PATHS_REQUEST_TAG);
        addToRequestQueue(request, FETCH_APPROVAL_PATHS_REQUEST_TAG);
    }

    /**
     * clientId_campaignId is handed to the builder as one string, so any joining of the two ids
     * must happen before this call. The Boolean result reaches responseListener.
     */
    public void setDefaultCampaign(String clientId_campaignId, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.updateDefaultCampaign(clientId_campaignId, responseListener, errorListener);
        request.setTag(UPDATE_DEFAULT_CAMPAIGN_FOR_REPLY_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_DEFAULT_CAMPAIGN_FOR_REPLY_REQUEST_TAG);
    }

    public void setDefaultCampaignForReply(String clientId_campaignId, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
        BaseRequest<Boolean> request = mRequestBuilder.updateDefaultCampaignForReply(clientId_campaignId, responseListener, errorListener);
        request.setTag(UPDATE_DEFAULT_CAMPAIGN_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_DEFAULT_CAMPAIGN_REQUEST_TAG);
    }

    /**
     * approvalTaskId picks the task and requestDTO carries the action body. The listener receives
     * the raw NetworkResponse, so any status check or body parsing is left to the caller.
     */
    public void approveMessage(Long approvalTaskId, ApprovalActionRequest requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.approveMessageRequest(approvalTaskId, requestDTO, responseListener, errorListener);
        request.setTag(APPROVE_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, APPROVE_MESSAGE_REQUEST_TAG);
    }

    /**
     * Takes the same argument types as approveMessage, so approval and rejection differ only in
     * which builder method makes the request, not in the DTO passed.
     */
    public void rejectMessage(Long approvalTaskId, ApprovalActionRequest requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.rejectMessageRequest(approvalTaskId, requestDTO, responseListener, errorListener);
        request.setTag(REJECT_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, REJECT_MESSAGE_REQUEST_TAG);
    }

    /**
     * Built by scheduleMessageRequest from a full MessageDTO. The draft-update methods below
     * instead take an existing id plus a MessageUpdateDTO.
     */
    public void createAndScheduleMessage(MessageDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.scheduleMessageRequest(requestDTO, responseListener, errorListener);
        request.setTag(CREATE_AND_SCHEDULE_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, CREATE_AND_SCHEDULE_MESSAGE_REQUEST_TAG);
    }

    public void editPost(PostUpdateRequestDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.editPost(requestDTO, responseListener, errorListener);
        request.setTag(EDIT_POST_REQUEST_TAG);
        addToRequestQueue(request, EDIT_POST_REQUEST_TAG);
    }

    /**
     * Unlike the other methods, both callbacks here are NetworkListener<NetworkResponse>, so the
     * success and error handlers share one type. Callers must pass listeners of that interface
     * rather than SuccessListener and ErrorListener.
     */
    public void editMessage(MessageUpdateDTO messageUpdateDTO, NetworkListener<NetworkResponse> responseListener, NetworkListener<NetworkResponse> errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.editMessage(messageUpdateDTO, responseListener, errorListener);
        request.setTag(EDIT_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, EDIT_MESSAGE_REQUEST_TAG);
    }

    /**
     * Creates a draft from a full MessageDTO, while updateDraftMessage and updateAndScheduleDraft
     * take an existing draft's id together with a MessageUpdateDTO.
     */
    public void saveDraftMessage(MessageDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.createDraftRequest(requestDTO, responseListener, errorListener);
        request.setTag(SAVE_DRAFT_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, SAVE_DRAFT_MESSAGE_REQUEST_TAG);
    }

    /**
     * Uses updateDraftRequest. updateAndScheduleDraft takes exactly the same arguments but calls
     * updateAndScheduleDraftRequest, so the method chosen alone decides whether scheduling is
     * requested.
     */
    public void updateDraftMessage(Long draftMessageId, MessageUpdateDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.updateDraftRequest(draftMessageId, requestDTO, responseListener, errorListener);
        request.setTag(UPDATE_DRAFT_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_DRAFT_MESSAGE_REQUEST_TAG);
    }

    public void updateAndScheduleDraft(Long draftMessageId, MessageUpdateDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.updateAndScheduleDraftRequest(draftMessageId, requestDTO, responseListener, errorListener);
        request.setTag(UPDATE_AND_SCHEDULE_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, UPDATE_AND_SCHEDULE_MESSAGE_REQUEST_TAG);
    }

    /**
     * The post and message variants key on the same kind of approvalTaskId but take different DTO
     * types (EditApproveRequest here, EditApproveMessageDTO below), so the caller picks the one
     * matching what is being edited.
     */
    public void editAndApprovePost(Long approvalTaskId, EditApproveRequest requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.editAndApprovePostRequest(approvalTaskId, requestDTO, responseListener, errorListener);
        request.setTag(EDIT_AND_APPROVE_POST_REQUEST_TAG);
        addToRequestQueue(request, EDIT_AND_APPROVE_POST_REQUEST_TAG);
    }

    public void editAndApproveMessage(Long approvalTaskId, EditApproveMessageDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRawResponseRequest request = mRequestBuilder.editAndApproveMessageRequest(approvalTaskId, requestDTO, responseListener, errorListener);
        request.setTag(EDIT_AND_APPROVE_MESSAGE_REQUEST_TAG);
        addToRequestQueue(request, EDIT_AND_APPROVE_MESSAGE_REQUEST_TAG);
    }

    /**
     * Takes no account id. The processed result is a map from a Long key to the LinkedIn group
     * authors for that key, all fetched in one request.
     */
    public void getLinkedInGroupAuthors(SuccessListener<Map<Long, List<LinkedInGroupAuthor>>> successListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<Long, List<LinkedInGroupAuthor>>> request = mRequestBuilder.getLinkedInGroupAuthors(successListener, errorListener);
        request.setTag(GET_LINKED_IN_GROUP_AUTHORS_REQUEST_TAG);
        addToRequestQueue(request, GET_LINKED_IN_GROUP_AUTHORS_REQUEST_TAG);
    }

    /**
     * The success listener is typed as Object even though the builder returns a request for a list
     * of WordpressAuthor. The callback therefore receives whatever value the builder's processor
     * passes it, and callers must cast that value themselves.
     */
    public void getWordpressAuthors(Long accountId, SuccessListener<Object> responseListener, ErrorListener errorListener) {
        RequestWithResponseProcessor<List<WordpressAuthor>> request = mRequestBuilder.getWordpressAuthors(accountId, responseListener, errorListener);
        request.setTag(GET_WORDPRESS_AUTHORS_REQUEST_TAG);
        addToRequestQueue(request, GET_WORDPRESS_AUTHORS_REQUEST_TAG);
    }

    /**
     * Delivers a String-to-String map for the single account given by accountID, built by the
     * builder's getYoutubeCategory.
     */
    public void getYoutubeCategory(Long accountID, SuccessListener<Map<String, String>> completionHandler, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, String>> request = mRequestBuilder.getYoutubeCategory(accountID, completionHandler, errorListener);
        request.setTag(GET_YOUTUBE_CATEGORY_TAG);
        addToRequestQueue(request, GET_YOUTUBE_CATEGORY_TAG);
    }

    public void getYoutubePlayList(Long accountId, SuccessListener<List<YoutubeMetadata.YoutubePlaylist>> completionHandler, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<YoutubeMetadata.YoutubePlaylist>> request = mRequestBuilder.getYoutubePlayList(accountId, completionHandler, errorListener);
        request.setTag(GET_YOUTUBE_CATEGORY_TAG);
        addToRequestQueue(request, GET_YOUTUBE_CATEGORY_TAG);
    }

    public void getFlickrPhotoSets(Long accountId, SuccessListener<List<FlickrMetadata.PhotoSet>> completionHandler, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<FlickrMetadata.PhotoSet>> request = mRequestBuilder.getFlickrPhotoSets(accountId, completionHandler, errorListener);
        request.setTag(GET_WORDPRESS_AUTHORS_REQUEST_TAG);
        addToRequestQueue(request, GET_WORDPRESS_AUTHORS_REQUEST_TAG);
    }

    /**
     * As with getWordpressAuthors, the listener is typed as Object while the request is built for
     * a list of Category, so the callback's value has to be cast by the caller.
     */
    public void getWordpressCategories(Long accountId, SuccessListener<Object> responseListener, ErrorListener errorListener) {
        RequestWithResponseProcessor<List<Category>> request = mRequestBuilder.getWordpressCategories(accountId, responseListener, errorListener);
        request.setTag(GET_WORDPRESS_CATEGORIES_REQUEST_TAG);
        addToRequestQueue(request, GET_WORDPRESS_CATEGORIES_REQUEST_TAG);
    }

    /**
     * Sends every id in accountIds in one request rather than one request per account, and all of
     * them yield a single String-to-String map.
     */
    public void getFoursquareVenues(List<Long> accountIds, SuccessListener<Map<String, String>> successListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<String, String>> request = mRequestBuilder.getFoursquareVenues(accountIds, successListener, errorListener);
        request.setTag(GET_FOURSQUARE_VENUES_REQUEST_TAG);
        addToRequestQueue(request, GET_FOURSQUARE_VENUES_REQUEST_TAG);
    }

    public void getFoursquareSpecials(Long accountId, SuccessListener<List<FourSquareSpecialResponse>> successListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<FourSquareSpecialResponse>> request = mRequestBuilder.getFoursquareSpecials(accountId, successListener, errorListener);
        request.setTag(GET_FOURSQUARE_OPTION_REQUEST_TAG);
        addToRequestQueue(request, GET_FOURSQUARE_OPTION_REQUEST_TAG);
    }

    public void getGPlusCircles(Long accountId, SuccessListener<List<GPlusCircles>> successListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<GPlusCircles>> request = mRequestBuilder.getGPlusCircles(accountId, successListener, errorListener);
        request.setTag(GET_FOURSQUARE_OPTION_REQUEST_TAG);
        addToRequestQueue(request, GET_FOURSQUARE_OPTION_REQUEST_TAG);
    }

    /**
     * The whole MessageDTO is sent and the processed reply arrives as one RuleEngineMessageResult.
     */
    public void getRuleEnginePreviewForPosts(MessageDTO messageDTO, SuccessListener<RuleEngineMessageResult> successListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<RuleEngineMessageResult> request = mRequestBuilder.getRuleEnginePreviewForPosts(messageDTO, successListener, errorListener);
        request.setTag(GET_PUBLISHING_AUTO_FILL_TAG);
        addToRequestQueue(request, GET_PUBLISHING_AUTO_FILL_TAG);
    }

    /**
     * For the one accountId given, the processed result maps a Long key to a list of Long ids.
     */
    public void fetchUsersWithPublishingPermissionForAccount(Long accountId, SuccessListener<Map<Long, List<Long>>> successListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Map<Long, List<Long>>> request = mRequestBuilder.fetchUsersWithPublishingPermissionForAccount(accountId, successListener, errorListener);
        request.setTag(GET_INSTAGRAM_PERMISSIBLE_ACCOUNT_IDS);
        addToRequestQueue(request, GET_INSTAGRAM_PERMISSIBLE_ACCOUNT_IDS);
    }
}
