/*
 * Offers one selectable row per Sentiment value, sends the chosen one through the sentiment update
 * service, and on success writes it into every selected inbound message. In normal mode the row
 * matching the first message's stored sentiment starts ticked; other modes start with no row
 * ticked. The request carries a single sentiment value taken from the first selected item.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.enums.Sentiment;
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

public class SentimentFragment extends AbstractWorkflowListFragment<NetworkResponse>{
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow:Sentiment";

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        boolean isSelected;
        Sentiment selectedSentiment = null;

        WorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
        // Only normal mode pre-selects. The stored int is turned into its string form to look up
        // the enum, and a message with no workflow properties leaves nothing selected.
        if (workflowActionMode == WorkflowActionActivity.WorkflowActionMode.NORMAL_MODE) {
            int sentimentVal;
            WorkflowProperties workflowProperties = getFirstInboundMessage().getWorkflowProperties();
            if (workflowProperties != null) {
                sentimentVal = workflowProperties.getSentiment();
                selectedSentiment = Sentiment.getSentiment(String.valueOf(sentimentVal));
            }
        }
        for (Sentiment sentiment : Sentiment.values()) {
            isSelected = false;
            if (sentiment == selectedSentiment) {
                isSelected = true;
            }

            // Each row carries its Sentiment as user info, which
            // updateMessageWorkflowUpdateRequestDTO casts back;
            // checkLastSelectedItemForSingleSelection gets the ticked flag together with the item.
            SelectableItem item = ListTextSelectionItem.getItem(sentiment.getTag(), isSelected, sentiment);
            checkLastSelectedItemForSingleSelection(isSelected, item);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void sendRequest(MessageWorkflowUpdateRequestDTO requestDTO, SuccessListener responseListener, ErrorListener errorListener) {
        new MessageWorkflowService().updateSentiment(requestDTO, responseListener, errorListener);
    }

    @Override
    /**
     * Do -
     * Return and update the DTO that will eventually be send
     * to server to update the Sentiment.
     * i.e. the MessageWorkflowUpdateRequestDTO has the Selected sentiment value [Only 1 in this case]
     */

    protected MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, MessageWorkflowUpdateRequestDTO requestDTO) {

        // Only the first selected item is read; with none selected, or a null user info, the DTO's
        // sentiment is left unchanged.
        if (!CollectionUtils.isEmpty(selectedItems)) {
            SelectableItem userSelectionItem = selectedItems.get(0);
            Sentiment sentiment = (Sentiment) userSelectionItem.getUserInfo();
            if (sentiment != null) {
                requestDTO.setSentiment(sentiment.getValue());
            }
        }
        return requestDTO;
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(NetworkResponse response) {

        List<InboundMessage> inboundMessages = getInboundMessages();
        if (!CollectionUtils.isEmpty(inboundMessages)) {
            // The value written locally is read back from the work fragment's request DTO; the
            // response itself is not inspected. Messages with no workflow properties get new ones
            // first.
            int sentiment = mWorkFragment.getMessageRequestDTO().getSentiment();
            for (InboundMessage inboundMessage : inboundMessages) {
                if (inboundMessage.getWorkflowProperties() == null) {
                    inboundMessage.setWorkflowProperties(new WorkflowProperties());
                }
                inboundMessage.getWorkflowProperties().setSentiment(sentiment);
            }
            ViewUtils.showSuccessInToast(R.string.sentiment_updated, getActivity());

        }

    }

    @Override
    protected InboundMessageWorkflowAction getWorkflowAction() {
        return InboundMessageWorkflowAction.WorkflowSentiment;
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    /**
     * Zero selection is reported as not allowed, and updateMessageWorkflowUpdateRequestDTO still
     * guards against an empty list.
     */
    @Override
    public boolean isZeroSelectionAllowed() {
        return false;
    }

}
