/*
 * Queues comment requests on the shared web-service request queue. getComments fetches comments
 * matching a search DTO and addComment posts a new one. Both build their request through
 * mRequestBuilder and queue it under the GET_COMMENTS tag.
 */
package com.brarerix.android.ui.common.comments;

import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.api.services.WebService;
import com.brarerix.android.beans.comments.CommentDTO;
import com.brarerix.android.beans.comments.CommentSearchDTO;
import com.brarerix.android.beans.comments.CommentsResultDto;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;

public class CommentService extends WebService {
    public static final String GET_COMMENTS = "getComments";

    public void getComments(CommentSearchDTO commentSearchDTO, NetworkListener<CommentsResultDto> successListener,
                            NetworkListener errorListener) {
        BaseRequestWithResponseProcessor<CommentsResultDto> baseRequest = mRequestBuilder.getCommentsList(commentSearchDTO, successListener, errorListener);
        baseRequest.setTag(GET_COMMENTS);
        // The request is tagged and queued under the same GET_COMMENTS name.
        addToRequestQueue(baseRequest, GET_COMMENTS);
    }

    public void addComment(CommentDTO commentDTO, SuccessListener<Comment> responseListener,
                           ErrorListener errorListener) {
        BaseRequestWithResponseProcessor<Comment> baseRequest = mRequestBuilder.addComment(commentDTO, responseListener, errorListener);
        // addComment reuses the GET_COMMENTS tag, so tag-based handling on the queue treats adds
        // and fetches as one group.
        baseRequest.setTag(GET_COMMENTS);
        addToRequestQueue(baseRequest, GET_COMMENTS);
    }

}
