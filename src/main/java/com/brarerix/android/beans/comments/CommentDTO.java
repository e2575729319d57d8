/*
 * Carries one comment: its id, the asset it belongs to (id, class and client), an optional
 * UniversalMessageKey, the text and its media, the commenting user's id and date, and the
 * channelAssetId and channelCommentId strings. No constructor is declared, so every field starts
 * null and is filled through setters. Unlike AssetInfo, the class is not Serializable.
 */
package com.brarerix.android.beans.comments;

import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.inbound.Media;

import java.util.Date;
import java.util.List;

public class CommentDTO {
    private String id;

    private String assetId;

    private AssetClass assetClass;

    private Long clientId;

    private UniversalMessageKey universalMessageKey;

    private String comment;

    /**
     * The setter stores the caller's list itself and the getter returns that same list, so changes
     * made through either reference show up in this object.
     */
    private List<Media> mediaList;

    private Long commentingUser;

    /**
     * Date is mutable and is stored by reference, so a caller that later changes its Date also
     * changes this comment's date.
     */
    private Date commentedOnDate;

    /**
     * channelAssetId and channelCommentId are separate strings from assetId and id. Setting one
     * pair leaves the other unset.
     */
    private String channelAssetId;

    private String channelCommentId;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public UniversalMessageKey getUniversalMessageKey() {
        return universalMessageKey;
    }

    public void setUniversalMessageKey(UniversalMessageKey universalMessageKey) {
        this.universalMessageKey = universalMessageKey;
    }

    public Long getCommentingUser() {
        return commentingUser;
    }

    public void setCommentingUser(Long commentingUser) {
        this.commentingUser = commentingUser;
    }

    public Date getCommentedOnDate() {
        return commentedOnDate;
    }

    public void setCommentedOnDate(Date commentedOnDate) {
        this.commentedOnDate = commentedOnDate;
    }

    public String getChannelAssetId() {
        return channelAssetId;
    }

    public void setChannelAssetId(String channelAssetId) {
        this.channelAssetId = channelAssetId;
    }

    public String getChannelCommentId() {
        return channelCommentId;
    }

    public void setChannelCommentId(String channelCommentId) {
        this.channelCommentId = channelCommentId;
    }
}
