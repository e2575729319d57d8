/*
 * Plain data holder for marking a post as published, with a getter and setter for each field and
 * no checks. postId is a nullable Long, while version is a primitive int that reads 0 until it is
 * set.
 */
package com.brarerix.android.ui.common.outbound.message;

public class MarkPostAsPublishedRequestDTO {

    private Long postId;
    private int version;
    private String permalink;
    private String statusId;

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
