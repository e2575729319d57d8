/*
 * Lets the user pick one message status, sends it to the server and, on success, writes it onto
 * every message in the workflow. loadListItemsInBackground builds one selectable row per status
 * option and, in normal mode, pre-selects the first message's current status.
 * updateMessageWorkflowUpdateRequestDTO copies the chosen status into the request and onto
 * mWorkFragment, and sendRequest posts that request through MessageWorkflowService.
 * onWorkflowUpdateRequestFinished then reads the status back from mWorkFragment and either applies
 * it to the messages or shows an error.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.configuration.UniversalMessageStatus;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.util.BootstrapUtil;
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

public class StatusFragment extends AbstractWorkflowListFragment<Boolean> {

    /**
     * WorkflowActionActivity uses this key when it stores the shared-memory id of the message list
     * in this fragment's arguments.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow:Status";
    // Maps status display names to the status keys stored on messages
    private static Map<String, String> statusLocalMap = new HashMap<String, String>();

    /**
     * The static map is refilled on every creation. Because put overwrites existing keys, repeated
     * creation leaves the same seven entries. The map lets a message whose stored status is a key
     * such as UNDER_REVIEW still match the option shown by its display name.
     */
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            statusLocalMap.put("New", "NEW");
            statusLocalMap.put("Under Review", "UNDER_REVIEW");
            statusLocalMap.put("Reviewed", "REVIEWED");
            statusLocalMap.put(" Follow-up required", "FOLLOW_UP_REQUIRED");
            statusLocalMap.put("Follow-up done, awaiting reply", "FOLLOW_UP_DONE_AW_REPLY");
            statusLocalMap.put("Follow-up done,closed", "FOLLOW_UP_DONE_CLOSED");
            statusLocalMap.put("Issue", "ISSUE");

        }

    protected InboundMessageWorkflowAction getWorkflowAction() {
        return InboundMessageWorkflowAction.WorkflowActionStatus;
    }

    @Override
    protected String getRetainedFragmentTag() {
        return "messageStatusSelectionRetainedFragment";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    /**
     * Only NORMAL_MODE reads the first message's status, so bulk mode starts with no row selected.
     * An option counts as selected when its display name equals the stored status, or when the map
     * turns that display name into the stored status. For example, a stored UNDER_REVIEW matches
     * the option whose display name is Under Review. An empty option list gives an empty result.
     */
    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> allItems = new ArrayList<TableItem>();
        String previouslySelectedStatus = null;
        WorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
        if (workflowActionMode.equals(WorkflowActionActivity.WorkflowActionMode.NORMAL_MODE)) {
            InboundMessage inboundMessage = getFirstInboundMessage();
            if (inboundMessage != null && inboundMessage.getWorkflowProperties() != null) {
                previouslySelectedStatus = inboundMessage.getWorkflowProperties().getStatus();
            }
        }
        List<UniversalMessageStatus> statusOptions = BootstrapUtil.getAllMessageStatusOptionsSortedAlphabetically();
        if (!CollectionUtils.isEmpty(statusOptions)) {           
            for (UniversalMessageStatus status : statusOptions) {
                boolean isSelected = false;
                // With no stored status, which covers bulk mode and a message without one, no row
                // is selected and the display name is never read.
                if (!TextUtils.isEmpty(previouslySelectedStatus)) {
                	String displayName = status.getDisplayName();
                	if (displayName.equals(previouslySelectedStatus)) {
                		isSelected = true;
                	}
                	else {
                       if (statusLocalMap.containsKey(displayName)) {
                       	String mappedStatus = statusLocalMap.get(displayName);
                	    	if (mappedStatus.equals(previouslySelectedStatus)) {
                	    		isSelected = true;
                	        }
                	   }
                 }
                }
                TableItem item = getItem(status, isSelected);
                if (isSelected) {
                    // If several options match the stored status, the last matching row ends up in
                    // mLastSelectedItem.
                    mLastSelectedItem = (SelectableItem) item;
                }
                allItems.add(item);
            }
        }
        return allItems;
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    /**
     * The status object itself is attached to the row. updateMessageWorkflowUpdateRequestDTO later
     * casts a selected row's user info back to UniversalMessageStatus, so rows must carry that
     * type.
     */
    private TableItem getItem(UniversalMessageStatus status, boolean isSelected) {
        ListTextSelectionItem item = ListTextSelectionItem.getItem(status.getDisplayName(), isSelected, status, true);
        return item;
    }

    /**
     * Only the first selected row is used. With no selection, the request comes back unchanged and
     * mWorkFragment keeps whatever status it held before. The status is also kept on mWorkFragment
     * because onWorkflowUpdateRequestFinished reads it from there after the server replies.
     */
    @Override
    protected MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems,
            MessageWorkflowUpdateRequestDTO requestDTO) {
        UniversalMessageStatus status = null;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            SelectableItem userSelectionItem = selectedItems.get(0);
            status = (UniversalMessageStatus) userSelectionItem.getUserInfo();
        }
        if (status != null) {
            requestDTO.setStatus(status.getStatus());
            mWorkFragment.setMessageStatus(status);
        }
        return requestDTO;
    }

    @Override
    protected void sendRequest(MessageWorkflowUpdateRequestDTO requestDTO, SuccessListener<Boolean> responseListener,
            ErrorListener errorListener) {
        new MessageWorkflowService().updateStatus(requestDTO, responseListener, errorListener);
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(Boolean success) {
        // On failure the messages keep their old status, and handleWorkflowActionFailure runs
        // after the error toast.
        if (!success) {
            ViewUtils.showErrorInToast(R.string.failed_to_update_status, getActivity());
            handleWorkflowActionFailure();
        } else {
            UniversalMessageStatus messageStatus = mWorkFragment.getMessageStatus();
            // Every message gets the same status string. If mWorkFragment holds no status, each
            // message's status is set to null.
            for (InboundMessage inboundMessage : getInboundMessages()) {
                String status = null;
                if (messageStatus != null) {
                    status = messageStatus.getStatus();
                }
                inboundMessage.getWorkflowProperties().setStatus(status);
            }
            ViewUtils.showSuccessInToast(R.string.status_updated, getActivity());
        }
    }
}
