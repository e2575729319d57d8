/*
 * Wraps the case-management endpoints as one-call methods that build a typed request through the
 * inherited request builder and queue it. Each method follows the same steps: build the request
 * from the caller's DTO or paging arguments together with the listeners, label it with a string
 * tag, then queue it under that same string. Results reach callers only through the listeners they
 * pass in, so no method returns data or keeps state of its own.
 */
package com.brarerix.android.ui.casemanagment;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.api.services.WebService;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.MacroRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseFilterRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseResponseList;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.comments.CommentDTO;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;

/**
 * Builds on WebService, whose request builder and queue method are used by every operation here.
 */
public class UniversalCaseService extends WebService {

    /**
     * Fetches the cases of one stream, filtered by the DTO. The success and error listeners are
     * both typed to the response list.
     */
    public void getUniversalCaseStream(String streamId, UniversalCaseFilterRequestDTO requestDTO,
                                       NetworkListener<UniversalCaseResponseList> successNetworkListener,
                                       NetworkListener<UniversalCaseResponseList> errorNetworkListener) {
        // The request is built first so that it can be tagged before it is queued.
        BaseRequestWithResponseProcessor<UniversalCaseResponseList> request = mRequestBuilder.getUniversalCaseStream(streamId, requestDTO, successNetworkListener, errorNetworkListener);
        request.setTag("getCaseId");
        // The queue tag repeats the request tag, so both labels stay identical for this call.
        addToRequestQueue(request, "getCaseId");
    }

    /**
     * Sends a case update and reports the outcome through separate success and error listeners,
     * not network listeners.
     */
    public void updateUniversalAction(UniversalCaseUpdateDTO requestDTO, SuccessListener<ActionResponse>
            responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<ActionResponse> request = mRequestBuilder.updateUniversalAction
                (requestDTO, responseListener, errorListener);
        request.setTag("action");
        addToRequestQueue(request, "action");
    }

    /**
     * Posts a new comment. The success listener receives the created Comment.
     */
    public void addComment(CommentDTO requestDTO, SuccessListener<Comment>
            responseListener, ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Comment> request = mRequestBuilder.addComment
                (requestDTO, responseListener, errorListener);
        request.setTag("addComments");
        addToRequestQueue(request, "addComments");
    }


    /**
     * Runs a case search with the same filter DTO and result type as the stream fetch, but without
     * a stream id.
     */
    public void search(UniversalCaseFilterRequestDTO requestDTO, NetworkListener<UniversalCaseResponseList> successNetworkListener, NetworkListener<UniversalCaseResponseList> errorNetworkListener) {
        BaseRequestWithResponseProcessor<UniversalCaseResponseList> request = mRequestBuilder.search(requestDTO, successNetworkListener, errorNetworkListener);
        request.setTag("search");
        addToRequestQueue(request, "search");
    }

    /**
     * Pages through the messages linked to a case. start and rows select the window, and order is
     * passed to the builder unchanged.
     */
    public void getAssociatedMessages(String caseId, int start, int rows, String order,
        NetworkListener<List<InboundMessage>> successNetworkListener,
        NetworkListener<List<InboundMessage>> errorNetworkListener) {
        BaseRequestWithResponseProcessor<List<InboundMessage>> request = mRequestBuilder.getAssociatedMessages(caseId, start, rows, order, successNetworkListener, errorNetworkListener);
        request.setTag("AssociatedMessages");
        addToRequestQueue(request, "AssociatedMessages");
    }

    /**
     * Applies a macro and hands the raw Volley NetworkResponse to the listeners, without mapping
     * it to a bean.
     */
    public void applyMacro(MacroRequestDTO macroRequestDTO,
                           NetworkListener<NetworkResponse> successNetworkListener,
                           NetworkListener<NetworkResponse> errorNetworkListener) {
        BaseRequestWithResponseProcessor<NetworkResponse> request = mRequestBuilder.applyMacro(macroRequestDTO, successNetworkListener, errorNetworkListener);
        // This request is tagged and queued under the same string as getAssociatedMessages, so
        // both kinds of request carry one label.
        request.setTag("AssociatedMessages");
        addToRequestQueue(request, "AssociatedMessages");
    }

}
