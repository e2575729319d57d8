/*
 * Builds a checklist of the client and partner queues the user may access, ticks the queues that
 * every selected inbound message already shares, and turns the user's final choice into add and
 * remove lists for the queue update request. Loading works out the shared queue ids per type and
 * stores them in the retained work fragment. updateMessageWorkflowUpdateRequestDTO later reads
 * that stored snapshot back, so it depends on loading having run first. After the server answers,
 * onWorkflowUpdateRequestFinished replays the same add and remove lists onto each message's local
 * queue details, so the in-memory messages match what was sent.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.queues.ClientQueue;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.beans.queues.QueueDetails;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.BootstrapUtil;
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

/**
 * This Fragment is responsible for Displaying the Queue Selection view of a Workflow Options of
 * InboundMessage
 */
public class QueuesSelectionFragment extends AbstractWorkflowListFragment<NetworkResponse> {
    // Intent Extras Keys
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow:Queues";
    /**
     * These two keys name retained values that onActivityCreated reads to decide which sections to
     * show; the message key above goes to the base class through getKeyForInboundMessageArg.
     */
    public static final String ArgShowClientQueues = "SMID:argInboundMessage:Message:Workflow:Client:Queues";
    public static final String ArgShowPartnerQueues = "SMID:argInboundMessage:Message:Workflow:Partner:Queues";

    /**
     * Both sections show unless a retained Boolean turns one off; a hidden section's shared ids
     * are never stored, so the add and remove lists for that type come out empty.
     */
    private boolean mShowClientQueues = true;
    private boolean mShowPartnerQueues = true;


    @Override
    protected InboundMessageWorkflowAction getWorkflowAction() {
        return InboundMessageWorkflowAction.WorkflowActionQueues;
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    @Override
    protected String getRetainedFragmentTag() {
        // instance-specific constant for the RF
        return "queueSelectionRetainedFragment";
    }


    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A key with no retained value keeps the field default of true; the cast expects a Boolean
        // to have been stored under each key.
        if (hasRetainedValueForKey(ArgShowPartnerQueues)) {
            mShowPartnerQueues = (Boolean) getReatinedValue(ArgShowPartnerQueues);
        }
        if (hasRetainedValueForKey(ArgShowClientQueues)) {
            mShowClientQueues = (Boolean) getReatinedValue(ArgShowClientQueues);

        }


    }

    @Override
    protected void initializeItemizedArrayAdapter(int textViewResourceId) {
        // A sectioned adapter is used because the list mixes header items with selectable queue
        // rows.
        mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
        setListAdapter(mListAdapter);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {

        List<TableItem> allItems = new ArrayList<TableItem>();
        List<ClientQueue> accessibleClientQueues = BootstrapUtil.getAccessibleClientQueues();
        List<PartnerQueue> accessiblePartnerQueues = BootstrapUtil.getAccessiblePartnerQueues();
        // When neither accessible list has entries, the error is shown on the UI thread through
        // runOnUiThread and null is returned in place of a list, so no headers or rows are built.
        if (CollectionUtils.isEmpty(accessibleClientQueues) && CollectionUtils.isEmpty(accessiblePartnerQueues)) {
            // no accessible queues at all
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListShown(true);
                    ViewUtils.showError("You don't have accessible queues.", getActivity());
                }
            });

            return null;
        }

        // Shared ids are worked out for both types even when a section is hidden; only the visible
        // types are stored below.
        List<Long> commonClientQueuesIds = getCommonClientQueueIds(getInboundMessages());
        List<Long> commonPartnerQueueIds = getCommonPartnerQueueIds(getInboundMessages());
        // The stored lists are the baseline that updateMessageWorkflowUpdateRequestDTO compares
        // the user's choice against to build the delta.
        if (mShowClientQueues) {
            // save them for later use
            getRetainedFragment().setCommonClientQueuesIds(commonClientQueuesIds);
        }
        if (mShowPartnerQueues) {
            // save them for later use
            getRetainedFragment().setCommonPartnerQueueIds(commonPartnerQueueIds);
        }


        // A section needs both a non-empty accessible list and its show flag. Example: accessible
        // client queues 1, 2, 3 with shared ids [2] give a header, then three rows with only queue
        // 2 ticked.
        if (!CollectionUtils.isEmpty(accessibleClientQueues) && mShowClientQueues) {
            TextHeaderItem headerItem = new TextHeaderItem(R.string.client_queues, null);
            allItems.add(headerItem);
            allItems.addAll(getqueueItems(accessibleClientQueues, commonClientQueuesIds));
        }
        if (!CollectionUtils.isEmpty(accessiblePartnerQueues) && mShowPartnerQueues) {
            TextHeaderItem headerItem = new TextHeaderItem(R.string.partner_queues, null);
            allItems.add(headerItem);
            allItems.addAll(getqueueItems(accessiblePartnerQueues, commonPartnerQueueIds));
        }

        return allItems;

    }

    //get The common queues Ids of all The inbound messages passed
    private List<Long> getCommonClientQueueIds(List<InboundMessage> inboundMessages) {
        // Intersects, across all messages, each message's client queue ids that are also
        // accessible. The first message's list seeds the result and each later one trims it with
        // retainAll. Example: message A has accessible queues 1, 2, 3 and message B has 2, 3, 5,
        // giving [2, 3]. A message with no workflow or no client queues adds an empty list, which
        // empties the result. An empty message list returns an empty list.
        boolean firstTime = true;
        List<Long> commonClientQueuesIds = new ArrayList<Long>();
        List<Long> tempClientQueueIds = new ArrayList<Long>();
        for (InboundMessage inboundMessage : inboundMessages) {
            WorkflowProperties workflow = inboundMessage.getWorkflowProperties();
            tempClientQueueIds = new ArrayList<Long>();
            if (workflow != null && !CollectionUtils.isEmpty(workflow.getClientQueues())) {
                // The accessible id list is fetched again for each message that has client queues.
                List<Long> accessibleClientQueueIds = BootstrapUtil.getAccessibleClientQueueIds();
                for (QueueDetails clientQueue : workflow.getClientQueues()) {
                    if (accessibleClientQueueIds.contains(clientQueue.getQueueId())) {
                        tempClientQueueIds.add(clientQueue.getQueueId());
                    }
                }
            }
            // Intersecting into the initial empty list would always give empty, so the first
            // message's list is taken as is and only later lists trim it.
            if (firstTime) {
                commonClientQueuesIds = tempClientQueueIds;
                firstTime = false;
            } else {
                commonClientQueuesIds.retainAll(tempClientQueueIds);
            }
        }
        return commonClientQueuesIds;
    }

    //get The common queues Ids of all The inbound messages passed
    private List<Long> getCommonPartnerQueueIds(List<InboundMessage> inboundMessages) {
        // Same intersection as getCommonClientQueueIds, over partner queues and partner accessible
        // ids; the loop walks getInboundMessages() directly.
        boolean firstTime = true;
        List<Long> commonPartnerQueueIds = new ArrayList<Long>();
        List<Long> tempPartnerQueueIds = new ArrayList<Long>();
        for (InboundMessage inboundMessage : getInboundMessages()) {
            WorkflowProperties workflow = inboundMessage.getWorkflowProperties();
            tempPartnerQueueIds = new ArrayList<Long>();
            if (workflow != null && !CollectionUtils.isEmpty(workflow.getPartnerQueues())) {
                List<Long> accessiblePartnerQueueIds = BootstrapUtil.getAccessiblePartnerQueueIds();
                for (QueueDetails partnerQueue : workflow.getPartnerQueues()) {
                    if (accessiblePartnerQueueIds.contains(partnerQueue.getQueueId())) {
                        tempPartnerQueueIds.add(partnerQueue.getQueueId());
                    }
                }
            }
            if (firstTime) {
                commonPartnerQueueIds = tempPartnerQueueIds;
                firstTime = false;
            } else {
                commonPartnerQueueIds.retainAll(tempPartnerQueueIds);
            }
        }
        return commonPartnerQueueIds;
    }


    @Override
    protected String getEmptyText() {

        return getResources().getString(R.string.no_results_message);
    }

    @Override
    /**
     * Do -
     *  Return and update the DTO that will eventually be send
     *  to server to update the Queue Information.
     *  We compare the Queues Selected and send the delta.
     *  i.e. the MessageWorkflowUpdateRequestDTO has queues to add
     *  and queues to remove lists
     */
    protected MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, MessageWorkflowUpdateRequestDTO requestDTO) {
        // Null means the section was hidden or loading never stored a list. The empty baseline
        // used then means nothing of that type is removed and every selected one of that type is
        // added.
        List<Long> commonClientQueuesIds = getRetainedFragment().getCommonClientQueuesIds();
        List<Long> commonPartnerQueueIds = getRetainedFragment().getCommonPartnerQueueIds();
        if (commonClientQueuesIds == null) {
            commonClientQueuesIds = new ArrayList<Long>();
        }
        if (commonPartnerQueueIds == null) {
            commonPartnerQueueIds = new ArrayList<Long>();
        }
        List<Long> selectedClientQueueIds = new ArrayList<Long>();
        List<Long> selectedPartnerQueueIds = new ArrayList<Long>();
        Queue selectedQueue;

        // Each selected item's user info is the Queue attached in getItem; anything that is not a
        // ClientQueue is counted as a partner queue.
        for (SelectableItem clickedItem : selectedItems) {
            selectedQueue = (Queue) clickedItem.getUserInfo();
            if (selectedQueue instanceof ClientQueue) {
                selectedClientQueueIds.add(selectedQueue.getId());
            } else {
                selectedPartnerQueueIds.add(selectedQueue.getId());
            }
        }

        // To add is selected minus shared, and to remove is shared minus selected. Example: shared
        // client ids [2, 3] and selected [3, 4] give add [4] and remove [2], and queue 3 is in
        // neither list. Copies keep the selected and shared lists intact for the second
        // difference.
        List<Long> clientQueueIdsToAdd = new ArrayList<Long>(selectedClientQueueIds);
        List<Long> partnerQueueIdsToAdd = new ArrayList<Long>(selectedPartnerQueueIds);
        clientQueueIdsToAdd.removeAll(commonClientQueuesIds);//remove all the existing Queues from selectedQueueIds to create new queueIdsToAdd list
        partnerQueueIdsToAdd.removeAll(commonPartnerQueueIds);

        requestDTO.setClientQueues(clientQueueIdsToAdd);
        requestDTO.setPartnerQueues(partnerQueueIdsToAdd);

        List<Long> clientQueueIdsToRemove = new ArrayList<Long>(commonClientQueuesIds);
        List<Long> partnerQueueIdsToRemove = new ArrayList<Long>(commonPartnerQueueIds);
        clientQueueIdsToRemove.removeAll(selectedClientQueueIds);//remove all the selectedQueues from existingQueueIds to create new queueIdsToRemove list
        partnerQueueIdsToRemove.removeAll(selectedPartnerQueueIds);//remove all the selectedQueues from existingQueueIds to create new queueIdsToRemove list

        requestDTO.setClientQueuesToRemove(clientQueueIdsToRemove);
        requestDTO.setPartnerQueuesToRemove(partnerQueueIdsToRemove);
        return requestDTO;
    }


    @Override
    protected void sendRequest(MessageWorkflowUpdateRequestDTO requestDTO, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {

        new MessageWorkflowService().updateQueues(requestDTO, responseListener, errorListener);
    }

    @Override
    protected void onWorkflowUpdateRequestFinished(NetworkResponse response) {

        for (InboundMessage inboundMessage : getInboundMessages()) {
            // Reads the add and remove lists back from the request DTO held by the work fragment.
            MessageWorkflowUpdateRequestDTO request = mWorkFragment.getMessageRequestDTO();

            // If somehow the Workflow Properties are not there or Queue list is not there, then initialize it
            if (inboundMessage.getWorkflowProperties() == null) {
                inboundMessage.setWorkflowProperties(new WorkflowProperties());
            }
            if (inboundMessage.getWorkflowProperties().getClientQueues() == null) {
                inboundMessage.getWorkflowProperties().setClientQueues(new ArrayList<QueueDetails>());
            }
            if (inboundMessage.getWorkflowProperties().getPartnerQueues() == null) {
                inboundMessage.getWorkflowProperties().setPartnerQueues(new ArrayList<QueueDetails>());
            }
            // One timestamp, in milliseconds since the epoch, stamps every queue added to this
            // message.
            Date nowDate = new Date();
            long nowDateInMilliSeconds = nowDate.getTime();
            List<QueueDetails> clientQueues = inboundMessage.getWorkflowProperties().getClientQueues();
            if (clientQueues == null) {
                clientQueues = new ArrayList<QueueDetails>();
            }
            List<Long> clientQueuesToAdd = request.getClientQueues();
            List<Long> clientQueueIdsToRemove = request.getClientQueuesToRemove();
            // Ids the message already has are skipped, so replaying an existing id leaves a single
            // entry.
            if (!CollectionUtils.isEmpty(clientQueuesToAdd)) {
                for (Long clientQueueId : clientQueuesToAdd) {
                    //update the client Queues
                    if (getQueuePositioninList(clientQueues, clientQueueId) < 0) {
                        //Add the queue only if it is not already there.
                        QueueDetails queueDetail = new QueueDetails(clientQueueId, nowDateInMilliSeconds);
                        clientQueues.add(queueDetail);
                    }
                }
            }
            // Each removal finds the id's index and removes by position; the lookup runs on the
            // list as already changed by the additions above.
            if (!CollectionUtils.isEmpty(clientQueueIdsToRemove)) {
                for (Long clientQueueIdToRemove : clientQueueIdsToRemove) {
                    //update the client Queues
                    int pos = getQueuePositioninList(clientQueues, clientQueueIdToRemove);
                    clientQueues.remove(pos);
                }

            }

            List<QueueDetails> partnerQueues = inboundMessage.getWorkflowProperties().getPartnerQueues();
            if (partnerQueues == null) {
                partnerQueues = new ArrayList<QueueDetails>();
            }
            List<Long> partnerQueuesToAdd = request.getPartnerQueues();
            List<Long> partnerQueueIdsToRemove = request.getPartnerQueuesToRemove();
            // Partner queues get the same add-then-remove treatment as client queues.
            if (!CollectionUtils.isEmpty(partnerQueuesToAdd)) {
                for (Long partnerQueueId : partnerQueuesToAdd) {
                    //update the partner Queues
                    if (getQueuePositioninList(partnerQueues, partnerQueueId) < 0) {
                        //Add the queue only if it is not already there.
                        QueueDetails queueDetail = new QueueDetails(partnerQueueId, nowDateInMilliSeconds);
                        partnerQueues.add(queueDetail);

                    }
                }
            }
            if (!CollectionUtils.isEmpty(partnerQueueIdsToRemove)) {
                for (Long partnerQueueIdToRemove : partnerQueueIdsToRemove) {
                    //update the partner Queues
                    int pos = getQueuePositioninList(partnerQueues, partnerQueueIdToRemove);
                    partnerQueues.remove(pos);
                }

            }

        }
        // The toast is shown once, after all messages are updated, and also when there are no
        // messages.
        ViewUtils.showSuccessInToast(R.string.queue_updated, getActivity());


    }

    /**
     * Scans the list in order and returns the index of the first QueueDetails whose id equals
     * queueId, or -1 when none match; callers test for a negative result to decide whether to add.
     */
    private int getQueuePositioninList(List<QueueDetails> queueList, long queueId) {

        int pos = 0;
        for (QueueDetails queue : queueList) {
            if (queue.getQueueId() == queueId) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    /**
     * The Queue itself is attached as the item's user info, which
     * updateMessageWorkflowUpdateRequestDTO casts back to read its id and type.
     */
    private TableItem getItem(Queue queue, boolean isSelected) {
        ListTextSelectionItem item = ListTextSelectionItem.getItem(queue.getName(), isSelected, queue);
        return item;
    }

    /**
     * Builds one selectable row per queue in the given order, ticked when its id is in
     * selectedQueues; selectedQueues must not be null, which holds for the lists from the
     * shared-id methods.
     */
    private List<? extends TableItem> getqueueItems(List<? extends Queue> queues, List<Long> selectedQueues) {
        List<TableItem> items = new ArrayList<TableItem>();
        boolean isSelected;
        for (Queue queue : queues) {
            isSelected = false;

            if (selectedQueues.contains(queue.getId())) {
                isSelected = true;
            }

            items.add(getItem(queue, isSelected));
        }
        return items;
    }


    /**
     * The cast expects the work fragment to be the RetainedFragment type that
     * createRetainedFragment returns.
     */
    private RetainedFragment getRetainedFragment() {
        return (RetainedFragment) mWorkFragment;
    }

    /**
     * Adds the two shared-id baselines to the base retain fragment. They are set during loading
     * and read when the request DTO is built; a type whose section is hidden stays null.
     */
    public static class RetainedFragment extends AbstractWorkflowListFragment.InboundMessageWorkflowRetainFragment<NetworkResponse> {
        private List<Long> mCommonClientQueuesIds;
        private List<Long> mCommonPartnerQueueIds;

        public List<Long> getCommonClientQueuesIds() {
            return mCommonClientQueuesIds;
        }

        public void setCommonClientQueuesIds(List<Long> commonClientQueuesIds) {
            this.mCommonClientQueuesIds = commonClientQueuesIds;
        }

        public List<Long> getCommonPartnerQueueIds() {
            return mCommonPartnerQueueIds;
        }

        public void setCommonPartnerQueueIds(List<Long> commonPartnerQueueIds) {
            this.mCommonPartnerQueueIds = commonPartnerQueueIds;
        }
    }
}
