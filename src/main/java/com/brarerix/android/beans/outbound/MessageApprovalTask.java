/*
 * Treats a Message as one step in an approval flow and exposes the ApprovalTask getters for path,
 * step, change group, status, assignee, neighbouring task IDs, due date, actor, task version and
 * creation time. This class has no setters: the private fields are only read, and the protected
 * ones can be written by subclasses or same-package code. updateMessage applies an edit through
 * Message.updateDraft and then takes the task version from the request.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.api.dto.EditApproveMessageDTO;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.AssigneeType;

import java.util.Date;

public class MessageApprovalTask extends Message implements ApprovalTask {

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
	 * Held as a Long here, while PostApprovalTask stores its id as a String and converts it in
	 * getId.
	 */
	protected Long id;
	protected Long nextTaskId;
	protected Long prevTaskId;
	protected String dueDate;
	protected String taskType;
	protected Long actedOnUserId;
	protected Date actedOnDate;
	/**
	 * Starts at 0 and changes only when updateMessage copies in the request's value.
	 */
	protected int taskVersion = 0;
	protected Long createdTimeInMillis;

	@Override
	public String getApprovalPathId() {
		return this.approvalPathId;
	}

	@Override
	public int getStepId() {
		return this.stepId;
	}

	@Override
	public String getChangeGroupId() {
		return this.changeGroupId;
	}

	@Override
	public ApprovalStatus getCurrentStatus() {
		return this.currentStatus;
	}

	@Override
	public AssigneeType getAssigneeType() {
		return this.assigneeType;
	}

	@Override
	public Long getAssigneeId() {
		return this.assigneeId;
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public Long getNextTaskId() {
		return this.nextTaskId;
	}

	@Override
	public Long getPrevTaskId() {
		return this.prevTaskId;
	}

	@Override
	public String getDueDate() {
		return this.dueDate;
	}

	@Override
	public String getTaskType() {
		return this.taskType;
	}

	@Override
	public Long getActedOnUserId() {
		return this.actedOnUserId;
	}

	@Override
	public Date getActedOnDate() {
		return this.actedOnDate;
	}

	@Override
	public int getTaskVersion() {
		return taskVersion;
	}

	@Override
	public Long getCreatedTimeInMillis() {
		return createdTimeInMillis;
	}

	/**
	 * The request must be a MessageUpdateDTO for updateDraft to accept it. The message version is
	 * incremented, but the task version is copied: a task with message version 2 and task version
	 * 5, given a request with task version 6, ends at message version 3 and task version 6.
	 */
	public void updateMessage(EditApproveMessageDTO editApproveRequest) {
		updateDraft(editApproveRequest);
		this.taskVersion = editApproveRequest.getTaskVersion();
	}
}
