/*
 * Queues requests that load client, partner and approval queues and the messages inside one queue.
 * Each is built by the inherited mRequestBuilder, tagged, and passed to addToRequestQueue. Queue
 * lists need no arguments, while message lists need a queueId and a PageInfo that is passed
 * unchanged to the builder. Client and partner queue messages arrive as InboundMessage lists and
 * approval queue messages as BaseOutboundMessage lists. Nothing is returned or cached, so every
 * result goes only to the listeners supplied with that call.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

/**
 Web Service class to fetch data about Queues. Use methods to fetch clientQueues, partnerQueues and approvalQueues
 */
public class QueuesService extends WebService {
    /**
     * Each of the six request kinds has its own tag, so loading a list of queues and loading one
     * queue's messages are tagged differently even for the same queue type.
     */
    public static final String DEFAULT_CLIENT_QUEUES_REQUEST_TAG = "clientQueuesRequestTag";
    public static final String DEFAULT_CLIENT_QUEUE_MESSAGES_REQUEST_TAG = "clientQueueMessagesRequestTag";
    public static final String DEFAULT_PARTNER_QUEUES_REQUEST_TAG = "partnerQueuesRequestTag";
    public static final String DEFAULT_PARTNER_QUEUE_MESSAGES_REQUEST_TAG = "partnerQueueMessagesRequestTag";
    public static final String DEFAULT_APPROVAL_QUEUES_REQUEST_TAG = "approvalQueuesRequestTag";
    public static final String DEFAULT_APPROVAL_QUEUE_MESSAGES_REQUEST_TAG = "approvalQueueMessagesRequestTag";

    public void getClientQueues(final SuccessListener<List<Queue>> completionHandler, final ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<Queue>> request = mRequestBuilder.getClientQueues(completionHandler, errorListener);
        request.setTag(DEFAULT_CLIENT_QUEUES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_CLIENT_QUEUES_REQUEST_TAG);
    }

    public void getPartnerQueues(final SuccessListener<List<Queue>> completionHandler, final ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<Queue>> request = mRequestBuilder.getPartnerQueues(completionHandler, errorListener);
        request.setTag(DEFAULT_PARTNER_QUEUES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_PARTNER_QUEUES_REQUEST_TAG);
    }

    /**
     * pageInfo is passed through as given, so loading further messages means calling again with
     * the PageInfo for the next page. No paging position is kept here.
     */
    public void getClientQueueMessages(final Long queueId, PageInfo pageInfo, final SuccessListener<List<InboundMessage>> completionHandler, final ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getClientQueueMessages(queueId, pageInfo, completionHandler, errorListener);
        request.setTag(DEFAULT_CLIENT_QUEUE_MESSAGES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_CLIENT_QUEUE_MESSAGES_REQUEST_TAG);
    }

    public void getPartnerQueueMessages(final Long queueId, PageInfo pageInfo, final SuccessListener<List<InboundMessage>> completionHandler, final ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getPartnerQueueMessages(queueId, pageInfo, completionHandler, errorListener);
        request.setTag(DEFAULT_PARTNER_QUEUE_MESSAGES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_PARTNER_QUEUE_MESSAGES_REQUEST_TAG);
    }

    /**
     * Takes no arguments, like getClientQueues and getPartnerQueues, but its result items are
     * ApprovalQueue rather than Queue.
     */
    public void getApprovalQueues(final SuccessListener<List<ApprovalQueue>> completionHandler, final ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<ApprovalQueue>> request = mRequestBuilder.getApprovalQueues(completionHandler, errorListener);
        request.setTag(DEFAULT_APPROVAL_QUEUES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_APPROVAL_QUEUES_REQUEST_TAG);
    }

    /**
     * Paged the same way as the client and partner message calls, but the result items are
     * BaseOutboundMessage instead of InboundMessage.
     */
    public void getApprovalQueueMessages(final Long queueId, PageInfo pageInfo, final SuccessListener<List<BaseOutboundMessage>> completionHandler, final ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<BaseOutboundMessage>> request = mRequestBuilder.getApprovalQueueMessages(queueId, pageInfo, completionHandler, errorListener);
        request.setTag(DEFAULT_APPROVAL_QUEUE_MESSAGES_REQUEST_TAG);
        addToRequestQueue(request, DEFAULT_APPROVAL_QUEUE_MESSAGES_REQUEST_TAG);
    }
}
