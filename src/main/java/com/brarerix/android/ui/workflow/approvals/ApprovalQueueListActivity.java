/*
 * Shows the approval queues for a workflow view type and opens the message list of the queue the
 * user picks. The view type is read from the launching intent's shared-memory id and handed to
 * ApprovalQueueListFragment as a new id. The fragment calls back onQueueSelected, which passes the
 * queue and view type on to ApprovalQueueMessagesListActivity through shared memory.
 */
package com.brarerix.android.ui.workflow.approvals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ApprovalQueueListActivity extends SinglePaneActivity implements ApprovalQueueListFragment.Callbacks {
    /**
     * Intent extra key whose value is the shared-memory id of the WorkflowViewType.
     */
    public static final String WorkflowViewTypeSharedMemId = "SMID:argWorkflowViewType:Workflow:ApprovalQueues:Activity";

    @Override
    protected Tag getScreenTag() {
        WorkflowViewType workflowViewType = getSharedMemObjectFromIntent(WorkflowViewTypeSharedMemId);
        return Level.getLevelForWorkflowScreen(workflowViewType);
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle args = new Bundle();

        WorkflowViewType workflowViewType = getSharedMemObjectFromIntent(WorkflowViewTypeSharedMemId);
        // The view type is stored again and only the new id is placed in the fragment arguments.
        args.putInt(ApprovalQueueListFragment.ArgWorkflowViewType, getSharedMemory().setObject(workflowViewType));

        // Without a view type the title is left unchanged.
        if (workflowViewType != null) {
            setActivityTitle(workflowViewType.getName());
        }
        ApprovalQueueListFragment fragment = new ApprovalQueueListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onQueueSelected(ApprovalQueue selectedQueue, WorkflowViewType workflowViewType) {
        // Both objects go into shared memory and only their ids travel in the intent. The target
        // activity reads them back using its own key constants.
        Intent intent = new Intent(this, ApprovalQueueMessagesListActivity.class);
        intent.putExtra(ApprovalQueueMessagesListActivity.QueueSharedMemId, Truffle.getSharedMemory().setObject(selectedQueue));
        intent.putExtra(ApprovalQueueMessagesListActivity.WorkflowViewTypeSharedMemId, Truffle.getSharedMemory().setObject(workflowViewType));
        startActivity(intent);
    }
}
