/*
 * Records who a case is assigned to, who assigned it and when, as nullable Long values that Gson
 * maps under keys from UniversalMessageFieldMapping. UniversalCaseWorkflow nests it under uAD.
 */
package com.brarerix.android.beans.casemanagment;

import com.google.gson.annotations.SerializedName;

public class UserAssignmentDetails {
    public UserAssignmentDetails() {
        super();
    }

    /**
     * The boxed Long keeps an absent key as null rather than 0.
     */
    @SerializedName(value = UniversalMessageFieldMapping.assignedToUserId)
    private Long assignedToUserId;

    @SerializedName(value = UniversalMessageFieldMapping.assignmentTime)
    private Long assignmentTime;

    @SerializedName(value = UniversalMessageFieldMapping.assignedByUserId)
    private Long assignedByUserId;

    public Long getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(Long assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public Long getAssignmentTime() {
        return assignmentTime;
    }

    public void setAssignmentTime(Long assignmentTime) {
        this.assignmentTime = assignmentTime;
    }

    public Long getAssignedByUserId() {
        return assignedByUserId;
    }

    public void setAssignedByUserId(Long assignedByUserId) {
        this.assignedByUserId = assignedByUserId;
    }

    /**
     * Prints the fields in to, by, time order rather than declaration order, and shows unset
     * values as null.
     */
    @Override
    public String toString() {
        return "UserAssignmentDetails{" +
                "assignedToUserId=" + assignedToUserId +
                ", assignedByUserId=" + assignedByUserId +
                ", assignmentTime=" + assignmentTime +
                '}';
    }
}
