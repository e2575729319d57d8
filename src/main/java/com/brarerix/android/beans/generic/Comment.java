/*
 * Holds one comment or note on an asset: the author, the text, when it was made and last updated,
 * and the asset it refers to, identified by an AssetClass and an asset id. Partner and client ids
 * set its scope, and isPartnerNote decides its kind only from whether a client id is present.
 * Everything else is plain get/set state with no validation, so any id, date or text may be null.
 */
package com.brarerix.android.beans.generic;

import com.brarerix.android.beans.properties.AssetClass;

import java.util.Date;

public class Comment {

    private Long partnerId;
    private Long clientId;
    private String id;
    private String comment;
    private Long commentingUser;
    private Date commentedOnDate;
    /**
     * onAsset and assetId are independent fields, and no method here checks one against the other.
     */
    private AssetClass onAsset;
    private String assetId;
    private Date commentUpdateDate;

    public Long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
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

    public AssetClass getOnAsset() {
        return onAsset;
    }

    public void setOnAsset(AssetClass onAsset) {
        this.onAsset = onAsset;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public Date getCommentUpdateDate() {
        return commentUpdateDate;
    }

    public void setCommentUpdateDate(Date commentUpdateDate) {
        this.commentUpdateDate = commentUpdateDate;
    }

    /**
     * True exactly when clientId is null, whatever partnerId holds: partnerId 5 with clientId null
     * gives true, while clientId 7 gives false.
     */
    public boolean isPartnerNote() {
        return clientId == null;
    }

    /**
     * Prints id and text first, then the dates, the asset and the owner ids; a null field prints
     * as the word null.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "id='" + id + '\'' +
                ", comment='" + comment + '\'' +
                ", commentingUser=" + commentingUser +
                ", commentedOnDate=" + commentedOnDate +
                ", commentUpdateDate=" + commentUpdateDate +
                ", onAsset=" + onAsset +
                ", assetId='" + assetId + '\'' +
                ", partnerId=" + partnerId +
                ", clientId=" + clientId +
                '}';
    }
}
