/*
 * Serves as the workflow hub screen, a single pane holding WorkflowListFragment, which reports row
 * clicks and publish-menu taps back through its Callbacks. A row click maps the chosen
 * WorkflowViewType to the list activity that handles that type. The type goes to Truffle's shared
 * memory with setObject, and the value that call returns is passed as an extra under the key
 * constant the target activity declares.
 */
package com.brarerix.android.ui.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.UserAction;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.workflow.approvals.ApprovalMessagesListActivity;
import com.brarerix.android.ui.workflow.approvals.ApprovalQueueListActivity;
import com.brarerix.android.ui.workflow.assignments.AssignedMessagesListActivity;
import com.brarerix.android.ui.workflow.queues.QueueListActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;

/**
 * The workflow hub: lists the workflow screens (queues, assignments, approvals) and opens the one picked,
 * passing its WorkflowViewType in shared memory under the key the target activity reads.
 */
public class WorkflowActivity extends SinglePaneNavDrawerActivity implements WorkflowListFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        // The base activity receives this screen's tag as the workflow module constant.
        return Module.WORKFLOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.workflow);
    }

    @Override
    protected Fragment onCreatePane() {
        // The pane is created by class name, so WorkflowListFragment needs a public no-argument
        // constructor; its clicks reach this activity because the activity implements
        // WorkflowListFragment.Callbacks.
        return Fragment.instantiate(this, WorkflowListFragment.class.getName());
    }

    @Override
    public void onWorkflowItemClick(WorkflowViewType workflowViewType) {
        Intent intent;
        String key;
        // Types come in pairs that share one destination: both queue types open QueueListActivity,
        // both assignment types the assigned-messages list, and both approval types the
        // approval-messages list. The default branch catches ApprovalQueue, the one constant not
        // named, and would also catch any constant added to the enum.
        switch (workflowViewType) {
            case ClientQueue:
            case PartnerQueue:
                intent = new Intent(this, QueueListActivity.class);
                key = QueueListActivity.WorkflowViewTypeSharedMemId;
                break;
            case AssignedToMe:
            case AssignedByMe:
                intent = new Intent(this, AssignedMessagesListActivity.class);
                key = AssignedMessagesListActivity.WorkflowViewTypeSharedMemId;
                break;
            case ApprovalReceived:
            case ApprovalSent:
                intent = new Intent(this, ApprovalMessagesListActivity.class);
                key = ApprovalMessagesListActivity.WorkflowViewTypeSharedMemId;
                break;
            default:
                intent = new Intent(this, ApprovalQueueListActivity.class);
                key = ApprovalQueueListActivity.WorkflowViewTypeSharedMemId;
                break;
        }
        // The extra carries what setObject returns rather than the enum itself, under the key
        // chosen together with the intent in the switch.
        intent.putExtra(key, Truffle.getSharedMemory().setObject(workflowViewType));
        startActivity(intent);
    }

    @Override
    public void onPublishMenuItemClick() {
        // The action is reported first, and then the publishing intent built by IntentHelper is
        // started.
        notifyAction(UserAction.TopBarActionPublish);
        startActivity(IntentHelper.intentForPublishingFromActionbarMenuItem(this));
    }
}
