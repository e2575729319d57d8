/*
 * Shows comments for an outbound message kept as the retained fragment's custom data, which
 * setupFragmentData fills from the ArgOutboundMessage value. The request always asks for both
 * inbound and outbound comments on a brand post.
 */
package com.brarerix.android.ui.common;

import com.brarerix.android.beans.comments.CommentSearchDTO;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.ui.common.comments.CommentsFragment;

public class OutboundCommentsFragment extends CommentsFragment {
    public static final String ArgOutboundMessage = "SMID:argAssetId:Comment:OutboundCommentsFragment";

    @Override
    protected void updateRequestDto(CommentSearchDTO commentSearchDTO) {
        BaseOutboundMessage outboundMessage = (BaseOutboundMessage) getRetainedFragment().getCustomData();
        commentSearchDTO.setFetchBothInboundOutboundComments(true);
        commentSearchDTO.setIsBrandPost(true);
        // Only a Post adds an account and message id, using its status id as the network message
        // id. Any other message, or none, leaves them unset.
        if (outboundMessage instanceof Post) {
            Post post = (Post) outboundMessage;
            commentSearchDTO.setAccountId(post.getAccountId());
            commentSearchDTO.setSnMsgId(post.getStatusID());
        }
    }

    @Override
    protected void setupFragmentData() {
        super.setupFragmentData();
        if (hasRetainedValueForKey(ArgOutboundMessage)) {
            BaseOutboundMessage baseOutboundMessage = (BaseOutboundMessage) getReatinedValue(ArgOutboundMessage);
            getRetainedFragment().setCustomData(baseOutboundMessage);
        }
    }
}
