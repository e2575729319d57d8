/*
 * Hosts the list of approval messages for one workflow view type and sends a selected message to
 * its detail screen. The view type arrives in the launching intent as a shared-memory id.
 * onCreatePane reads it, stores it again under a new id and passes that id to
 * ApprovalMessagesListFragment in its arguments. A selected message opens the detail screen for
 * result with REQUEST_CODE_OPEN_MESSAGE_DETAIL. onActivityResult then either drops the last
 * selected message from the fragment's list or reloads the list.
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
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ApprovalMessagesListActivity extends SinglePaneActivity implements AbstractOutboundMessagesListFragment.OutboundMessageSelectionListener {
    /**
     * Intent extra key whose value is the shared-memory id of the WorkflowViewType this screen
     * shows.
     */
    public static final String WorkflowViewTypeSharedMemId = "SMID:argWorkflowViewType:Workflow:ApprovalMessage:Activity";

    @Override
    protected Tag getScreenTag() {
        // The screen tag is derived from the view type passed in the intent, so each workflow view
        // type can report under its own level.
        WorkflowViewType workflowViewType = getSharedMemObjectFromIntent(WorkflowViewTypeSharedMemId);
        return Level.getLevelForWorkflowScreen(workflowViewType);
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle args = new Bundle();

        WorkflowViewType workflowViewType = getSharedMemObjectFromIntent(WorkflowViewTypeSharedMemId);
        // The view type is registered in shared memory again, even when null, and only the
        // returned id goes into the arguments; the fragment reads it back under
        // ArgWorkflowViewType.
        args.putInt(ApprovalMessagesListFragment.ArgWorkflowViewType, getSharedMemory().setObject(workflowViewType));

        // Without a view type the title is left unchanged.
        if (workflowViewType != null) {
            setActivityTitle(workflowViewType.getName());
        }
        ApprovalMessagesListFragment fragment = new ApprovalMessagesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    private ApprovalMessagesListFragment getMainFragment(){
        return (ApprovalMessagesListFragment) getFragment();
    }

    @Override
    public void onOutboundMessageSelected(BaseOutboundMessage message, ApprovalQueue approvalQueue) {
        if (message instanceof Message) {
            Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.WORKFLOW, approvalQueue, (Message)message);
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);

        } else if (message instanceof PostApprovalTask) {
            Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.WORKFLOW, null, (PostApprovalTask) message);
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);

        } else if (message instanceof Post) {
            Intent intent = IntentHelper.intentForOutboundMessageDetail(this, Module.WORKFLOW, null, (Post) message);
            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
        }
    }

    /**
     * Only results from the message detail screen are handled; any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if request is for outbound message approval detail
        if (requestCode==IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
            if(resultCode == Activity.RESULT_OK){
                // check if msg is to be removed from list
                boolean shouldRemoveMessageFromList = false;
                // The detail screen reports removal as a shared-memory id of a Boolean under this
                // extra key. When the extra is missing the flag stays false and the list is
                // reloaded instead.
                if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity")){
                    Integer shouldRemoveMessageFromListSharedMemId = data.getExtras().getInt("SMID:argShouldRemoveMessageFromList:OutboundMessage:Activity");
                    if(shouldRemoveMessageFromListSharedMemId!=null) {
                        // Looks the id up in shared memory and uses the stored Boolean as the
                        // decision.
                        shouldRemoveMessageFromList = (Boolean) getSharedMemory().getObject(shouldRemoveMessageFromListSharedMemId);
                    }
                }
                // remove message from list or reload the list
                if(shouldRemoveMessageFromList){
                    // Removing the message locally updates the list without a new request.
                    getMainFragment().removeLastSelectedMessageFromList();
                } else {
                    // Any OK result that does not ask for removal still reloads, so changes made
                    // on the detail screen show up.
                    getMainFragment().refreshDataSet();
                }
            } else {
                // when cancelled i.e. back button pressed
                getMainFragment().refreshDataSet();
            }
        }
    }
}
