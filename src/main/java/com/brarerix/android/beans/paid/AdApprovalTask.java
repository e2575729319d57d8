/*
 * Holds the state of one approval task: its assignee, step, owner, timestamps, version, due and
 * acted-on data, neighbouring task ids, status and the ad entity it concerns. The class declares
 * only getters, with no setters and no constructor logic. A fresh instance therefore holds Java
 * defaults, except for version and currentStatus, which have initialisers.
 */
package com.brarerix.android.beans.paid;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class AdApprovalTask
{
    private Long id;
    /**
     * This is a primitive int, so getStepId returns 0 rather than null when no step has been
     * stored.
     */
    private int stepId;
    private Long assigneeId;
    private AssigneeType assigneeType;
    private Long ownerUserId;
    private Long createdTime;
    private Long modifiedTime;
    private Long createdTimeInMillis;
    /**
     * Starts at 0 rather than null, so getVersion on a fresh task returns 0L.
     */
    private Long version = (long) 0;
    private String adCollectionId;
    private String approvalPathId;
    private String changeGroupId;
    private String approvalObjectId;
    private Date dueDate;
    /**
     * Both neighbour ids are boxed Longs and stay null unless they are assigned.
     */
    private Long nextTaskId;
    private Long prevTaskId;
    private Date actedOnDate;
    private Long actedOnUserId;
    private TaskType taskType;
    private AdEntity adEntity;
    /**
     * These are primitive flags, so isDeleted and isInactive report false unless they are
     * assigned.
     */
    private boolean deleted;
    private boolean inactive;
    private UserAssignmentDetails userAssignmentDetails;
    /**
     * Defaults to TaskStatus.NEW, so getCurrentStatus returns a non-null value on a fresh task.
     */
    private TaskStatus currentStatus = TaskStatus.NEW;

    /**
     * Unlike version and currentStatus, both maps start null. Their getters return the live map,
     * so changes made through them alter this task.
     */
    private Map<String, List<String>> additional;

    private Map<String, Object> lookUpValues;

    public int getStepId()
    {
        return stepId;
    }

    public Long getId()
    {
        return id;
    }

    public Long getAssigneeId()
    {
        return assigneeId;
    }

    public Long getNextTaskId()
    {
        return nextTaskId;
    }

    public Long getPrevTaskId()
    {
        return prevTaskId;
    }

    public Long getOwnerUserId()
    {
        return ownerUserId;
    }

    public Long getCreatedTime()
    {
        return createdTime;
    }

    public Long getModifiedTime()
    {
        return modifiedTime;
    }

    public Long getActedOnUserId()
    {
        return actedOnUserId;
    }

    public Long getVersion()
    {
        return version;
    }

    public Long getCreatedTimeInMillis()
    {
        return createdTimeInMillis;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public boolean isInactive()
    {
        return inactive;
    }

    public String getAdCollectionId()
    {
        return adCollectionId;
    }

    public String getApprovalPathId()
    {
        return approvalPathId;
    }

    public String getChangeGroupId()
    {
        return changeGroupId;
    }

    public String getApprovalObjectId()
    {
        return approvalObjectId;
    }

    public Date getDueDate()
    {
        return dueDate;
    }

    public Date getActedOnDate()
    {
        return actedOnDate;
    }

    public TaskType getTaskType()
    {
        return taskType;
    }

    public AdEntity getAdEntity()
    {
        return adEntity;
    }

    public AssigneeType getAssigneeType()
    {
        return assigneeType;
    }

    public UserAssignmentDetails getUserAssignmentDetails()
    {
        return userAssignmentDetails;
    }

    public TaskStatus getCurrentStatus()
    {
        return currentStatus;
    }

    public Map<String, List<String>> getAdditional()
    {
        return additional;
    }

    public Map<String, Object> getLookUpValues()
    {
        return lookUpValues;
    }
}
