/*
 * Holds a Facebook private message as an inbound message with one extra boxed flag, canReply,
 * which stays null until set.
 */
package com.brarerix.android.beans.facebook;

import com.brarerix.android.beans.inbound.InboundMessage;

import java.io.Serializable;

public class FacebookPrivateMessage extends InboundMessage implements Serializable{

    private Boolean canReply;

    public Boolean getCanReply() {
        return canReply;
    }

    public void setCanReply(Boolean canReply) {
        this.canReply = canReply;
    }
}
