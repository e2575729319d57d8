/*
 * Lists the users who can be assigned so one can be picked as assignee for the cases, then sends
 * an assign update. On success the new assignee is copied into the local case objects. In normal
 * mode the first case's current assignee is preselected, and in bulk mode nothing is. The shared
 * flow comes from AbstractWorkflowListFragment: building the DTO, adding the note and reporting
 * results. This class supplies the list, the ASSIGN_TO_USER action and the service call.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UserAssignmentDetails;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AssignmentFragment extends
        AbstractWorkflowListFragment<ActionResponse> {

    /**
     * Key under which the case list may be kept among the retained values.
     */
    public static final String ArgUniversalCase = "SMID:argInboundMessage:Message:Workflow:Assignment";



    protected UniversalCaseWorkflowAction getWorkflowAction() {
        return UniversalCaseWorkflowAction.WorkflowActionAssign;
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgUniversalCase;
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {

        final List<TableItem> allItems = new ArrayList<TableItem>();
        // Stays null in bulk mode or when the first case has no assignment; then no user id
        // matches, and no row is preselected.
        Long previouslyAssignedUserId = null;

        UniversalCaseWorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
        // equals is called on the mode itself, so the mode must already be set when items load.
        if(workflowActionMode.equals(UniversalCaseWorkflowActionActivity.WorkflowActionMode.NORMAL_MODE)) {
            UniversalCase universalCase = getFirstUniversalCase();
            if(universalCase != null && universalCase.getUniversalCaseWorkflow() != null) {
                UserAssignmentDetails assignmentDetails=universalCase.getUniversalCaseWorkflow().getUserAssignmentDetails();
                if(assignmentDetails != null) {
                    previouslyAssignedUserId = assignmentDetails.getAssignedToUserId();
                }
            }
        }

        final List<User> assignmentUsers = BootstrapUtil.getAssignmentUsersSorted();
        for (final User user : assignmentUsers) {
            boolean isSelected=false;
            // For example, if the first case is assigned to user 42, only the row for user 42
            // starts selected.
            if(user.getUserId().equals(previouslyAssignedUserId)) {
                isSelected=true;
            }
            final TableItem item = getItem(user,isSelected);

            if(isSelected){
                // The preselected row is also recorded in the inherited mLastSelectedItem field.
                mLastSelectedItem=(SelectableItem) item;
            }
            allItems.add(item);
        }
        return allItems;
    }


    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }



    @Override
    protected UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(List<SelectableItem> selectedItems,
                                                                         UniversalCaseUpdateDTO requestDTO) {
        // Only the first selected row counts. With no selection, which this class allows,
        // ASSIGN_TO_USER is still added, with a null assignee.
        Long assignedUserId = null;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            final SelectableItem userSelectionItem = selectedItems.get(0);
            final User selectedUser = (User) userSelectionItem.getUserInfo();
            assignedUserId = selectedUser.getUserId();
        }

        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.ASSIGN_TO_USER);
        requestDTO.setAssignedTo(assignedUserId);
        return requestDTO;
    }



    /**
     * Each row shows the user's name and carries the User object, which
     * updateUniversalCaseUpdateRequestDTO reads back through getUserInfo.
     */
    private TableItem getItem(User user,boolean isSelected) {
        ListTextSelectionItem Item=ListTextSelectionItem.getItem(user.getName(), isSelected,
                user, true);
        return Item;
    }

    @Override
    protected void sendRequest(UniversalCaseUpdateDTO requestDTO,
                               SuccessListener<ActionResponse> responseListener,
                               ErrorListener errorListener) {
        UniversalCaseService universalCaseService = new UniversalCaseService();
        universalCaseService.updateUniversalAction(requestDTO, responseListener,errorListener);
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(ActionResponse success) {
        // When the response reports failure, the cases are left untouched and the failure path is
        // taken instead.
        if(!success.isSuccess()) {
            ViewUtils.showErrorInToast(R.string.failed_to_update_assignment, getActivity());
            handleWorkflowActionFailure();
        } else {
            List<UniversalCase> universalCaseList = getUniversalCase();
            for(UniversalCase universalCase : universalCaseList) {
                // The assignee comes from the DTO that was actually sent, not from the list's
                // current selection. getUniversalCaseWorkflow() gives a case without a workflow an
                // empty one.
                UserAssignmentDetails assignmentDetails=universalCase.getUniversalCaseWorkflow().getUserAssignmentDetails();
                // Details are created for cases that have none, so every case in the list gets the
                // new assignee.
                if(assignmentDetails == null) {
                    assignmentDetails = new UserAssignmentDetails();
                }
                UniversalCaseUpdateDTO request = mWorkFragment.getUniversalCaseUpdateDTO();
                assignmentDetails.setAssignedToUserId(request.getAssignedTo());
                // Set back on the workflow because a new details object may have been created
                // above.
                universalCase.getUniversalCaseWorkflow().setUserAssignmentDetails(assignmentDetails);
            }
            ViewUtils.showSuccessInToast(R.string.assignment_updated, getActivity());
        }
    }
}
