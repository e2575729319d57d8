/*
 * Loads and pages the messages of one queue for a ClientQueue or PartnerQueue view type. The queue
 * and the view type are held together in a QueueMessagesRetainedFragment. On activity creation,
 * both are restored from the arguments the activity passed if the retained fragment has no queue
 * yet. The title is then set to the queue name, and the first request starts if no data is held.
 * loadListData uses the view type to choose the QueuesService call and passes it the queue id.
 * Message validation and page-info updates read the same retained pair.
 */
package com.brarerix.android.ui.workflow.queues;

import android.os.Bundle;

import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.InboundMessageValidator;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class QueueMessagesListFragment extends AbstractInboundMessageListBulkActionFragment {

    public static final String ArgWorkflowViewType = "SMID:argWorkflowViewType:workflow:queues:Messages";
    public static final String ArgQueue = "SMID:argWorkflowViewType:workflow:queue";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        Queue queue = getRetainedFragment().getQueue();

        // Both values are restored only when the retained queue is null, so a retained queue
        // always keeps the view type stored with it, even if the arguments carry another one.
        if (queue == null) {
            if (hasRetainedValueForKey(ArgQueue)) {
                queue = (Queue) getReatinedValue(ArgQueue);
                getRetainedFragment().setQueue(queue);
            }
            if (hasRetainedValueForKey(ArgWorkflowViewType)) {
                workflowViewType = (WorkflowViewType) getReatinedValue(ArgWorkflowViewType);
                getRetainedFragment().setWorkflowViewType(workflowViewType);
            }
        }

        // The title is the queue's name; with no queue restored, the title is left as it is.
        if (queue != null) {
            getActivity().setTitle(queue.getName());
        }

        // Requests only when no list is held; a list already held by the retained fragment is
        // reused without a new fetch.
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    public boolean isMessageValidForCurrentStream(InboundMessage message) {
        Queue queue = getRetainedFragment().getQueue();
        WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        // A message is judged against both the queue and the view type, so a message moved to
        // another queue fails this check.
        return InboundMessageValidator.isValidMessageForQueue(message, queue, workflowViewType);
    }

    @Override
    protected QueueMessagesRetainedFragment createRetainedListFragment() {
        return new QueueMessagesRetainedFragment();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "queueMessagesWebServiceFragment";
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<InboundMessage>> callbackListener) {
        final WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        final Queue queue = getRetainedFragment().getQueue();
        // Unlike the other workflow lists, the service is called on the calling thread. A null
        // view type, or one that is not ClientQueue or PartnerQueue, makes no request.
        if (workflowViewType != null) {
            switch (workflowViewType) {
                case ClientQueue:
                    // The queue id picks the queue on the server; the same listener fills both
                    // listener parameters.
                    new QueuesService().getClientQueueMessages(queue.getId(), pageInfo, callbackListener,
                            callbackListener);
                    break;
                case PartnerQueue:
                    new QueuesService().getPartnerQueueMessages(queue.getId(), pageInfo, callbackListener,
                            callbackListener);
                    break;
            }
        }
    }

    @Override
    protected void updatePageInfo() {
        List<InboundMessage> data = mWorkFragment.getData();
        // For a null or empty list the page info stays unchanged. Element 0 is taken as newest and
        // the last element as oldest, so with a single message both bounds are that message.
        if (!CollectionUtils.isEmpty(data)) {
            InboundMessage newestMessage = data.get(0);
            InboundMessage oldestMessage = data.get(data.size() - 1);

            WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
            PageInfo originPageInfo = mWorkFragment.getPageInfo();
            // The helper takes the view type and mRequestCode together with the current page info
            // and the two end messages.
            PageInfo updatedPageInfo = PageInfoHelper.updatedPageInfoForWorkflowMessages(workflowViewType, mRequestCode,
                    originPageInfo, newestMessage, oldestMessage);
            mWorkFragment.setPageInfo(updatedPageInfo);
        }
    }

    private QueueMessagesRetainedFragment getRetainedFragment() {
        return (QueueMessagesRetainedFragment) mWorkFragment;
    }

    /**
     * Keeps the queue and the view type on the retained instance that also holds the list data, so
     * the two values are restored and read as a pair.
     */
    public static class QueueMessagesRetainedFragment extends RetainedFragment {

        private WorkflowViewType mWorkflowViewType;
        private Queue mQueue;

        public Queue getQueue() {
            return mQueue;
        }

        public void setQueue(Queue queue) {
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
