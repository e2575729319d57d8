/*
 * Lets the user pick the user that the inbound messages are assigned to, as one workflow step
 * built on the base list fragment. It builds one selectable row per assignment user and, in normal
 * mode, preselects the message's current assignee. It writes the first selected user's id into the
 * update request and sends it through the workflow service. On a true response it copies the
 * assigned-to and assigned-by ids from the retained request into every message. Mode, messages and
 * the last request all come from the retained fragment that the base class sets up in
 * onActivityCreated.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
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

public class AssignmentFragment extends AbstractWorkflowListFragment<Boolean> {
	
	/**
	 * Key for the inbound messages passed to this fragment
	 */
	public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow:Assignment";

	/**
	 * The base class uses this action for the screen title in onResume and reports it to the
	 * callbacks on success or failure.
	 */
	@Override
	protected InboundMessageWorkflowAction getWorkflowAction() {
		return InboundMessageWorkflowAction.WorkflowActionAssign;
	}
	
	/**
	 * The base onActivityCreated uses this key to look up a retained message list when the
	 * retained fragment has none.
	 */
	@Override
	protected String getKeyForInboundMessageArg() {
	    return ArgInboundMessage;
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		List<TableItem> allItems = new ArrayList<TableItem>();
		
		// load users that this message can be assigned to
		
		// find the current assigned user
		Long previouslyAssignedUserId = null;
		// Only normal mode preselects a row; in any other mode previouslyAssignedUserId stays
		// null.
		WorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
		if (workflowActionMode.equals(WorkflowActionActivity.WorkflowActionMode.NORMAL_MODE)) {
		    
		    // get the assigned user id from the message
		    InboundMessage inboundMessage = getFirstInboundMessage();
            if (inboundMessage != null && inboundMessage.getWorkflowProperties() != null) {
                UserAssignmentDetails assignmentDetails = inboundMessage.getWorkflowProperties().getUserAssignmentDetails();
                if (assignmentDetails != null) {
                    previouslyAssignedUserId = assignmentDetails.getAssignedToUserId();
                }
            }
		}
		
		// Rows appear in the order of this sorted list.
		List<User> assignmentUsers = BootstrapUtil.getAssignmentUsersSorted();
		for (User userInfo : assignmentUsers) {
			// A Long never equals null, so without a current assignee every row starts unselected;
			// with users 5, 7 and 9 and assignee 7, only the row for 7 starts selected.
			boolean selected = false;
			// check we have to select it
			if (userInfo.getUserId().equals(previouslyAssignedUserId)) {
				selected = true;
			}
			
			TableItem item = getItem(userInfo, selected);
			
			if (selected) {
				// set it as active
				mLastSelectedItem = (SelectableItem) item;
			}
			
			allItems.add(item);
		}
		
		return allItems;
	}

	/**
	 * Get the item for the user
	 * 
	 * @param userInfo user for assignment
	 * @param selectionState selection state
	 * 
	 * @return item
	 */
	private TableItem getItem(User userInfo, boolean selectionState) {
		// The User is stored as the row's user info, which updateMessageWorkflowUpdateRequestDTO
		// later casts back to User.
		return ListTextSelectionItem.getItem(userInfo.getName(), selectionState, userInfo, true);
	}

	@Override
	protected String getEmptyText() {
		return getResources().getString(R.string.no_results_message);
	}
	
	@Override
	protected MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems,
			MessageWorkflowUpdateRequestDTO request) {
		Long userId = null;
		// Only the first selected item counts; an empty selection, which the base class allows,
		// sends a null assignee.
		if (!CollectionUtils.isEmpty(selectedItems)) {
			// get the selected user
			SelectableItem firstSelectedItem = selectedItems.get(0);
			User selectedUser = (User) firstSelectedItem.getUserInfo();
			userId = selectedUser.getUserId();
		}
		
		// update
		request.setAssignedToUserId(userId);
		
		return request;
	}
	
	@Override
	protected void sendRequest(MessageWorkflowUpdateRequestDTO request, SuccessListener<Boolean> listener,
			ErrorListener errorListener) {
		MessageWorkflowService service  = new MessageWorkflowService();
        // The base class routes the listener's result to onWorkflowUpdateRequestFinished and
        // errors to onRequestFailed.
        service.updateAssignment(request, listener, errorListener);
	}

	/**
	 * A false result is handled as a failure: an error toast and the failure callback, with no
	 * message changed.
	 */
	@Override
	protected void onWorkflowUpdateRequestFinished(Boolean newState) {
		// show status
		if (!newState) {
			// show error
		    ViewUtils.showErrorInToast(R.string.failed_to_update_assignment, getActivity());
		    // callback about failure
		    handleWorkflowActionFailure();
		} else {
			// update assignment state for all the messages
			for (InboundMessage inboundMessage : getInboundMessages()) {
				// Workflow properties are not null here because the base onRequestFinished fills
				// them in before calling this method; missing assignment details start as a new
				// object.
				UserAssignmentDetails assignmentDetails = inboundMessage.getWorkflowProperties().getUserAssignmentDetails();
				if (assignmentDetails == null) {
					assignmentDetails = new UserAssignmentDetails();
				}
				// update
				MessageWorkflowUpdateRequestDTO request = mWorkFragment.getMessageRequestDTO();
				
				// assigned to
				assignmentDetails.setAssignedToUserId(request.getAssignedToUserId());
				// assigned by
				assignmentDetails.setAssignedByUserId(request.getAssignedByUserId());
				
				// update in the message
				inboundMessage.getWorkflowProperties().setUserAssignmentDetails(assignmentDetails);
			}
			
			ViewUtils.showSuccessInToast(R.string.assignment_updated, getActivity());
		}
	}
}
