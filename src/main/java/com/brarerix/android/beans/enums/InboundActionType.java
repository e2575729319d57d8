/*
 * Gives each inbound-message action constant a display label, which toString also returns. Labels
 * repeat across channels: "Like", "Unlike", "Reply" and "Comment" each belong to three constants.
 * A label therefore cannot identify a constant; name() stays unique.
 */
package com.brarerix.android.beans.enums;

public enum InboundActionType {
    InboundActionTypeSendEmail("Email"),
    InboundActionTypeArchive("Archive"),
    InboundActionTypeUnarchive("Unarchive"),
    InboundActionOpenInChannel("Open in Channel"),
    InboundActionTypeHide("Hide"),
    InboundActionTypeUnhide("Unhide"),
    InboundActionTypeDelete("Delete"),
    InboundActionTypeTwitterDirectMessage("Direct Message"),
    InboundActionTypeTwitterReply("Reply"),
    InboundActionTypeTwitterReplyAll("Reply All"),
    InboundActionTypeTwitterRetweet("Retweet"),
    InboundActionTypeTwitterEditableRetweet("Editable Retweet"),
    InboundActionTypeTwitterLike("Like"),
    InboundActionTypeTwitterUnlike("Unlike"),
    InboundActionTypeFacebookLike("Like"),
    InboundActionTypeFacebookUnlike("Unlike"),
    InboundActionTypeFacebookReply("Reply"),
    InboundActionTypeFacebookComment("Comment"),
    InboundActionTypeFacebookCommentOnPost("Comment on Post"),
    InboundActionTypeFacebookReplyOnComment("Reply on Comment"),
    InboundActionTypeGPlusComment("Comment"),
    InboundActionTypeGPlusUpdate("Update"),
    InboundActionTypeGPlusReply("Reply"),
    InboundActionTypeGPlusShare("Share"),
    InboundActionTypeInstagramLike("Like"),
    InboundActionTypeInstagramUnlike("Unlike"),
    InboundActionTypeInstagramComment("Comment"),
    InboundActionTypeTranslateMessage("Translate");

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    private InboundActionType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Because toString returns the label, anything relying on toString shows "Reply" rather than
     * the constant name. valueOf(toString()) fails here, so lookups must use name().
     */
    public String toString() {
        return this.getDisplayName();
    }
}
