/*
 * Shows the case status options from the client's status custom field as a selectable list and
 * turns the user's pick into a case update request. In normal mode the first case's current status
 * is preselected. The chosen status is written into the request DTO and also stored on
 * mWorkFragment. When the response arrives, it is read back from mWorkFragment and applied to the
 * local cases. The update step must therefore run before the response is handled.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.SystemCustomField;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionActivity.WorkflowActionMode;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusFragment extends AbstractWorkflowListFragment<ActionResponse> {

	/**
	 * The activity's createFragment puts the shared-memory id of the case list under this key, and
	 * getKeyForInboundMessageArg hands the same key back.
	 */
	public static final String ArgUniversalCase = "SMID:argUniversalCase:Case:Workflow:Status";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected UniversalCaseWorkflowAction getWorkflowAction() {
		return UniversalCaseWorkflowAction.WorkflowActionStatus;
	}

	@Override
	protected String getRetainedFragmentTag() {
		return "caseStatusSelectionRetainedFragment";
	}

	@Override
	protected String getKeyForInboundMessageArg() {
		return ArgUniversalCase;
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		List<TableItem> allItems = new ArrayList<>();
		String previouslySelectedStatus = null;

		// Only in NORMAL_MODE is the current status looked up; in BULK_ACTION_MODE
		// previouslySelectedStatus stays null, so every item starts unselected.
		WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();

		if (workflowActionMode.equals(WorkflowActionMode.NORMAL_MODE)) {
			// we will we get the default or selected because we will be only handling this for the active case
			UniversalCase universalCase = getFirstUniversalCase();
			if (universalCase != null && universalCase.getUniversalCaseWorkflow() != null) {
				UniversalCaseWorkflow universalCaseWorkflow = universalCase.getUniversalCaseWorkflow();
				previouslySelectedStatus = universalCaseWorkflow.getStatus();
			}
		}

		// If the status field is missing or has no options, the loop never runs and an empty list
		// is returned.
		CustomField customField = ClientResourceUtil.getUniversalCaseStatus();
		if (customField != null) {
			List<String> statusOptions = customField.getOptions();
			if (!CollectionUtils.isEmpty(statusOptions)) {
				for (String status : statusOptions) {
					boolean isSelected = false;
					// Matching uses exact, case-sensitive equals: with options [Open, Pending,
					// Closed] and current status "Pending", only the Pending item is selected and
					// kept as mLastSelectedItem.
					if (!TextUtils.isEmpty(previouslySelectedStatus) && status.equals(previouslySelectedStatus)) {
						isSelected = true;
					}
					TableItem item = getItem(status, isSelected);
					if (isSelected) {
						// The cast holds because getItem always builds a ListTextSelectionItem.
						mLastSelectedItem = (SelectableItem) item;
					}
					allItems.add(item);
				}
			}
		}

		return allItems;
	}

	@Override
	protected String getEmptyText() {
		return getResources().getString(R.string.no_results_message);
	}

	private TableItem getItem(String status, boolean isSelected) {
		// The status text is passed twice; updateUniversalCaseUpdateRequestDTO later casts the
		// item's user info back to a String and uses it as the new status.
		ListTextSelectionItem item = ListTextSelectionItem.getItem(status, isSelected, status, true);
		return item;
	}

	@Override
	protected UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(List<SelectableItem> selectedItems, UniversalCaseUpdateDTO requestDTO) {
		getFirstUniversalCase();

		String status = null;
		// Only the first selected item counts; a null or empty selection leaves status null and
		// returns the DTO untouched.
		if (!CollectionUtils.isEmpty(selectedItems)) {
			SelectableItem userSelectionItem = selectedItems.get(0);
			status = (String) userSelectionItem.getUserInfo();
		}

		if (status != null) {
			Map<String, List<String>> customProperties = new HashMap<>();

			List<String> properties = new ArrayList<>();
			properties.add(status);

			// The map has one entry, the case-status field name mapped to a one-element list, e.g.
			// {fieldName: ["Closed"]}; the action is appended to the DTO's existing update action
			// list, which must not be null.
			customProperties.put(SystemCustomField.CASE_STATUS.getFieldName(), properties);

			requestDTO.setSyncedSelectedCustomProperties(customProperties);
			requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.SYNC_SELECTED_PROPERTIES);

			// Saved here so onWorkflowUpdateRequestFinished can copy the same value onto the local
			// cases after the server answers.
			mWorkFragment.setCaseProperty(status);
		}
		return requestDTO;
	}

	@Override
	protected void sendRequest(UniversalCaseUpdateDTO requestDTO, SuccessListener<ActionResponse> responseListener, ErrorListener errorListener) {
		// A new service object is made per request; the outcome arrives only through the two
		// listeners.
		new UniversalCaseService().updateUniversalAction(requestDTO, responseListener, errorListener);
	}

	@Override
	protected void onWorkflowUpdateRequestFinished(ActionResponse success) {
		// A response whose isSuccess is false counts as failure, and the local cases keep their
		// old status.
		if (!success.isSuccess()) {
			// Show a toast
			ViewUtils.showErrorInToast(R.string.failed_to_update_status, getActivity());
			// Error case
			handleWorkflowActionFailure();
		} else {
			String messageStatus = mWorkFragment.getCaseProperty();
			// Every case in the request, one or many in bulk mode, gets the status saved before
			// sending; getUniversalCaseWorkflow() gives a case without a workflow an empty one.
			for (UniversalCase universalCaseWithProfile : getUniversalCase()) {
				universalCaseWithProfile.getUniversalCaseWorkflow().setStatus(messageStatus);
			}
			ViewUtils.showSuccessInToast(R.string.status_updated, getActivity());
		}
	}
}
