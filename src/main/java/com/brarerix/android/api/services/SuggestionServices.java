package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.api.request.BaseRawResponseRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionCommentAndEngagements;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.beans.suggestion.SuggestionUpdate;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.Collection;

/*
 * Web-service calls for suggestions.
 * 
 * Categories of Requests handled:
 *  1.  Request for Suggestion queues
 *  2.  Request for Suggestion comments and engagements
 *  3.  Request for addition of comments
 *  4.  Request for fetching suggestion tags
 *  5.  Request (Delete/Ignore/Subscribe&Unsubscribe/Update/Save) suggestions
 *  
 */
public class SuggestionServices extends WebService {
	/**
	 * Each tag is set on the request and also handed to the queue, so requests of one kind can be
	 * found or cancelled by this string. Keep the values distinct: a shared value would group two
	 * kinds of request under one tag.
	 */
	public static final String SUGGESTIONS_QUEUE_REQUEST_TAG = "suggestionQueueRequestTag";
	public static final String SUGGESTIONS_COMMENT_ENGAGEMENT_REQUEST_TAG = "suggestionCommentEngagementRequestTag";
	public static final String SUGGESTIONS_ADD_COMMENT_REQUEST_TAG = "suggestionAddCommentRequestTag"; 
	public static final String SUGGESTIONS_UPDATE_REQUEST_TAG = "suggestionUpdateRequestTag";
	public static final String SUGGESTIONS_DELETE_REQUEST_TAG = "suggestionDeleteRequestTag";
	public static final String SUGGESTIONS_SAVE_REQUEST_TAG = "saveSuggestionRequestTag";
	public static final String SUGGESTIONS_IGNORE_REQUEST_TAG = "suggestionIgnoreRequestTag";
	public static final String SUGGESTIONS_SUBSCRIBE_REQUEST_TAG = "suggestionSubscribeRequestTag";
	public static final String SUGGESTIONS_UNSUBSCRIBE_REQUEST_TAG = "suggestionUnsubscribeRequestTag";
	/**
	 * This value does not follow the "...RequestTag" pattern of the other tags. Code that matches
	 * on the string must use this exact value.
	 */
	public static final String SUGGESTIONS_TAGS_REQUEST_TAG = "suggestionTags";
	
	/**
	 * Fetch Suggestion Queues
	 * 
	 * @param includeViewOnly Whether to include view_only queues in the request
	 * @param responseListener Will be called in case of a successful response
	 * @param errorListener Will be called in case of any error in processing the request
	 */
	public void getSuggestionQueues(boolean includeViewOnly, SuccessListener<SuggestionQueues> responseListener,
			ErrorListener errorListener) {
		// Every method in this class builds its request through the shared builder, tags it, then
		// queues it with the default retry policy. None of them passes a timeout, so the policy's
		// own timeout applies unless the build target is LOCAL.
		BaseRequestWithResponseProcessor<SuggestionQueues> request = mRequestBuilder.getSuggestionQueues(includeViewOnly,
				responseListener, errorListener);
		request.setTag(SUGGESTIONS_QUEUE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_QUEUE_REQUEST_TAG);
	}
	
	/**
	 * Fetch Suggestion comments and engagements
	 * 
	 * @param postId The id of the suggestion
	 * @param responseListener Will be called in case of a successful response
	 * @param errorListener Will be called in case of any error in processing the request
	 * 
	 */
	public void getSuggestionCommentsAndEngagements(String postId, SuccessListener<SuggestionCommentAndEngagements> responseListener,
											  		ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<SuggestionCommentAndEngagements> request = mRequestBuilder.getSuggestionCommentsAndEngagements(postId,
																					responseListener, errorListener);
		request.setTag(SUGGESTIONS_COMMENT_ENGAGEMENT_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_COMMENT_ENGAGEMENT_REQUEST_TAG);
	}
	
	/**
	 * Delete Suggestion
	 * 
	 * @param postId  - The post id of the suggesstion which is to be deleted
	 * @param responseListener Will be called in case of a successful response
	 * @param errorListener Will be called in case of any error in processing the request
	 */
	public void deleteSuggestion(String postId, SuccessListener<NetworkResponse> responseListener,
			ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<NetworkResponse> request = mRequestBuilder.deleteSuggestion(postId, responseListener, errorListener);
		request.setTag(SUGGESTIONS_DELETE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_DELETE_REQUEST_TAG);
	}
	
	/**
	 * Ignore Suggestion
	 * 
	 * @param postId  - The post id of the suggesstion which is to be ignored
	 * @param responseListener Will be called in case of a successful response
	 * @param errorListener Will be called in case of any error in processing the request
	 */
	public void ignoreSuggestion(String postId, SuccessListener<NetworkResponse> responseListener,
											  		ErrorListener errorListener) {
		// Ignore uses the raw response request type, and the caller receives the NetworkResponse
		// itself rather than a parsed body.
		BaseRawResponseRequest request = mRequestBuilder.ignoreSuggestion(postId,
																					responseListener, errorListener);
		request.setTag(SUGGESTIONS_IGNORE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_IGNORE_REQUEST_TAG);
	}
	
	/**
	 * Subscribe Suggestion
	 * 
	 * @param postId  - The post id of the suggestion to which is to be subscribed
	 * @param userId - The user id of the user
	 * @param responseListener Will be called in case of a successful response
	 * @param errorListener Will be called in case of any error in processing the request
	 */
	public void subscribeToCampaign(String postId, Long userId, SuccessListener<Boolean> responseListener,
											  		ErrorListener errorListener) {
		// The method name says campaign but the request acts on the suggestion given by postId.
		// Subscribe and unsubscribe use separate tags, so one kind can be cancelled without
		// touching the other.
		BaseRequest<Boolean> request = mRequestBuilder.subscribeToCampaign(postId, userId,
																					responseListener, errorListener);
		request.setTag(SUGGESTIONS_SUBSCRIBE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_SUBSCRIBE_REQUEST_TAG);
	}
	
	
	/**
	 * Unsubscribe Suggestion
	 * @param postId - The post id of the suggestion for which User is to be unsubscribed
	 * @param userId - The user id of the user
	 * @param responseListener Will be called in case of a successful response
	 * @param errorListener Will be called in case of any error in processing the request
	 */
	public void unsubscribeFromCampaign(String postId, Long userId, SuccessListener<Boolean> responseListener,
			  							ErrorListener errorListener) {
		BaseRequest<Boolean> request = mRequestBuilder.unsubscribeFromCampaign(postId, userId, responseListener, errorListener);
		request.setTag(SUGGESTIONS_UNSUBSCRIBE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_UNSUBSCRIBE_REQUEST_TAG);
	}
	
	/**
	 * Add Suggestion Comment
	 * 
	 * @param postId The id of the post
	 * @param commentText The text of the comment
	 * @param responseListener Will be invoked if received a successful response
	 * @param errorListener Will be invoked if there was an error while processing response
	 */
	public BaseRequest<Comment> addSuggestionComment(String postId, String commentText, SuccessListener<Comment> responseListener,ErrorListener errorListener) {
		// The request is returned so the caller can keep it, for example to cancel it later. It is
		// already queued when returned.
		BaseRequest<Comment> request = mRequestBuilder.addSuggestionComment(postId, commentText, responseListener, errorListener); 
		request.setTag(SUGGESTIONS_ADD_COMMENT_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_ADD_COMMENT_REQUEST_TAG);
		return request;
	}
	
	/**
	 * Update Suggestion
	 * 
	 * @param id The id of the update object
	 * @param suggestionUpdate The suggestion update object
	 * @param responseListener Will be invoked if received a successful response
	 * @param errorListener Will be invoked if there was an error while processing response
	 */
	public BaseRequest<SuggestionRestDTO> updateSuggestion(String id, SuggestionUpdate suggestionUpdate, SuccessListener<SuggestionRestDTO> responseListener,ErrorListener errorListener) {
		// The id is passed unchanged to the builder. The response is parsed into
		// SuggestionRestDTO, not into a Suggestion.
		BaseRequest<SuggestionRestDTO> request = mRequestBuilder.suggestionUpdate(id, suggestionUpdate, responseListener, errorListener); 
		request.setTag(SUGGESTIONS_UPDATE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_UPDATE_REQUEST_TAG);
		return request;
	}
	
	/**
	 * Fetch Suggestion Tags
	 * 
	 * To be used for fetching the list of all tags from the tag suggestions
	 * @param responseListener Will be invoked if received a successful response
	 * @param errorListener Will be invoked if there was an error while processing response
	 */
	public BaseRequestWithResponseProcessor<Collection<String>> getSuggestionTags(SuccessListener<Collection<String>> responseListener,
																 ErrorListener errorListener) {
		// This returns the queued request, as addSuggestionComment and updateSuggestion do.
		BaseRequestWithResponseProcessor<Collection<String>> request = mRequestBuilder.getSuggestionTags(responseListener, errorListener);
		request.setTag(SUGGESTIONS_TAGS_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_TAGS_REQUEST_TAG);
		return request;
	}
	
	/**
	 * Save a suggestion
	 * 
	 * @param suggestion The suggestion to be saved
	 * @param responseListener Will be invoked if received a successful response
	 * @param errorListener Will be invoked if there was an error while processing response
	 */
	public BaseRawResponseRequest saveSuggestion(Suggestion suggestion, SuccessListener<NetworkResponse> responseListener,
			  			 										 			  ErrorListener errorListener) {
		// The request is returned already tagged and queued. Unlike ignore and delete, it takes a
		// whole Suggestion rather than a post id.
		BaseRawResponseRequest request = mRequestBuilder.saveSuggestion(suggestion, responseListener, errorListener);
		request.setTag(SUGGESTIONS_SAVE_REQUEST_TAG);
		addToRequestQueue(request, SUGGESTIONS_SAVE_REQUEST_TAG);
		return request;
	}
}
