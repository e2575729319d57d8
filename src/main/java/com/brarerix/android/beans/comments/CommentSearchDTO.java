/*
 * Callers fill it through setters, while only assetClass and assetId can be read back. Both
 * boolean flags default to false and accountId to null when their setters are not called.
 */
package com.brarerix.android.beans.comments;

import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.ui.common.comments.CommentPaginationInfo;

/**
 * Body of a generic comment search: the asset commented on, the message it belongs to and the page wanted.
 */
public class CommentSearchDTO {

    private AssetClass assetClass;
    private String assetId;
    private Long accountId;
    private String snMsgId;
    private boolean isBrandPost;
    private boolean fetchBothInboundOutboundComments;
    private CommentPaginationInfo commentPaginationInfo;

    public AssetClass getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(AssetClass assetClass) {
        this.assetClass = assetClass;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setSnMsgId(String snMsgId) {
        this.snMsgId = snMsgId;
    }

    /**
     * The setter is named setIsBrandPost, so code looking for setBrandPost will not find it.
     */
    public void setIsBrandPost(boolean isBrandPost) {
        this.isBrandPost = isBrandPost;
    }

    public void setFetchBothInboundOutboundComments(boolean fetchBothInboundOutboundComments) {
        this.fetchBothInboundOutboundComments = fetchBothInboundOutboundComments;
    }

    /**
     * The page wanted is given as a CommentPaginationInfo from the UI comments package, not as the
     * case search's CasePaginationInfo.
     */
    public void setCommentPaginationInfo(CommentPaginationInfo commentPaginationInfo) {
        this.commentPaginationInfo = commentPaginationInfo;
    }

}
