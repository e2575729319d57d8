package com.brarerix.android.beans.paid;

/**
 * Who an ad is assigned to and by whom; all fields are nullable.
 */
public class UserAssignmentDetails {

    /**
     * The user ID of the person the ad has been assigned to.
     */
    private Long assignedToUserId;

    /**
     * The user ID of the person who assigned the ad.
     */
    private Long assignedByUserId;

    /**
     * assignmentTime - the time at which the assignment was made.
     */
    private Long assignmentTime;

    /**
     * assignedToQueryField - name/label of the person the ad is assigned to.
     */
    private String assignedToQueryField;

    /**
     * Name or label of the person who assigned the ad, the counterpart of assignedToQueryField.
     */
    private String assignedByQueryField;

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

    public String getAssignedToQueryField() {
        return assignedToQueryField;
    }

    public void setAssignedToQueryField(String assignedToQueryField) {
        this.assignedToQueryField = assignedToQueryField;
    }

    public Long getAssignedByUserId() {
        return assignedByUserId;
    }

    public void setAssignedByUserId(Long assignedByUserId) {
        this.assignedByUserId = assignedByUserId;
    }

    public String getAssignedByQueryField() {
        return assignedByQueryField;
    }

    public void setAssignedByQueryField(String assignedByQueryField) {
        this.assignedByQueryField = assignedByQueryField;
    }

    /**
     * Prints only the assigned-to side and the time; the assigned-by fields are left out, and the
     * label still reads AssignedToDetails.
     */
    @Override
    public String toString() {
        return "AssignedToDetails{" +
                "assignedToUserId=" + assignedToUserId +
                ", assignmentTime=" + assignmentTime +
                ", assignedToQueryField='" + assignedToQueryField + '\'' +
                '}';
    }

}
