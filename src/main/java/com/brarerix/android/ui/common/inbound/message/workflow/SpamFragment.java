/*
 * Offers a two-row Spam / Not Spam choice, sends the chosen flag through the spam update service,
 * and on success sets that flag on every selected inbound message. In normal mode the first
 * message's stored status pre-ticks a row and that row is recorded in mLastSelectedItem; other
 * modes start with neither row ticked. The success toast text depends on which flag was sent.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SpamFragment extends AbstractWorkflowListFragment<NetworkResponse> {
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow:Spam";

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        // Null stands for no known status, so neither row is ticked and mLastSelectedItem is left
        // as it was.
        Boolean selectedSpamStatus = null;
        WorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
        if (workflowActionMode == WorkflowActionActivity.WorkflowActionMode.NORMAL_MODE) {
            WorkflowProperties workflowProperties = getFirstInboundMessage().getWorkflowProperties();
            if (workflowProperties != null) {
                selectedSpamStatus = workflowProperties.isSpam();
            }
        }
        // Each row carries Boolean.TRUE or Boolean.FALSE as user info, which
        // updateMessageWorkflowUpdateRequestDTO casts back to get the flag to send.
        SelectableItem spamItem = ListTextSelectionItem.getItem("Spam", Boolean.TRUE == selectedSpamStatus, Boolean.TRUE);
        items.add(spamItem);
        SelectableItem notSpamItem = ListTextSelectionItem.getItem("Not Spam", Boolean.FALSE == selectedSpamStatus, Boolean.FALSE);
        items.add(notSpamItem);

        // The pre-ticked row is also stored in the inherited mLastSelectedItem field.
        if (selectedSpamStatus != null) {
            if (selectedSpamStatus == Boolean.TRUE) {
                mLastSelectedItem = spamItem;
            } else {
                mLastSelectedItem = notSpamItem;
            }
        }
        return items;
    }

    @Override
    protected void sendRequest(MessageWorkflowUpdateRequestDTO requestDTO, SuccessListener responseListener, ErrorListener errorListener) {
        new MessageWorkflowService().updateSpam(requestDTO, responseListener, errorListener);
    }

    @Override
    /**
     * Do -
     * Return and update the DTO that will eventually be send
     * to server to update the Spam status.
     * i.e. the MessageWorkflowUpdateRequestDTO has the Selected spam flag [Only 1 in this case]
     */

    protected MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, MessageWorkflowUpdateRequestDTO requestDTO) {

        // Only the first selected item counts; with none selected, or a null user info, the DTO's
        // spam flag is left as it was.
        if (!CollectionUtils.isEmpty(selectedItems)) {
            SelectableItem userSelectionItem = selectedItems.get(0);
            Boolean spam = (Boolean) userSelectionItem.getUserInfo();
            if (spam != null) {
                requestDTO.setSpam(spam);
            }
        }
        return requestDTO;
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(NetworkResponse response) {

        List<InboundMessage> inboundMessages = getInboundMessages();
        if (!CollectionUtils.isEmpty(inboundMessages)) {
            // The flag is read back from the work fragment's request DTO rather than from the
            // response, and messages with no workflow properties get new ones first.
            boolean spam = mWorkFragment.getMessageRequestDTO().isSpam();
            for (InboundMessage inboundMessage : inboundMessages) {
                if (inboundMessage.getWorkflowProperties() == null) {
                    inboundMessage.setWorkflowProperties(new WorkflowProperties());
                }
                inboundMessage.getWorkflowProperties().setIsSpam(spam);
            }
            // Defaults to the not-spam message and switches only when the flag is true.
            int successMessage = R.string.marked_as_not_spam;
            if (spam) {
                successMessage = R.string.marked_as_spam;
            }
            ViewUtils.showSuccessInToast(successMessage, getActivity());

        }

    }

    @Override
    protected InboundMessageWorkflowAction getWorkflowAction() {
        return InboundMessageWorkflowAction.WorkflowSpam;
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        return false;
    }

}
