/*
 * Shows the partner queues the user can access under a header, with the queues that every selected
 * case already belongs to preselected. Loading the list stores that common set in a
 * RetainedFragment subclass. Building the request later compares the current selection against it
 * to get queue ids to add and to remove. A successful response then applies those same additions
 * and removals to each case's local queue list. loadListItemsInBackground must store the common
 * ids before the request is built; otherwise the common set is treated as empty and nothing is
 * removed.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.QueueDetails;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.queues.ClientQueue;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueuesSelectionFragment extends AbstractWorkflowListFragment<ActionResponse> {

    public static final String ArgUniversalCase = "SMID:argInboundMessage:Message:Workflow:Queues";
    public static final String ArgShowClientQueues = "SMID:argInboundMessage:Message:Workflow:Client:Queues";
    public static final String ArgShowPartnerQueues = "SMID:argInboundMessage:Message:Workflow:Partner:Queues";
    private boolean mShowClientQueues = true;
    /**
     * Both flags default to true and are replaced by retained values in onActivityCreated when
     * present.
     */
    private boolean mShowPartnerQueues = true;
    @Override
    protected UniversalCaseWorkflowAction getWorkflowAction() {
        return UniversalCaseWorkflowAction.WorkflowActionQueues;
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        // Supplying this subclass is what lets getRetainedFragment cast mWorkFragment to
        // RetainedFragment.
        return new RetainedFragment();
    }

    @Override
    protected String getRetainedFragmentTag() {
        return "queueSelectionRetainedFragment";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgUniversalCase;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(hasRetainedValueForKey(ArgShowPartnerQueues)){
            // The retained value is cast to boolean, so it must have been stored as a Boolean.
            mShowPartnerQueues = (boolean)getReatinedValue(ArgShowPartnerQueues);
        }
        if(hasRetainedValueForKey(ArgShowClientQueues)){
            mShowClientQueues = (boolean)getReatinedValue(ArgShowClientQueues);
        }
    }

    @Override
    protected void initializeItemizedArrayAdapter(int textViewResourceId) {
        // A sectioned adapter is used so the header item can sit among the selectable queue rows.
        mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
        setListAdapter(mListAdapter);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> allItems = new ArrayList<>();
        List<PartnerQueue> accessiblePartnerQueues = ClientResourceUtil.getCaseQueues();
        if (CollectionUtils.isEmpty(accessiblePartnerQueues)) {
            // This runs off the UI thread, so the list and error updates are posted to the UI
            // thread. The method then returns null instead of an empty list.
            getActivity().runOnUiThread(() -> {
                // UI stuff
                setListShown(true);
                ViewUtils.showError("You don't have accessible queues.", getActivity());
            });
            allItems = null;
        }else{
            //get common partner queue ids
            List<Long> commonPartnerQueueIds = getCommonPartnerQueueIds(getUniversalCase());
            if(mShowPartnerQueues) {
                // The common ids are stored only when partner queues are shown; otherwise request
                // building finds null and uses an empty list.
                getRetainedFragment().setCommonPartnerQueueIds(commonPartnerQueueIds);
            }
            // When partner queues are hidden, an empty non-null list is returned.
            if (!CollectionUtils.isEmpty(accessiblePartnerQueues) && mShowPartnerQueues) {
                TextHeaderItem headerItem = new TextHeaderItem(R.string.partner_queues, null);
                allItems.add(headerItem);
                allItems.addAll(getqueueItems(accessiblePartnerQueues, commonPartnerQueueIds));
            }
        }
        return allItems;
    }

    /**
     * Intersects each case's accessible queue ids. If case A has {1,2,3}, case B has {2,3,9}, and
     * the accessible ids are {1,2,3}, A gives [1,2,3] and B gives [2,3], so the result is [2,3]. A
     * case with no workflow or no queues contributes an empty list, which empties the result. An
     * empty case list also yields an empty list.
     */
    private List<Long> getCommonPartnerQueueIds(List<UniversalCase> universalCases) {
        boolean firstTime = true;
        List<Long> commonPartnerQueueIds = new ArrayList<>();
        List<Long> accessiblePartnerQueueIds =  getAccessibleQueueIds();
        for (UniversalCase universalCase : universalCases) {
            UniversalCaseWorkflow workflow = universalCase.getUniversalCaseWorkflow();
            List<Long> tempPartnerQueueIds = new ArrayList<>();
            if (workflow != null && !CollectionUtils.isEmpty(workflow.getQueues())) {
                List<QueueDetails> queues = workflow.getQueues();
                for (QueueDetails partnerQueue : queues) {
                    if(accessiblePartnerQueueIds.contains(partnerQueue.getQueueId())){
                        tempPartnerQueueIds.add(partnerQueue.getQueueId());
                    }
                }
            }
            if (firstTime) {
                // The first case's list seeds the result; every later case can only shrink it.
                commonPartnerQueueIds = tempPartnerQueueIds;
                firstTime = false;
            } else {
                //retaining the common ids
                commonPartnerQueueIds.retainAll(tempPartnerQueueIds);
            }
        }
        return commonPartnerQueueIds;
    }

    /**
     * Collects the ids of the queues ClientResourceUtil reports as case queues, used to drop
     * queues the user cannot access from the intersection.
     */
    private List<Long> getAccessibleQueueIds(){
        List<Long> longs = new ArrayList<>();
        List<PartnerQueue> queueDetailses = ClientResourceUtil.getCaseQueues();
        for(PartnerQueue queueDetailse : queueDetailses) {
            longs.add(queueDetailse.getId());
        }
        return longs;
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    @Override
    protected UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(List<SelectableItem> selectedItems, UniversalCaseUpdateDTO requestDTO) {
        // This is the common set stored while loading, meaning the queues shown preselected.
        List<Long> commonPartnerQueueIds = getRetainedFragment().getCommonPartnerQueueIds();
        if (commonPartnerQueueIds == null) {
            commonPartnerQueueIds = new ArrayList<>();
        }

        List<Long> selectedClientQueueIds = new ArrayList<>();
        List<Long> selectedPartnerQueueIds = new ArrayList<>();

        for (SelectableItem item : selectedItems) {
            Queue selectedQueue = (Queue)item.getUserInfo();
            // Items whose user info is a ClientQueue go to their own list; every other selected
            // queue counts as a partner queue.
            if (selectedQueue instanceof ClientQueue) {
                selectedClientQueueIds.add(selectedQueue.getId());
            }else{
                selectedPartnerQueueIds.add(selectedQueue.getId());
            }
        }

        // The update is a diff against the preselected set. With common [2,3] and selected [3,5],
        // queue 5 is added and queue 2 is removed.
        List<Long> partnerQueueIdsToAdd = new ArrayList<>(selectedPartnerQueueIds);
        partnerQueueIdsToAdd.removeAll(commonPartnerQueueIds);

        List<Long> partnerQueueIdsToRemove = new ArrayList<>(commonPartnerQueueIds);
        partnerQueueIdsToRemove.removeAll(selectedPartnerQueueIds);

        requestDTO.setAddedQueues(partnerQueueIdsToAdd);
        requestDTO.setRemovedQueues(partnerQueueIdsToRemove);
        // All three queue actions are added even when both lists are empty.
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.SYNC_QUEUES);
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.ADD_QUEUES);
        requestDTO.getUpdateActions().add(UniversalCaseUpdateAction.REMOVE_QUEUES);
        return requestDTO;
    }

    @Override
    protected void sendRequest(UniversalCaseUpdateDTO requestDTO, SuccessListener<ActionResponse> responseListener, ErrorListener errorListener) {
        new UniversalCaseService().updateUniversalAction(requestDTO, responseListener, errorListener);
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(ActionResponse response) {
        // A response that reports failure leaves the cases' queues as they were.
        if (!response.isSuccess()) {
            ViewUtils.showErrorInToast(R.string.failed_to_update_queues, getActivity());
            handleWorkflowActionFailure();
            return;
        }
        for(UniversalCase universalCase : getUniversalCase()) {
            // The add and remove lists are read back from the DTO kept by the work fragment, not
            // recomputed.
            UniversalCaseUpdateDTO request = mWorkFragment.getUniversalCaseUpdateDTO();
            // A missing workflow or queue list is created first, so added queues have somewhere to
            // go.
            if(universalCase.getUniversalCaseWorkflow() == null){
                universalCase.setUniversalCaseWorkflow(new UniversalCaseWorkflow());
            }
            if(universalCase.getUniversalCaseWorkflow().getQueues() == null){
                universalCase.getUniversalCaseWorkflow().setQueues(new ArrayList<>());
            }
            // Every queue added to this case in this pass gets the same current-time timestamp in
            // milliseconds.
            Date nowDate = new Date();
            long nowDateInMilliSeconds = nowDate.getTime();
            List<QueueDetails> partnerQueues = universalCase.getUniversalCaseWorkflow().getQueues();
            if(partnerQueues == null){
                partnerQueues = new ArrayList<>();
            }
            List<Long> partnerQueuesToAdd = request.getAddedQueues();
            List<Long> partnerQueueIdsToRemove = request.getRemovedQueues();

            if(!CollectionUtils.isEmpty(partnerQueuesToAdd)){
                for(Long partnerQueueId : partnerQueuesToAdd){
                    // A queue id already present in the case is not added twice.
                    if(getQueuePositioninList(partnerQueues,partnerQueueId)<0){
                        partnerQueues.add(new QueueDetails(partnerQueueId,nowDateInMilliSeconds));
                    }
                }
            }
            if(!CollectionUtils.isEmpty(partnerQueueIdsToRemove)){
                for(Long partnerQueueId : partnerQueueIdsToRemove){
                    // Each removal deletes the entry at the position where the queue id was found.
                    int pos = getQueuePositioninList(partnerQueues,partnerQueueId);
                    partnerQueues.remove(pos);
                }
            }

        }
        ViewUtils.showSuccessInToast(R.string.queue_updated,getActivity());
    }

    /**
     * Linear scan that returns the index of the first entry with the given queue id, or -1 when
     * there is none.
     */
    private int getQueuePositioninList(List<QueueDetails> queueList, long queueId){
        int pos = 0;
        for(QueueDetails queue : queueList){
            if(queue.getQueueId() == queueId){
                return pos;
            }
            pos = pos + 1;
        }
        pos = -1;
        return pos;
    }

    private TableItem getItem(Queue queue, boolean isSelected) {
        // The queue object itself is kept as the row's user info, and request building casts it
        // back to Queue.
        ListTextSelectionItem item = ListTextSelectionItem.getItem(queue.getName(), isSelected, queue);
        return item;
    }

    private List<? extends TableItem> getqueueItems(List<? extends Queue> queues, List<Long> selectedQueues) {
        List<TableItem> items = new ArrayList<>();
        for (Queue queue : queues) {
            boolean isSelected = false;
            // A row is preselected when its queue id is in the common set shared by all cases.
            if (selectedQueues.contains(queue.getId())) {
                isSelected = true;
            }
            items.add(getItem(queue, isSelected));
        }
        return items;
    }

    private RetainedFragment getRetainedFragment(){
        return (RetainedFragment)mWorkFragment;
    }

    /**
     * Holds the common queue ids on the work fragment, so the value found while loading is still
     * there when the request is built.
     */
    public static class RetainedFragment extends  AbstractWorkflowListFragment.UniversalCaseWorkflowRetainFragment<ActionResponse>{

        private List<Long> mCommonClientQueuesIds;
        private List<Long> mCommonPartnerQueueIds;

        public List<Long> getCommonClientQueuesIds() {
            return mCommonClientQueuesIds;
        }

        public void setCommonClientQueuesIds(List<Long> mCommonClientQueuesIds) {
            this.mCommonClientQueuesIds = mCommonClientQueuesIds;
        }

        public List<Long> getCommonPartnerQueueIds() {
            return mCommonPartnerQueueIds;
        }

        public void setCommonPartnerQueueIds(List<Long> mCommonPartnerQueueIds) {
            this.mCommonPartnerQueueIds = mCommonPartnerQueueIds;
        }
    }
}
