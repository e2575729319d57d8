/*
 * Holds who a message is assigned to, who assigned it and when, as three nullable Long values that
 * start null and change only through setters.
 */
package com.brarerix.android.beans.inbound;

import java.io.Serializable;

/**
 * Who a message is assigned to, by whom and when.
 */
public class UserAssignmentDetails implements Serializable {

    private Long assignedToUserId;
    private Long assignedByUserId;
    private Long assignmentTime;

    public Long getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(Long assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public void setAssignedByUserId(Long assignedByUserId) {
        this.assignedByUserId = assignedByUserId;
    }

    /**
     * Returns null when no time was set; unboxing that into a long throws NullPointerException.
     */
    public Long getAssignmentTime() {
        return assignmentTime;
    }

}
