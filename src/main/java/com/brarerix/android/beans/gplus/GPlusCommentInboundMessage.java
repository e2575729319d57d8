/*
 * Adds one nullable plus-one count to the common inbound message fields; null means it was never
 * set.
 */
package com.brarerix.android.beans.gplus;

import com.brarerix.android.beans.inbound.InboundMessage;

public class GPlusCommentInboundMessage extends InboundMessage {

    private Long numOfPlusOned;

    public Long getNumOfPlusOned() {
        return numOfPlusOned;
    }

    public void setNumOfPlusOned(Long numOfPlusOned) {
        this.numOfPlusOned = numOfPlusOned;
    }
}
