/*
 * Loads the message lists of seven mailbox views, each through its own request-builder method,
 * with paging set by the caller's PageInfo. Four views (inbox, favorite, archived, spam) filter by
 * handle ids and message types and return InboundMessage lists. Three views (scheduled, draft,
 * sent) filter by handle ids and users and return BaseOutboundMessage lists. Every method tags its
 * request, queues it and returns at once, so results and failures come back only through the
 * listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

public class ChannelService extends WebService {

	/**
	 * There is one tag per view, so requests for different views carry distinct tags, while
	 * repeated requests for the same view share one tag.
	 */
	public static final String DEFAULT_INBOX_REQUEST_TAG = "channelInboxRequestTag";
	public static final String DEFAULT_FAVORITE_REQUEST_TAG = "channelFavoriteRequestTag";
	public static final String DEFAULT_ARCHIVED_REQUEST_TAG = "channelArchivedRequestTag";
	public static final String DEFAULT_SPAM_REQUEST_TAG = "channelSpamRequestTag";
	public static final String DEFAULT_SCHEDULED_REQUEST_TAG = "channelScheduledRequestTag";
	public static final String DEFAULT_DRAFT_REQUEST_TAG = "channelDraftRequestTag";
	public static final String DEFAULT_SENT_REQUEST_TAG = "channelSentRequestTag";

	/**
	 * For the inbound views, handleRemoteIds, messageTypes and pageInfo go to the builder
	 * unchanged, so filtering and page selection are decided by the request it builds.
	 */
	public void getInboxMessages(final List<Long> handleRemoteIds, final List<Long> messageTypes, final PageInfo pageInfo,
	                             final SuccessListener<List<InboundMessage>> responseListener, final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getInboxMessageList(handleRemoteIds, messageTypes,
				pageInfo, responseListener,
				errorListener);
		// The same constant is both set on the request and passed to the queue call; changing only
		// one of them would make the two disagree.
		request.setTag(DEFAULT_INBOX_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_INBOX_REQUEST_TAG);
	}

	/**
	 * Follows the same flow as the inbox; only the builder method and the tag differ.
	 */
	public void getFavoriteMessages(final List<Long> handleRemoteIds, final List<Long> messageTypes, final PageInfo pageInfo,
	                                final SuccessListener<List<InboundMessage>> responseListener,
	                                final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getFavoriteMessageList(handleRemoteIds, messageTypes,
				pageInfo, responseListener,
				errorListener);
		request.setTag(DEFAULT_FAVORITE_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_FAVORITE_REQUEST_TAG);
	}

	/**
	 * Archived view, following the inbound flow with its own builder method and tag.
	 */
	public void getArchivedMessages(final List<Long> handleRemoteIds, final List<Long> messageTypes, final PageInfo pageInfo,
	                                final SuccessListener<List<InboundMessage>> responseListener,
	                                final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getArchivedMessageList(handleRemoteIds, messageTypes,
				pageInfo, responseListener,
				errorListener);
		request.setTag(DEFAULT_ARCHIVED_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_ARCHIVED_REQUEST_TAG);
	}

	/**
	 * Spam view, following the inbound flow with its own builder method and tag.
	 */
	public void getSpamMessages(final List<Long> handleRemoteIds, final List<Long> messageTypes, final PageInfo pageInfo,
	                            final SuccessListener<List<InboundMessage>> responseListener, final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getSpamMessageList(handleRemoteIds, messageTypes,
				pageInfo, responseListener,
				errorListener);
		request.setTag(DEFAULT_SPAM_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_SPAM_REQUEST_TAG);
	}

	/**
	 * The outbound views take a users list in place of message types, and their listener receives
	 * BaseOutboundMessage items instead of InboundMessage.
	 */
	public void getScheduledMessages(final List<Long> handleRemoteIds, final List<Long> users, final PageInfo pageInfo,
	                                 final SuccessListener<List<BaseOutboundMessage>> responseListener, final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getScheduledMessageList(handleRemoteIds, users,
				pageInfo, responseListener,
				errorListener);
		request.setTag(DEFAULT_SCHEDULED_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_SCHEDULED_REQUEST_TAG);
	}

	/**
	 * Draft view, following the outbound flow with its own builder method and tag.
	 */
	public void getDraftMessages(final List<Long> handleRemoteIds, final List<Long> users, final PageInfo pageInfo,
	                             final SuccessListener<List<BaseOutboundMessage>> responseListener, final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getDraftMessageList(handleRemoteIds, users,
				pageInfo, responseListener,
				errorListener);
		request.setTag(DEFAULT_DRAFT_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_DRAFT_REQUEST_TAG);
	}

	/**
	 * Sent view, following the outbound flow with its own builder method and tag.
	 */
	public void getSentMessages(final List<Long> handleRemoteIds, final List<Long> users, final PageInfo pageInfo,
	                            final SuccessListener<List<BaseOutboundMessage>> responseListener, final ErrorListener errorListener) {

		final BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getSentMessageList(handleRemoteIds, users,
				pageInfo, responseListener,
				errorListener);
		request.setTag(DEFAULT_SENT_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_SENT_REQUEST_TAG);
	}

}
