package com.brarerix.android.beans.approval;

import java.io.Serializable;

/**
 * Approval path that an outbound message can be sent through.
 */
public class ApprovalPath implements Serializable {

    /**
     * There are no setters, and either field may be null.
     */
    private String id;
    private String approvalPathName;

    public String getId() {
        return id;
    }

    public String getApprovalPathName() {
        return approvalPathName;
    }

}
