package com.brarerix.android.api.dto;

import java.util.List;

/**
 * Body of a bulk approve or reject (PUT /publishing/bulkApprove|bulkReject): one comment for all
 * the approval tasks, each given with the version the client last saw.
 */
public class ApprovalBulkActionRequest {

    private String comment;
    /**
     * One entry per task, and the single comment applies to all of them.
     */
    private List<ApprovalTaskEntity> approvalTaskEntities;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<ApprovalTaskEntity> getApprovalTaskEntities() {
        return approvalTaskEntities;
    }

    public void setApprovalTaskEntities(List<ApprovalTaskEntity> approvalTaskEntities) {
        this.approvalTaskEntities = approvalTaskEntities;
    }

    public static class ApprovalTaskEntity {
        /**
         * Boxed, so an unset id stays null.
         */
        private Long taskId;
        /**
         * Primitive, so it reads 0 until it is set.
         */
        private int taskVersion;

        public Long getTaskId() {
            return taskId;
        }

        public void setTaskId(Long taskId) {
            this.taskId = taskId;
        }

        public int getTaskVersion() {
            return taskVersion;
        }

        public void setTaskVersion(int taskVersion) {
            this.taskVersion = taskVersion;
        }
    }
}
