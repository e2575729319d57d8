/*
 * Hosts the message list of one queue in a single pane and routes what that list reports back to
 * it. The launching intent carries two shared-memory handles, one for the view type and one for
 * the queue. onCreatePane stores both again and passes the new handles to
 * QueueMessagesListFragment under its own argument keys. Opening a message starts its detail
 * screen for a result, and the list is revalidated on return. Workflow actions, single or bulk,
 * are passed to InboundWorkflowActionHelper.
 */
package com.brarerix.android.ui.workflow.queues;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.List;

public class QueueMessagesListActivity extends SinglePaneActivity
        implements AbstractInboundMessageListBulkActionFragment.InboundMessageBulkActionListener,
        AbstractInboundMessageListFragment.InboundMessageSelectionListener {
    /**
     * Intent extra key for the queue's shared-memory handle; QueueListActivity.onQueueSelected
     * fills it, and onCreatePane reads it.
     */
    public static final String QueueSharedMemId = "SMID:argWorkflowViewType:Workflow:QueueMessagesList:Queue";
    public static final String WorkflowViewTypeSharedMemId = "SMID:argWorkflowViewType:Workflow:QueueMessagesList:Activity";

    @Override
    protected Tag getScreenTag() {
        // This screen supplies no screen tag.
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle argsBundle = new Bundle();
        final WorkflowViewType workflowViewType = (WorkflowViewType) getSharedMemObjectFromIntent(
                WorkflowViewTypeSharedMemId);
        // Both the view type and the queue are stored again, and each new handle goes under the
        // fragment's key, which is the key the fragment uses to restore them.
        argsBundle.putInt(QueueMessagesListFragment.ArgWorkflowViewType,
                getSharedMemory().setObject(workflowViewType));

        Queue queue = (Queue) getSharedMemObjectFromIntent(QueueSharedMemId);
        argsBundle.putInt(QueueMessagesListFragment.ArgQueue, getSharedMemory().setObject(queue));

        QueueMessagesListFragment fragment = new QueueMessagesListFragment();
        fragment.setArguments(argsBundle);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onInboundMessageSelected(InboundMessage selectedMessage) {
        Intent intent = IntentHelper.intentForInboundMessageDetail(this, selectedMessage);
        // The request code is what onActivityResult uses to decide whether to refresh the list.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
            // A message changed in the detail screen may no longer belong in this queue, so the
            // list is validated and refreshed first.
            getMainFragment().validateMessagesAndRefresh();
        }
        // This call runs for every request code, so workflow action screens started by the helper
        // get their results as well.
        InboundWorkflowActionHelper.onActivityResult(getMainFragment(), requestCode, resultCode, data);
    }

    private QueueMessagesListFragment getMainFragment() {
        return (QueueMessagesListFragment) getFragment();
    }

    @Override
    public void onWorkflowPropertySelected(InboundMessageWorkflowAction selectedAction,
            List<InboundMessage> selectedMessages) {
        // Only the bulk path records an analytics action before delegating; a single-message click
        // goes straight to the helper.
        notifyAction(ActionHelper.getInboundBulkAction(selectedAction));
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, selectedAction, selectedMessages);
    }

    @Override
    public void onWorkflowActionClicked(InboundMessage inboundMessage, InboundMessageWorkflowAction selectedAction) {
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, selectedAction, inboundMessage);
    }
}
