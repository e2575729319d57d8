/*
 * Pairs a string value with the time it was assigned. The no-argument constructor leaves the value
 * null and the time 0. The two-argument constructor stores both exactly as given, without any
 * checks.
 */
package com.brarerix.android.beans.casemanagment;

public class CustomPropertyValueAssignmentInfo {
    private String value;
    private long assignmentTime;

    public CustomPropertyValueAssignmentInfo() {

    }

    public CustomPropertyValueAssignmentInfo(String value, long assignmentTime) {
        this.value = value;
        this.assignmentTime = assignmentTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getAssignmentTime() {
        return assignmentTime;
    }

    public void setAssignmentTime(long assignmentTime) {
        this.assignmentTime = assignmentTime;
    }

}
