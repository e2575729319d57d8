/*
 * Lists the workflow actions for an inbound message, each paired with the string resource used as
 * its title.
 */
package com.brarerix.android.ui.common;

import com.brarerix.android.R;

public enum InboundMessageWorkflowAction {
    WorkflowActionStatus(R.string.status),
    WorkflowActionAssign(R.string.assign),
    WorkflowActionQueues(R.string.queues),
    WorkflowActionPartnerQueuesOnly(R.string.partner_queues),
    WorkflowActionClientQueuesOnly(R.string.client_queues),
    WorkFlowActionMacro(R.string.macro),
    WorkflowSpam(R.string.spam),
    WorkflowSentiment(R.string.sentiment);

    /**
     * An R.string id, not text; callers resolve it.
     */
    private int mTitle;

    private InboundMessageWorkflowAction(int title) {
        this.mTitle = title;
    }

    public int getTitle() {
        return mTitle;
    }
}
