package com.brarerix.android.beans.facebook;

import com.brarerix.android.beans.inbound.InboundMessage;
import java.io.Serializable;

/**
 * Inbound post on a page, with the page's like and hidden state.
 */
public class FacebookPostMessage extends InboundMessage implements Serializable {

    private boolean likeFlag;
    /**
     * hidden is a Boolean and stays null until set, so getHidden can return null though setHidden
     * takes a boolean.
     */
    private Boolean hidden;

    public boolean getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
