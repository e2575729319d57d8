/*
 * Host callbacks for a workflow step. WorkflowActionActivity implements them: next becomes either
 * a note step or an immediate request, and success or failure finishes the activity with a result
 * code.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;

import java.util.List;

public interface WorkflowActionCallbacks {

    void onNextButtonPressed(InboundMessageWorkflowAction workflowAction, WorkflowActionActivity.WorkflowActionMode workflowActionMode);

    void onRequestFailed();

    void onWorkflowActionSuccess(InboundMessageWorkflowAction workflowAction, List<InboundMessage> inboundMessages);

    void onWorkflowActionFailed(InboundMessageWorkflowAction workflowAction);
}
