/*
 * Loads and pages the assigned-messages list for one workflow view type, which is held in a
 * retained WorkerFragment. When the activity is created, the view type is taken from the retained
 * fragment. If that is empty, it comes from the shared-memory value under ArgWorkflowViewType, and
 * the first request starts only if no data is held. loadListData uses the view type to pick a
 * WorkflowService call on a new thread. isMessageValidForCurrentStream uses it to filter messages,
 * and updatePageInfo rebuilds the paging bounds from the two ends of the current list.
 */
package com.brarerix.android.ui.workflow.assignments;

import android.os.Bundle;

import com.brarerix.android.api.services.WorkflowService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.InboundMessageValidator;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class AssignedMessagesListFragment extends AbstractInboundMessageListBulkActionFragment {

    public static final String ArgWorkflowViewType = "SMID:argWorkflowViewType:workflow:assignedMessages";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        // The retained fragment's value takes precedence; the argument is read only while the
        // retained fragment has no view type yet, and it is then copied in so later reads agree.
        WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        if (workflowViewType == null) {
            if (hasRetainedValueForKey(ArgWorkflowViewType)) {
                workflowViewType = (WorkflowViewType) getReatinedValue(ArgWorkflowViewType);
                getRetainedFragment().setWorkflowViewType(workflowViewType);
            }
        }
        // A null list means nothing has been loaded, so a request starts; an empty but non-null
        // list counts as loaded and is not fetched again here.
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
        // The list is hidden while a request is in flight, including one that was already running
        // before this call.
        if (mWorkFragment.isLoadingData()) {
            setListShown(false);
        }
    }

    @Override
    public boolean isMessageValidForCurrentStream(InboundMessage message) {
        WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        return InboundMessageValidator.isValidMessageForAssignment(message, workflowViewType);
    }

    @Override
    protected WorkerFragment createRetainedListFragment() {
        return new WorkerFragment();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "assignedMessagesWebServiceFragment";
    }

    @Override
    protected void loadListData(final PageInfo pageInfo, final NetworkListener<List<InboundMessage>> callbackListener) {
        final WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        // The service call runs on a separate thread, and the same listener fills both listener
        // parameters. A view type other than AssignedToMe or AssignedByMe matches no case, so no
        // request is made and the listener is never called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (workflowViewType) {
                    case AssignedToMe:
                        new WorkflowService().getAssignedToMeMessages(pageInfo, callbackListener, callbackListener);
                        break;
                    case AssignedByMe:
                        new WorkflowService().getAssignedByMeMessages(pageInfo, callbackListener, callbackListener);
                        break;
                }
            }
        }).start();
    }

    @Override
    protected void updatePageInfo() {
        List<InboundMessage> data = mWorkFragment.getData();
        // For a null or empty list the page info is left as it was. Element 0 is treated as newest
        // and the last element as oldest, so a one-message list uses that message as both bounds.
        if (!CollectionUtils.isEmpty(data)) {
            InboundMessage newestMessage = data.get(0);
            InboundMessage oldestMessage = data.get(data.size() - 1);

            WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
            PageInfo originPageInfo = mWorkFragment.getPageInfo();
            // mRequestCode is passed through so the helper can shape the paging for the kind of
            // request that produced this list.
            PageInfo updatedPageInfo = PageInfoHelper.updatedPageInfoForWorkflowMessages(workflowViewType, mRequestCode,
                    originPageInfo, newestMessage, oldestMessage);
            mWorkFragment.setPageInfo(updatedPageInfo);
        }
    }

    private WorkerFragment getRetainedFragment() {
        return (WorkerFragment) mWorkFragment;
    }

    /**
     * Keeps the view type on the same retained instance that holds the list data, so both are read
     * from one place.
     */
    public static class WorkerFragment extends RetainedFragment {

        private WorkflowViewType mWorkflowViewType;

        public WorkflowViewType getWorkflowViewType() {
            return mWorkflowViewType;
        }

        public void setWorkflowViewType(WorkflowViewType workflowViewType) {
            this.mWorkflowViewType = workflowViewType;
        }
    }
}
