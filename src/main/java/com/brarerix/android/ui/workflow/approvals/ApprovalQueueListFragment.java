/*
 * Lists approval queues as title/subtitle rows and reports a tapped queue to the hosting activity.
 * The workflow view type from the arguments is kept in the retained work fragment.
 * onActivityCreated starts the request when no data is held. onStartRequest calls QueuesService on
 * a background thread. getItemsForListData turns the retained queues into rows that carry each
 * queue as user info, which onItemClicked reads back.
 */
package com.brarerix.android.ui.workflow.approvals;

import android.os.Bundle;

import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.workflow.BaseWorkflowRetainedFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.core.activity.AbstractItemListSearchWithRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.List;

public class ApprovalQueueListFragment extends AbstractItemListSearchWithRetainedFragment<ApprovalQueue> {
    /**
     * Argument key whose value is the shared-memory id of the view type, set by
     * ApprovalQueueListActivity.
     */
    public static final String ArgWorkflowViewType = "SMID:argWorkflowViewType:workflow:approvalQueueList";

    /**
     * Implemented by the hosting activity to receive the tapped queue together with the view type.
     */
    public interface Callbacks {
        void onQueueSelected(ApprovalQueue selectedQueue, WorkflowViewType workflowViewType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // workflow view type retained in the superclass Retained fragment, is used in this fragment also
        WorkflowViewType retainedWorkflowViewType = getRetainedFragment().getWorkflowViewType();
        // The argument value is copied only while the retained fragment holds none, so a retained
        // view type wins after recreation.
        if (retainedWorkflowViewType == null && hasRetainedValueForKey(ArgWorkflowViewType)) {
            retainedWorkflowViewType = getReatinedValue(ArgWorkflowViewType);
            // save in retained fragment
            getRetainedFragment().setWorkflowViewType(retainedWorkflowViewType);
        }
        // trigger web service
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
        // check if already loading data
        if (mWorkFragment.isLoadingData()) {
            // hide list and show progress bar
            setListShown(false);
        }
    }

    @Override
    protected BaseWorkflowRetainedFragment<ApprovalQueue> createRetainedFragment() {
        return new BaseWorkflowRetainedFragment<ApprovalQueue>();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "approvalQueueListWebServiceFragment";
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        ListTitleSubtitleItem selectedItem = (ListTitleSubtitleItem) clickedItem;
        // The cast holds because every row built by getItemsForListData is a ListTitleSubtitleItem
        // holding an ApprovalQueue.
        ApprovalQueue selectedQueue = (ApprovalQueue) selectedItem.getUserInfo();

        Callbacks callbacks = getCallback(Callbacks.class);
        // If the hosting activity does not implement Callbacks, the tap is ignored.
        if (callbacks != null) {
            callbacks.onQueueSelected(selectedQueue, getRetainedFragment().getWorkflowViewType());
        }
    }

    @Override
    protected List<TableItem> getItemsForListData(List<ApprovalQueue> listData) {
        List<TableItem> outboundItems = new ArrayList<TableItem>();

        // get all queues from worker fragment
        List<ApprovalQueue> tagList = getRetainedFragment().getData();

        if (tagList != null) {
            for (ApprovalQueue tag : tagList) {
                String text = tag.getName();
                String subText = tag.getDescription();
                // The queue is stored as the row's user info so onItemClicked can recover it.
                ListTitleSubtitleItem publishingTagItem = new ListTitleSubtitleItem(text, subText, tag);
                outboundItems.add(publishingTagItem);
            }
        }
        return outboundItems;
    }

    @Override
    public void onStartRequest(final NetworkListener<List<ApprovalQueue>> callbackListener) {
        // The list is hidden first so the progress bar shows while loading.
        setListShown(false);
        // The view type is read on the calling thread and captured as final for the worker thread.
        final WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the ApprovalQueue view type issues a request; the same listener receives
                // success and error.
                switch (workflowViewType) {
                    case ApprovalQueue:
                        new QueuesService().getApprovalQueues(callbackListener, callbackListener);
                        break;
                }
            }
        }).start();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the superclass list so getCallback(Callbacks.class) in onItemClicked
        // can resolve it.
        List<Class> classList = super.addCallbackClasses();
        classList.add(Callbacks.class);
        return classList;
    }

    public BaseWorkflowRetainedFragment<ApprovalQueue> getRetainedFragment(){
        return (BaseWorkflowRetainedFragment<ApprovalQueue>) mWorkFragment;
    }
}
