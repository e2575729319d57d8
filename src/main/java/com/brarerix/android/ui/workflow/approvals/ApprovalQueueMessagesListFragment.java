/*
 * Loads pages of messages in a single approval queue. On activity creation it moves the queue and
 * workflow view type from its arguments into QueueMessagesRetainedFragment, then starts the first
 * request when no data is held. loadListData fetches a page for the retained queue's id on a new
 * thread. updatePageInfo derives the next page from the first and last loaded messages using the
 * retained view type.
 */
package com.brarerix.android.ui.workflow.approvals;

import android.os.Bundle;

import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.core.activity.PagedListRetainedFragment;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class ApprovalQueueMessagesListFragment extends AbstractOutboundMessagesListFragment {
    /**
     * Argument key for the shared-memory id of the view type.
     */
    public static final String ArgWorkflowViewType = "SMID:argWorkflowViewType:workflow:approvalQueue:Messages";
    /**
     * Argument key for the shared-memory id of the queue whose messages are listed.
     */
    public static final String ArgQueue = "SMID:argWorkflowViewType:workflow:approvalQueue:Queue";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);

        // queue and workflow view type are kept in this fragment's own retained fragment
        WorkflowViewType retainedWorkflowViewType = getRetainedFragment().getWorkflowViewType();
        ApprovalQueue retainedQueue = getRetainedFragment().getApprovalQueue();
        // Both values are copied only while no queue is retained, so the view type copy is also
        // gated on the queue. After recreation the retained values are kept and the arguments are
        // not read again.
        if (retainedQueue == null) {
            if (hasRetainedValueForKey(ArgQueue)) {
                retainedQueue = getReatinedValue(ArgQueue);
                // save in retained fragment
                getRetainedFragment().setApprovalQueue(retainedQueue);
            }
            if (hasRetainedValueForKey(ArgWorkflowViewType)) {
                retainedWorkflowViewType = getReatinedValue(ArgWorkflowViewType);
                // save in retained fragment
                getRetainedFragment().setWorkflowViewType(retainedWorkflowViewType);
            }
        }
        // trigger web service
        if (mWorkFragment.getData() == null) {
            // Only a null data list starts a request; retained pages are reused.
            mWorkFragment.startRequest();
        }
        // check if already loading data
        if (mWorkFragment.isLoadingData()) {
            // hide list and show progress bar
            setListShown(false);
        }
    }

    @Override
    protected QueueMessagesRetainedFragment createRetainedListFragment() {
        return new QueueMessagesRetainedFragment();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "approvalQueueMessagesWebServiceFragment";
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<BaseOutboundMessage>> callbackListener) {
        // Read on the calling thread; this relies on onFragmentActivityCreated having stored the
        // queue before the first request.
        final ApprovalQueue queue = getRetainedFragment().getApprovalQueue();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread. The queue id selects the messages, pageInfo selects the
                // page, and the same listener receives success and error.
                new QueuesService().getApprovalQueueMessages(queue.getQueueId(), pageInfo, callbackListener, callbackListener);
            }
        }).start();
    }

    @Override
    protected void updatePageInfo() {
        // set next page info in worker fragment
        List<BaseOutboundMessage> messages = mWorkFragment.getData();
        // A null or empty list leaves the page info as it is.
        if(!CollectionUtils.isEmpty(messages)) {
            BaseOutboundMessage firstMessage = messages.get(0);
            BaseOutboundMessage lastMessage = messages.get(messages.size() - 1);

            WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
            PageInfo pageInfo = mWorkFragment.getPageInfo();
            // The helper takes both ends of the loaded list, the view type and mRequestCode to
            // derive the next page, which is stored back in the work fragment.
            pageInfo = PageInfoHelper.updatedPageInfoForWorkflowMessages(workflowViewType, mRequestCode, pageInfo, firstMessage, lastMessage);
            mWorkFragment.setPageInfo(pageInfo);
        }
    }

    /**
     * The cast relies on mWorkFragment being the instance created by createRetainedListFragment.
     */
    private QueueMessagesRetainedFragment getRetainedFragment(){
        return (QueueMessagesRetainedFragment) mWorkFragment;
    }

    /**
     * Extends the paged work fragment with the queue and view type, so they stay with the loaded
     * pages and are read by loadListData and updatePageInfo.
     */
    public static class QueueMessagesRetainedFragment extends PagedListRetainedFragment<BaseOutboundMessage>{
        private WorkflowViewType mWorkflowViewType;
        private ApprovalQueue mQueue;

        public ApprovalQueue getApprovalQueue() {
            return mQueue;
        }

        public void setApprovalQueue(ApprovalQueue queue) {
            this.mQueue = queue;
        }

        public WorkflowViewType getWorkflowViewType() {
            return mWorkflowViewType;
        }

        public void setWorkflowViewType(WorkflowViewType workflowViewType) {
            this.mWorkflowViewType = workflowViewType;
        }
    }
}
