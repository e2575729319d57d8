package com.brarerix.android.beans.outbound;

import java.io.Serializable;

/**
 * Error reported for a post that could not be published.
 */
public class PublishError implements Serializable {

    /**
     * May be null, since the class itself never sets it.
     */
    private String userMessage;

    public String getUserMessage() {
        return userMessage;
    }

}
