/*
 * Pairs a free-text comment with an integer task version; comment starts null and taskVersion
 * starts at 0 until the setters run.
 */
package com.brarerix.android.api.dto;

public class ApprovalActionRequest  {

    private String comment;
    private int taskVersion;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

}
