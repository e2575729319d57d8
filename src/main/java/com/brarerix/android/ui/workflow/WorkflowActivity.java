package com.brarerix.android.ui.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.UserAction;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.workflow.approvals.ApprovalMessagesListActivity;
import com.brarerix.android.ui.workflow.approvals.ApprovalQueueListActivity;
import com.brarerix.android.ui.workflow.assignments.AssignedMessagesListActivity;
import com.brarerix.android.ui.workflow.queues.QueueListActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The workflow hub: lists the workflow screens (queues, assignments, approvals) and opens the one picked,
 * passing its WorkflowViewType in shared memory under the key the target activity reads.
 */
public class WorkflowActivity extends SinglePaneNavDrawerActivity implements WorkflowActivity.WorkflowListFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        return Module.WORKFLOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.workflow);
    }

    @Override
    protected Fragment onCreatePane() {
        return Fragment.instantiate(this, WorkflowListFragment.class.getName());
    }

    @Override
    public void onWorkflowItemClick(WorkflowViewType workflowViewType) {
        Intent intent;
        String key;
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
        intent.putExtra(key, Truffle.getSharedMemory().setObject(workflowViewType));
        startActivity(intent);
    }

    @Override
    public void onPublishMenuItemClick() {
        notifyAction(UserAction.TopBarActionPublish);
        startActivity(IntentHelper.intentForPublishingFromActionbarMenuItem(this));
    }

    /**
     * One row per workflow screen, and the publish menu.
     */
    public static class WorkflowListFragment extends BaseItemListFragment {

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public List<TableItem> loadListItemsInBackground() {
            List<TableItem> items = new ArrayList<TableItem>();
            for (WorkflowViewType workflowViewType : WorkflowViewType.values()) {
                items.add(new ListTitleSubtitleItem(workflowViewType.getName(), workflowViewType.getDescription(),
                        workflowViewType));
            }
            return items;
        }

        @Override
        protected void onItemClicked(TableItem selectedItem, int position) {
            if (selectedItem instanceof ListTitleSubtitleItem) {
                Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
                if (callbacks != null) {
                    callbacks.onWorkflowItemClick((WorkflowViewType) ((ListTitleSubtitleItem) selectedItem).getUserInfo());
                }
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.publish_option_menu, menu);
            menu.findItem(R.id.menu_publish).setVisible(PermissionUtil.canPublish());
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.menu_publish) {
                Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
                if (callbacks != null) {
                    callbacks.onPublishMenuItemClick();
                }
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        protected List<Class> addCallbackClasses() {
            List<Class> callbackClasses = super.addCallbackClasses();
            callbackClasses.add(Callbacks.class);
            return callbackClasses;
        }

        public interface Callbacks {

            void onWorkflowItemClick(WorkflowViewType workflowViewType);

            void onPublishMenuItemClick();
        }
    }
}
