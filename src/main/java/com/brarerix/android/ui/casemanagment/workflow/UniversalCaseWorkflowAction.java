/*
 * Lists the workflow actions that can run on cases, each tied to a string resource id that
 * getTitle returns for its title.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import com.brarerix.android.R;

public enum UniversalCaseWorkflowAction {
	WorkflowActionStatus(R.string.status), WorkflowActionPriority(R.string.priority), WorkflowActionTag(R.string.tags),
	WorkflowActionType(R.string.case_type), WorkflowActionAssign(R.string.assign), WorkflowActionQueues(R.string.queues), WorkflowActionPartnerQueuesOnly(R.string.client_queues),
	WorkflowActionClientQueuesOnly(R.string.partner_queues),
	WorkFlowActionMacro(R.string.macro),WorkflowSentiment(R.string.sentiment);

	private int mTitle;

	/**
	 * Each constant passes its title resource id, kept unchanged in mTitle.
	 */
	UniversalCaseWorkflowAction(int title) {
		mTitle = title;
	}

	public int getTitle() {
		return mTitle;
	}
}
