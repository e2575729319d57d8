/*
 * Hosts the message list of one approval queue and sends a selected message to its detail screen.
 * It reads the queue and the workflow view type from the launching intent by shared-memory id. It
 * stores each again under a new id, passes those ids to ApprovalQueueMessagesListFragment as
 * arguments, and titles the screen with the queue name. A selected message opens the detail screen
 * for result. onActivityResult either removes the last selected message from the fragment's list
 * or reloads it.
 */
package com.brarerix.android.ui.workflow.approvals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ApprovalQueueMessagesListActivity extends SinglePaneActivity implements AbstractOutboundMessagesListFragment.OutboundMessageSelectionListener {
    /**
     * Intent extra key for the shared-memory id of the selected ApprovalQueue, set by
     * ApprovalQueueListActivity.
     */
    public static final String QueueSharedMemId = "SMID:argWorkflowViewType:Workflow:ApprovalQueue:Activity";
    /**
     * Intent extra key for the shared-memory id of the WorkflowViewType.
     */
    public static final String WorkflowViewTypeSharedMemId = "SMID:argWorkflowViewType:Workflow:ApprovalQueueMessages:Activity";

    @Override
    protected Tag getScreenTag() {
        // Returns no tag, unlike the other approval screens, which derive one from the view type.
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle args = new Bundle();

        WorkflowViewType workflowViewType = getSharedMemObjectFromIntent(WorkflowViewTypeSharedMemId);
        // The view type is stored again, even when null, and only its new id goes into the
        // arguments.
        args.putInt(ApprovalQueueMessagesListFragment.ArgWorkflowViewType, getSharedMemory().setObject(workflowViewType));

        ApprovalQueue queue = getSharedMemObjectFromIntent(QueueSharedMemId);
        // The queue travels the same way; the fragment needs it to know which queue's messages to
        // load.
        args.putInt(ApprovalQueueMessagesListFragment.ArgQueue, getSharedMemory().setObject(queue));

        // Without a queue the title is left unchanged.
        if (queue != null) {
            setActivityTitle(queue.getName());
        }
        ApprovalQueueMessagesListFragment fragment = new ApprovalQueueMessagesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }


    private ApprovalQueueMessagesListFragment getMainFragment(){
        return (ApprovalQueueMessagesListFragment) getFragment();
    }

    @Override
    public void onOutboundMessageSelected(BaseOutboundMessage message, ApprovalQueue approvalQueue) {
        if (message instanceof Message) {
            Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.WORKFLOW, approvalQueue, (Message) message);
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);

        } else if (message instanceof PostApprovalTask) {
            Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.WORKFLOW, null, (PostApprovalTask) message);
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);

        } else if (message instanceof Post) {
            Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.WORKFLOW, null, ((Post) message));
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if request is for outbound message approval detail
        if (requestCode==IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
            // Only an OK result can lead to removal; anything else reloads below.
            if(resultCode == Activity.RESULT_OK){
                // check if msg is to be removed from list
                boolean shouldRemoveMessageFromList = false;
                // The detail screen reports removal as a shared-memory id of a Boolean under this
                // key. When the key is missing the flag stays false.
                if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity")){
                    Integer shouldRemoveMessageFromListSharedMemId = data.getExtras().getInt("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity");
                    shouldRemoveMessageFromList = (Boolean) getSharedMemory().getObject(shouldRemoveMessageFromListSharedMemId);
                }
                // remove message from list or reload the list
                if(shouldRemoveMessageFromList){
                    // Removing the message locally updates the list without a new request.
                    getMainFragment().removeLastSelectedMessageFromList();
                } else {
                    getMainFragment().refreshDataSet();
                }
            } else {
                // when cancelled i.e. back button pressed
                getMainFragment().refreshDataSet();
            }
        }
    }
}
