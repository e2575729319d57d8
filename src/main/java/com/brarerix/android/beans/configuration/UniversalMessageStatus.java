package com.brarerix.android.beans.configuration;

import java.io.Serializable;

/**
 * A workflow status a message may be given.
 */
public class UniversalMessageStatus implements Serializable {

    /**
     * status holds the value and displayName its label, and the two may differ.
     */
    private String status;
    private String displayName;

    public String getStatus() {
        return status;
    }

    public String getDisplayName() {
        return displayName;
    }

}
