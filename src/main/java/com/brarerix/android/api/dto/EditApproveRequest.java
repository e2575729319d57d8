/*
 * Combines the fields of a post update request with a task version and a comment in one request
 * object.
 */
package com.brarerix.android.api.dto;

public class EditApproveRequest extends PostUpdateRequestDTO {
    private int taskVersion;
    private String comment;


    /**
     * Leaves all fields at their defaults, to be filled through setters.
     */
    public EditApproveRequest() {
    }

    /**
     * Reads eight fields through the given request's getters and adds taskVersion and comment; any
     * other field of PostUpdateRequestDTO keeps its default.
     */
    public EditApproveRequest(PostUpdateRequestDTO postUpdateRequestDTO, int taskversion, String comment) {
        this.postId = postUpdateRequestDTO.getPostId();
        this.version = postUpdateRequestDTO.getVersion();
        this.content = postUpdateRequestDTO.getContent();
        this.taxonomy = postUpdateRequestDTO.getTaxonomy();
        this.scheduledDate = postUpdateRequestDTO.getScheduledDate();
        this.audienceTarget = postUpdateRequestDTO.getAudienceTarget();
        this.additional = postUpdateRequestDTO.getAdditional();
        this.approval = postUpdateRequestDTO.getApproval();
        taskVersion = taskversion;
        this.comment = comment;
    }

    public int getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
