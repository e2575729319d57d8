/*
 * Loads pages of approval messages, either received or sent depending on the workflow view type.
 * On activity creation it copies the view type from its arguments into the retained work fragment,
 * then starts the first request if no data is held. loadListData reads the view type back from
 * that retained fragment to pick the WorkflowService call. updatePageInfo computes the next page
 * from the first and last loaded messages.
 */
package com.brarerix.android.ui.workflow.approvals;

import android.os.Bundle;

import com.brarerix.android.api.services.WorkflowService;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.ui.workflow.BaseWorkflowMessagesRetainedFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.PageInfoHelper;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class ApprovalMessagesListFragment extends AbstractOutboundMessagesListFragment {
    /**
     * Argument key whose value is the shared-memory id of the view type, set by
     * ApprovalMessagesListActivity.
     */
    public static final String ArgWorkflowViewType = "SMID:argWorkflowViewType:workflow:approvalMessages";

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);

        // workflow view type retained in the superclass Retained fragment, is used in this fragment also
        WorkflowViewType retainedWorkflowViewType = getRetainedFragment().getWorkflowViewType();
        // The argument value is copied only while the retained fragment holds none, so after
        // recreation the retained view type is kept.
        if (retainedWorkflowViewType == null && hasRetainedValueForKey(ArgWorkflowViewType)) {
            retainedWorkflowViewType = getReatinedValue(ArgWorkflowViewType);
            // save in retained fragment
            getRetainedFragment().setWorkflowViewType(retainedWorkflowViewType);
        }
        // trigger web service
        if (mWorkFragment.getData() == null) {
            // Only a null data list starts a request; retained data, including an empty list, is
            // shown without reloading.
            mWorkFragment.startRequest();
        }
        // check if already loading data
        if (mWorkFragment.isLoadingData()) {
            // hide list and show progress bar
            setListShown(false);
        }
    }

    @Override
    protected BaseWorkflowMessagesRetainedFragment<BaseOutboundMessage> createRetainedListFragment() {
        return new BaseWorkflowMessagesRetainedFragment<BaseOutboundMessage>();
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "approvalMessagesWebServiceFragment";
    }

    @Override
    protected void loadListData(PageInfo pageInfo, final NetworkListener<List<BaseOutboundMessage>> callbackListener) {
        WorkflowViewType workflowViewType = getRetainedFragment().getWorkflowViewType();
        // With no view type no request is made, and the fetching flag is cleared.
        if (workflowViewType == null)
            mIsFetchingData = false;
        else{
            // Only ApprovalReceived and ApprovalSent issue a request; any other view type makes
            // none. The same listener gets both the success and the error callback.
            switch (workflowViewType){
                case ApprovalReceived:
                    new WorkflowService().getApprovalReceivedMessages(null, pageInfo, callbackListener, callbackListener);
                    break;
                case ApprovalSent:
                    new WorkflowService().getApprovalSentMessages(null, pageInfo, callbackListener, callbackListener);
                    break;
            }
        }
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
            // derive the boundaries of the next page, which is stored back in the work fragment.
            pageInfo = PageInfoHelper.updatedPageInfoForWorkflowMessages(workflowViewType, mRequestCode, pageInfo, firstMessage, lastMessage);
            mWorkFragment.setPageInfo(pageInfo);
        }
    }

    /**
     * The cast relies on mWorkFragment being the instance built by createRetainedListFragment.
     */
    private BaseWorkflowMessagesRetainedFragment<BaseOutboundMessage> getRetainedFragment(){
        return (BaseWorkflowMessagesRetainedFragment<BaseOutboundMessage>) mWorkFragment;
    }

}
