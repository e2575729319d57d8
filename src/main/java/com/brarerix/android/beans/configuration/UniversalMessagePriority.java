package com.brarerix.android.beans.configuration;

import java.io.Serializable;

/**
 * A workflow priority a message may be given.
 */
public class UniversalMessagePriority implements Serializable {

    /**
     * The only field, with no display name, unlike UniversalMessageStatus.
     */
    private String priority;

    public String getPriority() {
        return priority;
    }

}
