/*
 * Read-only view of one step in an approval chain. It exposes ids linking to the previous and next
 * tasks, a step number, the assignee, status and a version. Times appear in three forms: a Date
 * for the action time, a String due date and a Long millisecond creation time.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.AssigneeType;

import java.util.Date;

public interface ApprovalTask {

	String getTaskType();

	Long getId();

	Long getNextTaskId();

	Long getPrevTaskId();

	String getChangeGroupId();

	int getStepId();

	AssigneeType getAssigneeType();

	Long getAssigneeId();

	String getApprovalPathId();

	ApprovalStatus getCurrentStatus();

	Date getActedOnDate();

	String getDueDate();

	Long getActedOnUserId();

	Long getCreatedTimeInMillis();

	int getTaskVersion();

}
