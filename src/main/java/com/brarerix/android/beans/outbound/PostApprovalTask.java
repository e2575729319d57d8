/*
 * Treats a Post as one step in an approval flow and implements ApprovalTask in the same way as
 * MessageApprovalTask. Here, though, each task field has a setter, and the task id is stored as a
 * String and turned into a Long only when read. updateApprovalMessage applies an edit through
 * Post.updatePost and then takes the task version from the request.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.api.dto.EditApproveRequest;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.AssigneeType;

import java.util.Date;

public class PostApprovalTask extends Post implements ApprovalTask {

	@SuppressWarnings("unused")
	private String approvalPathId;
	@SuppressWarnings("unused")
	private int stepId;
	@SuppressWarnings("unused")
	private String changeGroupId;
	@SuppressWarnings("unused")
	private ApprovalStatus currentStatus;

	protected AssigneeType assigneeType;
	protected Long assigneeId;
	/**
	 * Stored as text; getId is the only place it becomes a number.
	 */
	protected String id;
	protected Long nextTaskId;
	protected Long prevTaskId;
	protected String dueDate;
	protected String taskType;
	protected Long actedOnUserId;
	protected Date actedOnDate;
	protected int taskVersion = 0;
	protected Long createdTimeInMillis;

	@Override
	public String getApprovalPathId() {
		return this.approvalPathId;
	}

	public void setApprovalPathId(String approvalPathId) {
		this.approvalPathId = approvalPathId;
	}

	@Override
	public int getStepId() {
		return this.stepId;
	}

	public void setStepId(int stepId) {
		this.stepId = stepId;
	}

	@Override
	public String getChangeGroupId() {
		return this.changeGroupId;
	}

	public void setChangeGroupId(String changeGroupId) {
		this.changeGroupId = changeGroupId;
	}

	@Override
	public ApprovalStatus getCurrentStatus() {
		return this.currentStatus;
	}

	public void setCurrentStatus(ApprovalStatus currentStatus) {
		this.currentStatus = currentStatus;
	}

	@Override
	public AssigneeType getAssigneeType() {
		return this.assigneeType;
	}

	public void setAssigneeType(AssigneeType assigneeType) {
		this.assigneeType = assigneeType;
	}

	@Override
	public Long getAssigneeId() {
		return this.assigneeId;
	}

	public void setAssigneeId(Long assigneeId) {
		this.assigneeId = assigneeId;
	}

	/**
	 * Long.parseLong throws for null, blank, non-numeric, spaced or out-of-range text, and the
	 * catch turns every such case into 0. So "42" gives 42, while null, "abc", " 42" or
	 * "99999999999999999999" all give 0, and the result is never null.
	 */
	@Override
	public Long getId() {
		Long id = 0L;
		try {
			id = Long.parseLong(this.id);
		} catch (Exception e) {
			// missing or non-numeric id falls back to 0
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public Long getNextTaskId() {
		return this.nextTaskId;
	}

	public void setNextTaskId(Long nextTaskId) {
		this.nextTaskId = nextTaskId;
	}

	@Override
	public Long getPrevTaskId() {
		return this.prevTaskId;
	}

	public void setPrevTaskId(Long prevTaskId) {
		this.prevTaskId = prevTaskId;
	}

	@Override
	public String getDueDate() {
		return this.dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	@Override
	public String getTaskType() {
		return this.taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	@Override
	public Long getActedOnUserId() {
		return this.actedOnUserId;
	}

	public void setActedOnUserId(Long actedOnUserId) {
		this.actedOnUserId = actedOnUserId;
	}

	@Override
	public Date getActedOnDate() {
		return this.actedOnDate;
	}

	public void setActedOnDate(Date actedOnDate) {
		this.actedOnDate = actedOnDate;
	}

	@Override
	public int getTaskVersion() {
		return taskVersion;
	}

	/**
	 * Sets the value directly; updateApprovalMessage also overwrites it from the request.
	 */
	public void setTaskVersion(int taskVersion) {
		this.taskVersion = taskVersion;
	}

	@Override
	public Long getCreatedTimeInMillis() {
		return createdTimeInMillis;
	}

	public void setCreatedTimeInMillis(Long createdTimeInMillis) {
		this.createdTimeInMillis = createdTimeInMillis;
	}

	/**
	 * The request must be a PostUpdateRequestDTO for updatePost to accept it. updatePost runs
	 * first and bumps the post version; the task version is then copied from the request, not
	 * incremented.
	 */
	public void updateApprovalMessage(EditApproveRequest editApproveRequest) {
		updatePost(editApproveRequest);
		this.taskVersion = editApproveRequest.getTaskVersion();
		
	}

}
