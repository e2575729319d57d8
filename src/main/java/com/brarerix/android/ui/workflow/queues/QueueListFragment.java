/*
 * Lists the queues of one workflow view type, ClientQueue or PartnerQueue, and reports the queue
 * the user picks to its host. The view type is kept in a BaseWorkflowRetainedFragment. On activity
 * creation it is restored from the argument the activity passed, and the title is set from it.
 * After that, the first request starts if no data is held. onStartRequest fetches queues on a new
 * thread. Each queue becomes a title/subtitle row whose user info carries the Queue, and
 * onItemClicked reads it back to call Callbacks.onQueueSelected.
 */
package com.brarerix.android.ui.workflow.queues;

import android.os.Bundle;

import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.workflow.BaseWorkflowRetainedFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.core.activity.AbstractItemListSearchWithRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.List;

public class QueueListFragment extends AbstractItemListSearchWithRetainedFragment<Queue> {

    public static final String ArgWorkflowViewType = "SMID:argWorkflowViewType:workflow:queuesList";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained value takes precedence; the argument is read only while the retained
        // fragment has none, and it is copied in so later reads and the request use the same type.
        WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        if (workflowViewType == null) {
            if (hasRetainedValueForKey(ArgWorkflowViewType)) {
                workflowViewType = (WorkflowViewType) getReatinedValue(ArgWorkflowViewType);
                getRetainedFragment().setWorkflowViewType(workflowViewType);
            }
        }
        if (workflowViewType != null) {
            getActivity().setTitle(workflowViewType.getName());
        }

        // Requests only when no list is held, so a list already loaded in the retained fragment is
        // shown without fetching again.
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
        if (mWorkFragment.isLoadingData()) {
            setListShown(false);
        }
    }

    @Override
    protected BaseWorkflowRetainedFragment<Queue> createRetainedFragment() {
        return new BaseWorkflowRetainedFragment<Queue>();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "queueListWebServiceFragment";
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // The cast relies on every row being a ListTitleSubtitleItem whose user info is the Queue
        // given in getItemsForListData.
        ListTitleSubtitleItem queueListItem = (ListTitleSubtitleItem) clickedItem;
        final Queue selectedQueue = (Queue) queueListItem.getUserInfo();
        // When getCallback yields null, the click is ignored; otherwise the host gets the queue
        // together with the current view type.
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onQueueSelected(selectedQueue, getRetainedFragment().getWorkflowViewType());
        }
    }

    @Override
    protected List<TableItem> getItemsForListData(List<Queue> data) {
        List<TableItem> itemList = new ArrayList<TableItem>();
        // Rows are built from the retained fragment's list, not from the data argument: one row
        // per queue, with its name as title, its description as subtitle and the Queue as user
        // info. A null list gives no rows.
        List<Queue> listData = getRetainedFragment().getData();
        if (listData != null) {
            for (Queue queue : listData) {
                String queueName = queue.getName();
                String queueDescription = queue.getDescription();

                ListTitleSubtitleItem captionItem = new ListTitleSubtitleItem(queueName, queueDescription, queue);
                itemList.add(captionItem);
            }
        }

        return itemList;
    }

    @Override
    public void onStartRequest(final NetworkListener<List<Queue>> callbackListener) {
        // The list is hidden before the fetch starts on its own thread. Only ClientQueue and
        // PartnerQueue issue a call; any other type makes no request, and the listener is not
        // called.
        setListShown(false);

        final WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (workflowViewType) {
                    case ClientQueue:
                        new QueuesService().getClientQueues(callbackListener, callbackListener);
                        break;
                    case PartnerQueue:
                        new QueuesService().getPartnerQueues(callbackListener, callbackListener);
                        break;
                }
            }
        }).start();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the callback types collected by the parent, so that getCallback in
        // onItemClicked can find a host that implements it.
        List<Class> callbackList = super.addCallbackClasses();
        callbackList.add(Callbacks.class);
        return callbackList;
    }

    public BaseWorkflowRetainedFragment<Queue> getRetainedFragment() {
        return (BaseWorkflowRetainedFragment<Queue>) mWorkFragment;
    }

    /**
     * Implemented by the host activity to receive the selected queue and the view type it was
     * listed under.
     */
    public interface Callbacks {
        void onQueueSelected(Queue queue, WorkflowViewType workflowViewType);
    }
}
