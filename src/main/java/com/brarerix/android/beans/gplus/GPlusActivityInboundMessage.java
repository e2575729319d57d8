/*
 * Extends the common inbound message with fields for a GPlus activity: engagement counts, share
 * and comment permission flags, whether the user likes it, a page token, and a separate group of
 * fields describing an original message and its author. Every field is a nullable wrapper with a
 * plain getter and setter, so missing data stays distinct from zero or false. The class extends
 * InboundMessage directly, so InboundMessage.isFavourite returns false for it and never reads the
 * like flag held here.
 */
package com.brarerix.android.beans.gplus;

import com.brarerix.android.beans.inbound.InboundMessage;

public class GPlusActivityInboundMessage extends InboundMessage {

    /**
     * Kept as an opaque string; nothing here parses or advances it.
     */
    private String nextPageToken;

    /**
     * The Long counts are null until set, so callers must not unbox them without a null check.
     */
    private Long actualNumOfComments;

    private Long numOfPlusOned;

    private Long numOfShares;

    private Boolean canShare;

    private Boolean canComment;

    /**
     * Exposed as getUserLikes/setUserLikes rather than by the field name; isPublic likewise goes
     * through getPublic/setPublic.
     */
    private Boolean isUserLikes;

    /**
     * The originalMessage fields are flat strings, independent of the InboundProfile objects the
     * base class keeps for sender and receiver.
     */
    private String originalMessage;

    private String originalMessagePermaLink;

    private String originalMessageUserId;

    private String originalMessageUserScreenName;

    private String originalMessageUserProfileLink;

    private String originalMessageUserProfileImage;

    private Boolean isPublic;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public Long getActualNumOfComments() {
        return actualNumOfComments;
    }

    public void setActualNumOfComments(Long actualNumOfComments) {
        this.actualNumOfComments = actualNumOfComments;
    }

    public Long getNumOfPlusOned() {
        return numOfPlusOned;
    }

    public void setNumOfPlusOned(Long numOfPlusOned) {
        this.numOfPlusOned = numOfPlusOned;
    }

    public Long getNumOfShares() {
        return numOfShares;
    }

    public void setNumOfShares(Long numOfShares) {
        this.numOfShares = numOfShares;
    }

    public Boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(Boolean canShare) {
        this.canShare = canShare;
    }

    public Boolean getCanComment() {
        return canComment;
    }

    public void setCanComment(Boolean canComment) {
        this.canComment = canComment;
    }

    public Boolean getUserLikes() {
        return isUserLikes;
    }

    public void setUserLikes(Boolean isUserLikes) {
        this.isUserLikes = isUserLikes;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public String getOriginalMessagePermaLink() {
        return originalMessagePermaLink;
    }

    public void setOriginalMessagePermaLink(String originalMessagePermaLink) {
        this.originalMessagePermaLink = originalMessagePermaLink;
    }

    public String getOriginalMessageUserId() {
        return originalMessageUserId;
    }

    public void setOriginalMessageUserId(String originalMessageUserId) {
        this.originalMessageUserId = originalMessageUserId;
    }

    public String getOriginalMessageUserScreenName() {
        return originalMessageUserScreenName;
    }

    public void setOriginalMessageUserScreenName(String originalMessageUserScreenName) {
        this.originalMessageUserScreenName = originalMessageUserScreenName;
    }

    public String getOriginalMessageUserProfileLink() {
        return originalMessageUserProfileLink;
    }

    public void setOriginalMessageUserProfileLink(String originalMessageUserProfileLink) {
        this.originalMessageUserProfileLink = originalMessageUserProfileLink;
    }

    /**
     * Returns null, not false, when the visibility flag was never set.
     */
    public Boolean getPublic() {
        return isPublic;
    }

    public void setPublic(Boolean aPublic) {
        isPublic = aPublic;
    }

    public String getOriginalMessageUserProfileImage() {
        return originalMessageUserProfileImage;
    }

    public void setOriginalMessageUserProfileImage(String originalMessageUserProfileImage) {
        this.originalMessageUserProfileImage = originalMessageUserProfileImage;
    }
}
