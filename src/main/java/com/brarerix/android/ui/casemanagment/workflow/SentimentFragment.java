/*
 * Lists every value of the enum Sentiment as single-choice rows, with the first case's sentiment
 * preselected in normal mode. The chosen value is sent as a SENTIMENT update through
 * UniversalCaseService. On success, every case's sentiment bean gets that value. Two Sentiment
 * types meet here, the case bean and the enum, and they are matched only by their values.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.Sentiment;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SentimentFragment extends AbstractWorkflowListFragment<ActionResponse> {

    public static final String ArgUniversalCase = "SMID:argInboundMessage:Message:Workflow:Sentiment";

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<>();
        Sentiment selectedSentiment=null;
        // Only normal mode reads the first case's sentiment; other modes start with no row
        // selected.
        if (mWorkFragment.getWorkflowActionMode() ==
                UniversalCaseWorkflowActionActivity.WorkflowActionMode.NORMAL_MODE) {
            UniversalCase universalCase = getFirstUniversalCase();
            selectedSentiment = universalCase.getSentiment();
        }
        for (com.brarerix.android.beans.enums.Sentiment sentiment : com.brarerix.android.beans.enums.Sentiment.values()) {
            boolean isSelected =false;
            // With no stored sentiment, or one without a value, no row is preselected.
            if(selectedSentiment!=null && selectedSentiment.getValue()!=null) {
                if (sentiment.getValue() == selectedSentiment.getValue()) {
                    isSelected = true;
                }else{
                    isSelected=false;
                }
            }
            // The enum's tag is the row text and the enum constant is the user info, cast back in
            // updateUniversalCaseUpdateRequestDTO.
            ListTextSelectionItem item = ListTextSelectionItem.getItem(sentiment.getTag(),
                    isSelected, sentiment);
            // Each row and its flag go to the base class's single-selection check, which handles
            // the preselected row.
            checkLastSelectedItemForSingleSelection(isSelected, item);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void sendRequest(UniversalCaseUpdateDTO requestDTO, SuccessListener responseListener,
            ErrorListener errorListener) {
        new UniversalCaseService().updateUniversalAction(requestDTO, responseListener, errorListener);
    }


    @Override
    protected UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(
            List<SelectableItem> selectedItems, UniversalCaseUpdateDTO requestDTO) {

        if (!CollectionUtils.isEmpty(selectedItems)) {
            // Only the first selected item is used.
            SelectableItem userSelectionItem = selectedItems.get(0);
            com.brarerix.android.beans.enums.Sentiment sentiment =
                    (com.brarerix.android.beans.enums.Sentiment) userSelectionItem.getUserInfo();
            // If the item carries no enum constant, the DTO is returned with no sentiment action.
            if(sentiment != null) {
                requestDTO.setSentiment(sentiment.getValue());
                requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.SENTIMENT);
            }
        }
        return requestDTO;

    }

    @Override
    protected void onWorkflowUpdateRequestFinished(ActionResponse response) {
        // A response that reports failure leaves the cases' sentiment as it was.
        if (!response.isSuccess()) {
            ViewUtils.showErrorInToast(R.string.failed_to_update_sentiment, getActivity());
            handleWorkflowActionFailure();
            return;
        }
        List<UniversalCase> universalCases = getUniversalCase();
        if(!CollectionUtils.isEmpty(universalCases)) {
            // The value is read back from the DTO built for this request. If value 2 was sent,
            // every case's sentiment value becomes 2.
            int sentimentValue = mWorkFragment.getUniversalCaseUpdateDTO().getSentiment();
            for(UniversalCase universalCase : universalCases) {
                Sentiment sentiment = universalCase.getSentiment();
                // Cases without a sentiment get a new bean, so the value can always be stored.
                if(sentiment == null){
                    sentiment = new Sentiment();
                }
                sentiment.setValue(sentimentValue);
                universalCase.setSentiment(sentiment);
            }
            // With an empty case list, no values are written and no success toast is shown.
            ViewUtils.showSuccessInToast(R.string.sentiment_updated, getActivity());
        }
    }

    @Override
    protected UniversalCaseWorkflowAction getWorkflowAction() {
        return UniversalCaseWorkflowAction.WorkflowSentiment;
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgUniversalCase;
    }

    /**
     * Returns false to tell the base class that an empty selection is not accepted.
     */
    @Override
    public boolean isZeroSelectionAllowed() {
        return false;
    }
}
