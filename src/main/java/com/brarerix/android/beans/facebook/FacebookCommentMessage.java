/*
 * Holds a comment received on a Facebook post. It extends the shared inbound message with a link
 * to its parent post and the parent's profile and status ids, plus like and hidden flags.
 */
package com.brarerix.android.beans.facebook;

import com.brarerix.android.beans.inbound.InboundMessage;

import java.io.Serializable;

public class FacebookCommentMessage extends InboundMessage implements Serializable{

    private FacebookPostMessage parentMessage;
    private String parentProfileId;
    private String parentStatusId;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean likeFlag;

    /**
     * Boxed, so it can also be null, meaning the hidden state was never set, which is distinct
     * from true or false.
     */
    private Boolean hidden;


    public FacebookPostMessage getParentMessage() {
        return parentMessage;
    }

    public String getParentStatusId() {
        return parentStatusId;
    }

    public void setParentStatusId(String parentStatusId) {
        this.parentStatusId = parentStatusId;
    }

    public String getParentProfileId() {
        return parentProfileId;
    }

    public void setParentProfileId(String parentProfileId) {
        this.parentProfileId = parentProfileId;
    }

    public void setParentMessage(FacebookPostMessage parentMessage) {
        this.parentMessage = parentMessage;
    }

    public boolean getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

}
