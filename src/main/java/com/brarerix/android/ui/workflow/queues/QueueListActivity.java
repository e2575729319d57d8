/*
 * Shows the queues for one workflow view type and opens the messages of the queue the user picks.
 * The view type arrives as a shared-memory handle in the intent. It is stored again and passed to
 * QueueListFragment through its arguments, and the fragment sets the title. When the fragment
 * reports a selection, onQueueSelected stores the view type and the queue in shared memory. It
 * then launches QueueMessagesListActivity with both handles.
 */
package com.brarerix.android.ui.workflow.queues;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class QueueListActivity extends SinglePaneActivity implements QueueListFragment.Callbacks {

    public static final String WorkflowViewTypeSharedMemId = "SMID:argWorkflowViewType:Workflow:QueueList:Activity";

    @Override
    protected Tag getScreenTag() {
        WorkflowViewType workflowViewType = (WorkflowViewType) getSharedMemObjectFromIntent(
                WorkflowViewTypeSharedMemId);
        return Level.getLevelForWorkflowScreen(workflowViewType);
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle argsBundle = new Bundle();
        final WorkflowViewType workflowViewType = (WorkflowViewType) getSharedMemObjectFromIntent(
                WorkflowViewTypeSharedMemId);

        // The activity sets no title itself; QueueListFragment sets it from this value once the
        // value is restored.
        argsBundle.putInt(QueueListFragment.ArgWorkflowViewType, getSharedMemory().setObject(workflowViewType));

        QueueListFragment fragment = new QueueListFragment();
        fragment.setArguments(argsBundle);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onQueueSelected(Queue queue, WorkflowViewType workflowViewType) {
        Intent intent = new Intent(this, QueueMessagesListActivity.class);
        // Each object travels as a shared-memory handle under the target activity's keys, and
        // QueueMessagesListActivity.onCreatePane reads both back from the intent.
        intent.putExtra(QueueMessagesListActivity.WorkflowViewTypeSharedMemId,
                Truffle.getSharedMemory().setObject(workflowViewType));
        intent.putExtra(QueueMessagesListActivity.QueueSharedMemId, Truffle.getSharedMemory().setObject(queue));
        startActivity(intent);
    }
}
