/*
 * Fetches paged message lists: two lists of inbound messages, split by assignment direction, and
 * two lists of outbound messages, split by approval direction. Each method builds a typed request
 * through the shared builder, tags it with its own constant and queues it with the default
 * timeout, or 60000 on LOCAL builds. Results arrive only through the listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

public class WorkflowService extends WebService {
	/**
	 * Each fetch has its own tag, so requests for different lists can be told apart on the queue.
	 */
	public static final String DEFAULT_MESSAGES_ASSIGNED_TO_ME_REQUEST_TAG = "messagesAssignedToMeRequestTag";
	public static final String DEFAULT_MESSAGES_ASSIGNED_BY_ME_REQUEST_TAG = "messagesAssignedByMeRequestTag";
	public static final String DEFAULT_MESSAGES_APPROVAL_SENT_REQUEST_TAG = "messagesApprovalSentRequestTag";
	public static final String DEFAULT_MESSAGES_APPROVAL_RECEIVED_REQUEST_TAG = "messagesApprovalReceivedRequestTag";
	
	/**
	 * Fetches one page per call, chosen by pageInfo; the caller asks for further pages.
	 */
	public void getAssignedToMeMessages(PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
			ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getAssignedToMeMessages(pageInfo, responseListener, errorListener);
		request.setTag(DEFAULT_MESSAGES_ASSIGNED_TO_ME_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_MESSAGES_ASSIGNED_TO_ME_REQUEST_TAG);
	}

	public void getAssignedByMeMessages(PageInfo pageInfo, SuccessListener<List<InboundMessage>> responseListener,
			ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getAssignedByMeMessages(pageInfo, responseListener, errorListener);
		request.setTag(DEFAULT_MESSAGES_ASSIGNED_BY_ME_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_MESSAGES_ASSIGNED_BY_ME_REQUEST_TAG);
	}

	/**
	 * The accountId list is passed unchanged to the builder together with pageInfo; how an empty
	 * or null list is treated is decided there.
	 */
	public void getApprovalSentMessages(List<Long> accountId, PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
			ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getApprovalSentMessages(accountId, pageInfo, responseListener, errorListener);
		request.setTag(DEFAULT_MESSAGES_APPROVAL_SENT_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_MESSAGES_APPROVAL_SENT_REQUEST_TAG);
	}

	/**
	 * Has the same shape as the sent-approval fetch, but is built by getApprovalReceivedMessages
	 * and carries its own tag.
	 */
	public void getApprovalReceivedMessages(List<Long> accountId, PageInfo pageInfo, SuccessListener<List<BaseOutboundMessage>> responseListener,
			ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getApprovalReceivedMessages(accountId, pageInfo, responseListener, errorListener);
		request.setTag(DEFAULT_MESSAGES_APPROVAL_RECEIVED_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_MESSAGES_APPROVAL_RECEIVED_REQUEST_TAG);
	}
}
