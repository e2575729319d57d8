/*
 * Builds a single-choice list of the values configured for the case priority custom field, with
 * the first case's current priority preselected in normal mode. The chosen value becomes a synced
 * custom-property update, sent through UniversalCaseService. On a successful response, that value
 * is written onto every case's workflow. Request building must run before the response handler,
 * because the priority is passed between them through the retained work fragment's case property.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.SystemCustomField;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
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

public class PriorityFragment extends AbstractWorkflowListFragment<ActionResponse> {

    public static final String ArgUniversalCase = "SMID:argUniversalCase:Case:Workflow:Priority";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected UniversalCaseWorkflowAction getWorkflowAction() {
        return UniversalCaseWorkflowAction.WorkflowActionPriority;
    }

    @Override
    protected String getRetainedFragmentTag() {
        return "casePrioritySelectionRetainedFragment";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgUniversalCase;
    }


    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> allItems = new ArrayList<>();
        String previouslySelectedPriority = null;
        // Only normal mode reads the first case's current priority; in any other mode no option
        // starts selected.
        if (mWorkFragment.getWorkflowActionMode().equals(UniversalCaseWorkflowActionActivity.WorkflowActionMode.NORMAL_MODE)) {
            UniversalCase universalCase = getFirstUniversalCase();
            previouslySelectedPriority = universalCase.getCustomPropertyByKey(SystemCustomField.CASE_PRIORITY.getFieldName());
        }
        CustomField customField = ClientResourceUtil.getUniversalCaseCustomFieldByKey(SystemCustomField.CASE_PRIORITY.getFieldName());
        // If the priority field is not configured, or has no options, the method returns an empty
        // list.
        if (customField != null) {
            List<String> statusOptions = customField.getOptions();
            if (!CollectionUtils.isEmpty(statusOptions)) {
                for (String status : statusOptions) {
                    boolean isSelected = false;
                    // Selection needs an exact string match. For options ["Low", "High"] with
                    // current value "High", only the "High" row is selected.
                    if (!TextUtils.isEmpty(previouslySelectedPriority) && status.equals(previouslySelectedPriority)) {
                        isSelected = true;
                    }
                    TableItem item = getItem(status, isSelected);
                    if (isSelected) {
                        // The preselected row is recorded as the last selection, so the
                        // single-choice list starts with it.
                        mLastSelectedItem = (SelectableItem)item;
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
        // The option text is both the row title and its user info, which
        // updateUniversalCaseUpdateRequestDTO casts back to String.
        ListTextSelectionItem item = ListTextSelectionItem.getItem(status, isSelected, status, true);
        return item;
    }

    @Override
    protected UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(List<SelectableItem> selectedItems, UniversalCaseUpdateDTO requestDTO) {
        String priority=null;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            // Only the first selected item is used, matching single selection.
            SelectableItem userSelectionItem = selectedItems.get(0);
            priority = (String) userSelectionItem.getUserInfo();
        }

        // With no selection the DTO is returned without a priority action.
        if (priority != null) {
            //sending priority to server
            Map<String, List<String>> customProperties = new HashMap<>();
            List<String> properties = new ArrayList<>();
            properties.add(priority);
            // The value is sent as a one-element list under the priority field name, so choosing
            // "High" sends that name mapped to ["High"].
            customProperties.put(SystemCustomField.CASE_PRIORITY.getFieldName(), properties);
            requestDTO.setSyncedSelectedCustomProperties(customProperties);
            requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.SYNC_SELECTED_PROPERTIES);
            //setting it in workflow fragment for updating ui on successful update
            mWorkFragment.setCaseProperty(priority);
        }


        return requestDTO;
    }

    @Override
    protected void sendRequest(UniversalCaseUpdateDTO requestDTO, SuccessListener<ActionResponse> responseListener, ErrorListener errorListener) {
        new UniversalCaseService().updateUniversalAction(requestDTO, responseListener, errorListener);
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(ActionResponse success) {
        if (!success.isSuccess()) {
            ViewUtils.showErrorInToast(R.string.failed_to_update_priority, getActivity());
            handleWorkflowActionFailure();
        } else {
            // This reads the value stored by setCaseProperty while the request was being built.
            String casePriority = mWorkFragment.getCaseProperty();
            for(UniversalCase universalCaseWithProfile : getUniversalCase()) {
                universalCaseWithProfile.getUniversalCaseWorkflow().setCustomPropertyValue(
                                                        SystemCustomField.CASE_PRIORITY.getFieldName(), casePriority);
            }
            ViewUtils.showSuccessInToast(R.string.priority_updated, getActivity());
        }
    }
}
