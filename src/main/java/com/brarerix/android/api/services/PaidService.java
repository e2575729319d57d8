/*
 * Each public method asks the inherited mRequestBuilder for one request, passing on the caller's
 * arguments and both listeners. It then sets one of the tag constants on that request and hands
 * the request, with the same tag, to addToRequestQueue. The methods return nothing, so results
 * reach the caller only through the SuccessListener or ErrorListener it gave. No state is kept
 * between calls, so they may come in any order. Every call of one kind carries the same tag string
 * as all others of that kind.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.paid.AdApprovalResponseDTO;
import com.brarerix.android.beans.paid.AdApprovalStreamResponse;
import com.brarerix.android.beans.paid.NewAdApprovalDTO;
import com.brarerix.android.beans.paid.PaidAdDetailDTO;
import com.brarerix.android.beans.paid.PaidEntityType;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;
import java.util.Map;

/**
 * Web service of paid (ad) approvals: the ad approval stream, an initiative's details and
 * comments, and approving, rejecting or recalling ads.
 */
public class PaidService extends WebService {

    /**
     * The tags are public, so other code can name the same strings the requests are queued under.
     * Each method uses exactly one of them for both setTag and addToRequestQueue.
     */
    public static final String PAID_INITIATIVE_STREAM_REQUEST_TAG = "paidInitiativeStreamRequestTag";
    public static final String PAID_AD_DETAILS_REQUEST_TAG = "paidAdInitiativeItemDetailsRequestTag";
    public static final String PAID_APPROVE_REQUEST_TAG = "paidApproveRequestTag";
    public static final String PAID_REJECT_REQUEST_TAG = "paidRejectRequestTag";
    public static final String PAID_RECALL_REQUEST_TAG = "paidRecallRequestTag";
    public static final String PAID_COMMENTS_REQUEST_TAG = "paidCommentsRequestTag";

    /**
     * Arguments go to the builder in the order they arrive (streamId, rows, sort, then start), and
     * the result comes back as a list of AdApprovalStreamResponse.
     */
    public void getPaidInitiativeStream(String streamId, int rows, String sort, int start,
                                        SuccessListener<List<AdApprovalStreamResponse>> responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<AdApprovalStreamResponse>> request = mRequestBuilder.getPaidInitiativeStream(streamId, rows,
                sort, start, responseListener, errorListener);
        request.setTag(PAID_INITIATIVE_STREAM_REQUEST_TAG);
        addToRequestQueue(request, PAID_INITIATIVE_STREAM_REQUEST_TAG);
    }

    public void getPaidAdInitiativeItemDetails(String id, SuccessListener<List<PaidAdDetailDTO>> responseListener,
                                               ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<PaidAdDetailDTO>> request = mRequestBuilder.getPaidAdInitiativeItemDetails(id, responseListener,
                errorListener);
        request.setTag(PAID_AD_DETAILS_REQUEST_TAG);
        addToRequestQueue(request, PAID_AD_DETAILS_REQUEST_TAG);
    }

    /**
     * Approve and reject take the same NewAdApprovalDTO type and deliver the same list type; they
     * differ only in the builder method called and the tag used.
     */
    public void approve(NewAdApprovalDTO approvalDTO, SuccessListener<List<AdApprovalResponseDTO>> responseListener,
                        ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<AdApprovalResponseDTO>> request = mRequestBuilder.getApproveRequest(approvalDTO, responseListener,
                errorListener);
        request.setTag(PAID_APPROVE_REQUEST_TAG);
        addToRequestQueue(request, PAID_APPROVE_REQUEST_TAG);
    }

    public void reject(NewAdApprovalDTO rejectDTO, SuccessListener<List<AdApprovalResponseDTO>> responseListener,
                       ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<AdApprovalResponseDTO>> request = mRequestBuilder.getRejectRequest(rejectDTO, responseListener,
                errorListener);
        request.setTag(PAID_REJECT_REQUEST_TAG);
        addToRequestQueue(request, PAID_REJECT_REQUEST_TAG);
    }

    /**
     * Unlike the other methods, recall builds a plain BaseRequest typed Object rather than a
     * BaseRequestWithResponseProcessor, so its listener receives an untyped result. The map groups
     * the ids to recall by PaidEntityType.
     */
    public void recall(Map<PaidEntityType, List<String>> recallDTO, SuccessListener<Object> responseListener, ErrorListener errorListener) {
        BaseRequest<Object> request = mRequestBuilder.getRecallRequest(recallDTO, responseListener, errorListener);
        request.setTag(PAID_RECALL_REQUEST_TAG);
        addToRequestQueue(request, PAID_RECALL_REQUEST_TAG);
    }

    /**
     * Here entityType is a plain String, not a PaidEntityType, and it goes to the builder with the
     * collection id and the account id.
     */
    public void getComments(String entityType, String adCollectionId, Long accountId, SuccessListener<List<Comment>> responseListener,
                            ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<List<Comment>> request = mRequestBuilder.getPaidAdTaskComments(entityType, adCollectionId,
                accountId, responseListener, errorListener);
        request.setTag(PAID_COMMENTS_REQUEST_TAG);
        addToRequestQueue(request, PAID_COMMENTS_REQUEST_TAG);
    }
}
