/*
 * Shows comments for an inbound message. setupFragmentData copies the message passed under
 * ArgInboundMessage into the retained fragment's custom data. updateRequestDto reads it back to
 * request both inbound and outbound comments for that message's network id, account and brand-post
 * flag.
 */
package com.brarerix.android.ui.common;

import com.brarerix.android.beans.comments.CommentSearchDTO;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.comments.CommentsFragment;

public class InboundCommentsFragment extends CommentsFragment {
    public static final String ArgInboundMessage = "SMID:argAssetId:Comment:InboundCommentsFragment";

    @Override
    protected void updateRequestDto(CommentSearchDTO commentSearchDTO) {
        InboundMessage inboundMessage = (InboundMessage) getRetainedFragment().getCustomData();
        // Without a retained message the request is left unchanged.
        if (inboundMessage != null) {
            commentSearchDTO.setFetchBothInboundOutboundComments(true);
            commentSearchDTO.setIsBrandPost(inboundMessage.isBrandPost());
            commentSearchDTO.setSnMsgId(inboundMessage.getSnMsgId());
            commentSearchDTO.setAccountId(inboundMessage.getAccountId());
        }
    }

    @Override
    protected void setupFragmentData() {
        super.setupFragmentData();
        if (hasRetainedValueForKey(ArgInboundMessage)) {
            InboundMessage inboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
            getRetainedFragment().setCustomData(inboundMessage);
        }
    }
}
