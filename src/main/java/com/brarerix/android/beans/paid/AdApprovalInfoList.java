/*
 * Holds an approval task's id, version and entity type as plain mutable fields, each with a getter
 * and a setter. All three are object types, so each getter returns null until its setter has been
 * called.
 */
package com.brarerix.android.beans.paid;

public class AdApprovalInfoList
{
    private Long approvalTaskId;
    private Long approvalTaskVersion;
    private String entityType;

    public Long getApprovalTaskVersion()
    {
        return approvalTaskVersion;
    }

    public void setApprovalTaskVersion(Long approvalTaskVersion)
    {
        this.approvalTaskVersion = approvalTaskVersion;
    }

    public String getEntityType()
    {
        return entityType;
    }

    public void setEntityType(String entityType)
    {
        this.entityType = entityType;
    }

    public Long getApprovalTaskId()
    {
        return approvalTaskId;
    }

    public void setApprovalTaskId(Long approvalTaskId)
    {
        this.approvalTaskId = approvalTaskId;
    }
}
