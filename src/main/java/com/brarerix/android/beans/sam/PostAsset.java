/*
 * A post asset that holds post identifiers, a permalink, publish time and account, plus a parent
 * post asset id. It keeps common content and attachments alongside a set of per-channel overrides
 * held in PostAssetChannelContent. getType always reports POST.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.outbound.Attachment;

import java.util.Set;

public class PostAsset {

    private String postId;
    private String snMsgId;
    private String postPermalink;
    /**
     * The publish time is a primitive long, so it reads 0 when never set, while postAccountId
     * reads null.
     */
    private long postPublishedTime;
    /**
     * The common attachment type, content and attached assets apply to the post as a whole. Each
     * PostAssetChannelContent entry carries its own matching fields.
     */
    private Attachment.Type postCommonAttachmentType;
    private String postCommonContent;
    private String parentPostAssetId;

    /**
     * These sets hold AttachedMiniAsset objects, not strings. The shown implementations do not
     * override equals, so the set keeps distinct instances apart even when they have the same id.
     */
    private Set<AttachedMiniAsset> postCommonSAMIds;
    private Set<PostAssetChannelContent> postAssetChannelContent;

    private Long postAccountId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getSnMsgId() {
        return snMsgId;
    }

    public void setSnMsgId(String snMsgId) {
        this.snMsgId = snMsgId;
    }

    public String getPostPermalink() {
        return postPermalink;
    }

    public void setPostPermalink(String postPermalink) {
        this.postPermalink = postPermalink;
    }

    public long getPostPublishedTime() {
        return postPublishedTime;
    }

    public void setPostPublishedTime(long postPublishedTime) {
        this.postPublishedTime = postPublishedTime;
    }

    public Attachment.Type getPostCommonAttachmentType() {
        return postCommonAttachmentType;
    }

    public void setPostCommonAttachmentType(Attachment.Type postCommonAttachmentType) {
        this.postCommonAttachmentType = postCommonAttachmentType;
    }

    public String getPostCommonContent() {
        return postCommonContent;
    }

    public void setPostCommonContent(String postCommonContent) {
        this.postCommonContent = postCommonContent;
    }

    public Set<AttachedMiniAsset> getPostCommonSAMIds() {
        return postCommonSAMIds;
    }

    /**
     * The set is stored by reference. Edits the caller makes afterwards appear in this asset.
     */
    public void setPostCommonSAMIds(Set<AttachedMiniAsset> postCommonSAMIds) {
        this.postCommonSAMIds = postCommonSAMIds;
    }

    public Long getPostAccountId() {
        return postAccountId;
    }

    public void setPostAccountId(Long postAccountId) {
        this.postAccountId = postAccountId;
    }

    public String getParentPostAssetId() {
        return parentPostAssetId;
    }

    public void setParentPostAssetId(String parentPostAssetId) {
        this.parentPostAssetId = parentPostAssetId;
    }

    public Set<PostAssetChannelContent> getPostAssetChannelContent() {
        return postAssetChannelContent;
    }

    public void setPostAssetChannelContent(Set<PostAssetChannelContent> postAssetChannelContent) {
        this.postAssetChannelContent = postAssetChannelContent;
    }

    /**
     * Always returns POST, whatever the fields hold.
     */
    public SocialAssetType getType() {
        return SocialAssetType.POST;
    }

    /**
     * The text leaves out postAssetChannelContent, so per-channel detail has to be printed from
     * those entries separately. It ends with Object's class name and hash code.
     */
    @Override
    public String toString() {
        return "PostAsset{" +
                "postId='" + postId + '\'' +
                ", snMsgId='" + snMsgId + '\'' +
                ", postPermalink='" + postPermalink + '\'' +
                ", postPublishedTime=" + postPublishedTime +
                ", postCommonAttachmentType=" + postCommonAttachmentType +
                ", postCommonContent='" + postCommonContent + '\'' +
                ", postCommonSAMIds=" + postCommonSAMIds +
                ", postAccountId=" + postAccountId +
                ", parentPostAssetId='" + parentPostAssetId + '\'' +
                "} " + super.toString();
    }
}
