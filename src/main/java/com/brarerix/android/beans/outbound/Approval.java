/*
 * Holds one approval decision: an option, an approver user id, an approval path id and a comment.
 * newApproval builds a field-by-field copy, and the rest are plain accessors.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.beans.enums.ApprovalOption;

public class Approval {

	/**
	 *
	 * create a clone of approval starting by it's approval Option
	 */
	public static Approval newApproval(Approval approval) {
		// The source must be non-null, because the next line reads approval.approvalOption and
		// would throw NullPointerException. The four values are assigned by reference into a fresh
		// instance, so later setter calls on either object leave the other unchanged.
		Approval newApproval = new Approval();
		newApproval.setApprovalOption(approval.approvalOption);
		newApproval.setApproverUserId(approval.getApproverUserId());
		newApproval.setApprovalPathId(approval.getApprovalPathId());
		newApproval.setComment(approval.getComment());
		return newApproval;
	}

	private ApprovalOption approvalOption;
	private Long approverUserId;
	private String approvalPathId;
	private String comment;

	public ApprovalOption getApprovalOption() {
		return approvalOption;
	}

	public void setApprovalOption(ApprovalOption approvalOption) {
		this.approvalOption = approvalOption;
	}

	public Long getApproverUserId() {
		return approverUserId;
	}

	public void setApproverUserId(Long approverUserId) {
		this.approverUserId = approverUserId;
	}

	public String getApprovalPathId() {
		return approvalPathId;
	}

	public void setApprovalPathId(String approvalPathId) {
		this.approvalPathId = approvalPathId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
