/*
 * Starts the workflow-action screen for one or several inbound messages and routes that screen's
 * result back to a message list fragment. Both public entry points lead into one private method.
 * That method builds the intent through IntentHelper, picks a request code from the action type
 * and starts the activity for result. The host activity is expected to pass its onActivityResult
 * arguments on to onActivityResult here. That method clears any bulk selection, then refreshes the
 * fragment according to the request code that came back and whether the screen returned RESULT_OK.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.core.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * This helper class implements method to handle different workflow actions.
 *
 * Activity which wishes to perform these workflow action must delegate the
 * actions to this helper and then return to {@code AbstractInboundMessageListFragment}
 */

public class InboundWorkflowActionHelper {

	public static void onWorkflowPropertySelected(BaseActivity activity, InboundMessageWorkflowAction workflowAction, InboundMessage inboundMessage) {
		// Wraps the single message in a one-element list with NORMAL_MODE, so single and bulk
		// callers share one code path.
		onWorkflowPropertySelected(activity, workflowAction, Arrays.asList(inboundMessage), WorkflowActionActivity.WorkflowActionMode.NORMAL_MODE);
	}
	
	public static void onWorkflowPropertySelected(BaseActivity activity, InboundMessageWorkflowAction workflowAction, List<InboundMessage> inboundMessages) {
		// A list of messages always opens the screen in BULK_ACTION_MODE.
		onWorkflowPropertySelected(activity, workflowAction, inboundMessages, WorkflowActionActivity.WorkflowActionMode.BULK_ACTION_MODE);
	}
	
	private static void onWorkflowPropertySelected(BaseActivity activity, InboundMessageWorkflowAction workflowPropertyType, List<InboundMessage> inboundMessages, WorkflowActionActivity.WorkflowActionMode workflowActionMode) {
		Intent intent = IntentHelper.intentForWorkflowAction(activity, inboundMessages, workflowPropertyType, workflowActionMode);
		int requestCode;
		// Only the macro action has its own request code and every other action falls to the
		// properties code; onActivityResult relies on this pairing to choose how to refresh.
		switch (workflowPropertyType) {
		case WorkFlowActionMacro:
			// Apply macro request
			requestCode = IntentRequestCodeConstants.REQUEST_CODE_OPEN_MACRO_LIST;
			break;
		default:
			// Workflow properties request
			requestCode = IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_MESSAGE_WORKFLOW_PROPERTIES;
			break;
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void onActivityResult(AbstractInboundMessageListFragment fragment, int requestCode, int resultCode, Intent data) {
		if (fragment != null) {
			// The selection is discarded for any request code and any result code, including a
			// cancel, before the switch looks at them.
			if (fragment instanceof AbstractInboundMessageListBulkActionFragment) {
				((AbstractInboundMessageListBulkActionFragment)fragment).discardSelection();
			}
			
			switch (requestCode) {
				// A properties change revalidates the messages before refreshing, while a macro
				// result only forces a refresh; unrelated request codes are ignored.
				case IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_MESSAGE_WORKFLOW_PROPERTIES:
					if (resultCode == Activity.RESULT_OK) {
						fragment.validateMessagesAndRefresh();
					}
					break;
				
				case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MACRO_LIST:
					if (resultCode == Activity.RESULT_OK) {
						fragment.forceRefresh();
					}
					break;
				
				default:
					break;
			}
		}
	}
}
