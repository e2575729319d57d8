/*
 * Lists the actions that can be offered on an outbound message, each paired with the user-facing
 * label that toString returns.
 */
package com.brarerix.android.beans.enums;

/**
 * This class represents various actions which can be called on the outbound
 * message.
 *
 */
public enum OutboundActionType {
	EditDraftMessage("Edit"),
	DeleteDraftMessage("Delete"),
	PublishOnInstagram("Publish on Instagram"),
	MarkAsPublished("Mark As Published"),
	EditScheduledMessage("Edit"),
	RescheduleScheduledMessage("Reschedule"),
	RecallScheduledMessage("Recall"),
	SuggestScheduledMessage("Suggest"),
	DeleteScheduledMessage("Delete"),
	PublishNowNativelyScheduledMessage("Publish Now"),
	EditFailedMessage("Edit"),
	RecallFailedMessage("Recall"),
	EditApprovalMessage("Edit"),
	EditAndApproveApprovalMessage("Edit & Approve"),
	ApproveApprovalMessage("Approve"),
	RejectApprovalMessage("Reject"),
	RecallApprovalMessage("Recall"),
	RepublishSentMessage("Republish"),
	SuggestSentMessage("Suggest"),
	OpenPermalinkSentMessage("Open in Channel"),
	TranslateMessage("Translate");

	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	private OutboundActionType(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the label instead of the constant name, so anything that renders the enum through
	 * toString shows text such as "Edit & Approve". name() and valueOf still use the constant
	 * names. Labels repeat, for example "Edit" for four constants, so a label does not identify
	 * the action.
	 */
	@Override
	public String toString() {
		return getDisplayName();
	}
}
