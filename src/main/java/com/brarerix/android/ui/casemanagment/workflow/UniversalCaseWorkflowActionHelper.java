/*
 * Launches the workflow action activity for one or many cases and routes its result back to the
 * case list. The single-case overload wraps the case in a list and uses NORMAL_MODE. The list
 * overload uses BULK_ACTION_MODE. Macros get their own request code, and onActivityResult maps
 * each code back to a refresh call on the list fragment.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.casemanagment.UniversalCaseListFragment;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionActivity.WorkflowActionMode;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.core.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

public class UniversalCaseWorkflowActionHelper {
	public static void onWorkflowPropertySelected(BaseActivity activity, UniversalCaseWorkflowAction workflowAction, UniversalCase universalCase) {
		// singletonList gives an immutable list of exactly one case.
		onWorkflowPropertySelected(activity,workflowAction,Collections.singletonList(universalCase), WorkflowActionMode.NORMAL_MODE);
	}

	public static void onWorkflowPropertySelected(BaseActivity activity, UniversalCaseWorkflowAction workflowAction, List<UniversalCase> universalCases) {
		onWorkflowPropertySelected(activity, workflowAction, universalCases, WorkflowActionMode.BULK_ACTION_MODE);
	}

	private static void onWorkflowPropertySelected(BaseActivity activity, UniversalCaseWorkflowAction workflowPropertyType, List<UniversalCase> profiles, WorkflowActionMode workflowActionMode) {
		Intent intent = IntentHelper.intentForWorkflowAction(activity, profiles, workflowPropertyType,workflowActionMode);
		// Every action except WorkFlowActionMacro keeps this default code, so their results are
		// handled alike below.
		int requestCode = IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_UNIVERSAL_CASE_WORKFLOW_PROPERTIES;
		switch (workflowPropertyType) {
			case WorkFlowActionMacro:
				requestCode = IntentRequestCodeConstants.REQUEST_CODE_OPEN_MACRO_LIST;
				break;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void onActivityResult(UniversalCaseListFragment fragment, int requestCode, int resultCode, Intent data) {
		// A null fragment, an unknown request code or any result other than RESULT_OK leads to no
		// refresh.
		if(fragment != null) {
			switch (requestCode) {
				case IntentRequestCodeConstants.REQUEST_CODE_OPEN_DEFAULT_UNIVERSAL_CASE_WORKFLOW_PROPERTIES:
					if (resultCode == Activity.RESULT_OK) {
						fragment.validateMessagesAndRefresh();
					}
					break;
				case IntentRequestCodeConstants.REQUEST_CODE_OPEN_MACRO_LIST:
					if (resultCode == Activity.RESULT_OK) {
						fragment.forceRefresh();
					}
					break;
			}
		}
	}
}
