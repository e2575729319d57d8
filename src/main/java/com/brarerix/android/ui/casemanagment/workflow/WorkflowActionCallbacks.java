/*
 * Callbacks that report a workflow action's outcome on cases: success with the resulting cases,
 * action failure, request failure, and moving on to the next step from the previous mode.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import com.brarerix.android.beans.casemanagment.UniversalCase;

import java.util.List;

public interface WorkflowActionCallbacks {
	void onWorkflowActionSuccess(UniversalCaseWorkflowAction action, List<UniversalCase> list);
	void onWorkflowActionFailed(UniversalCaseWorkflowAction action);
	void onRequestFailed();
	public void onNextButtonPressed(UniversalCaseWorkflowAction action, UniversalCaseWorkflowActionActivity.WorkflowActionMode previousFragmentMode);
}
