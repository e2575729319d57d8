/*
 * Hosts the assigned-messages list in a single pane and routes what that list reports back to it.
 * The workflow view type arrives in the launching intent as a shared-memory handle. onCreatePane
 * stores it again and hands the new handle to AssignedMessagesListFragment through its arguments.
 * getScreenTag reads the same value to choose the analytics level. Picking a message opens its
 * detail screen for a result, and the list is refreshed on return. Single and bulk workflow
 * actions are both passed to InboundWorkflowActionHelper.
 */
package com.brarerix.android.ui.workflow.assignments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.List;

public class AssignedMessagesListActivity extends SinglePaneActivity
        implements AbstractInboundMessageListBulkActionFragment.InboundMessageBulkActionListener,
        AbstractInboundMessageListFragment.InboundMessageSelectionListener {
    /**
     * Intent extra key whose value is the int handle from shared memory, not the WorkflowViewType
     * itself, so a launcher must call setObject and put the returned handle under this key.
     */
    public static final String WorkflowViewTypeSharedMemId = "SMID:argWorkflowViewType:Workflow:AssignedMessage:Activity";

    @Override
    protected Tag getScreenTag() {
        WorkflowViewType workflowViewType = (WorkflowViewType) getSharedMemObjectFromIntent(
                WorkflowViewTypeSharedMemId);
        // The level depends only on the view type, so assigned-to and assigned-by lists can report
        // different levels.
        return Level.getLevelForWorkflowScreen(workflowViewType);
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle argsBundle = new Bundle();
        final WorkflowViewType workflowViewType = (WorkflowViewType) getSharedMemObjectFromIntent(
                WorkflowViewTypeSharedMemId);
        argsBundle.putInt(AssignedMessagesListFragment.ArgWorkflowViewType,
                getSharedMemory().setObject(workflowViewType));
        // A null view type leaves the title unchanged, but the fragment still receives a handle
        // and is still created.
        if (workflowViewType != null)
            setActivityTitle(workflowViewType.getName());
        AssignedMessagesListFragment fragment = new AssignedMessagesListFragment();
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
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {
            // The detail screen may have changed the message, so the list is validated and
            // refreshed before the result is forwarded.
            getMainFragment().validateMessagesAndRefresh();
        }
        // This call runs for every request code, including the detail request handled above, so
        // the helper can react to the results of its own workflow screens.
        InboundWorkflowActionHelper.onActivityResult(getMainFragment(), requestCode, resultCode, data);
    }

    private AssignedMessagesListFragment getMainFragment() {
        return (AssignedMessagesListFragment) getFragment();
    }

    @Override
    public void onWorkflowPropertySelected(InboundMessageWorkflowAction selectedAction,
            List<InboundMessage> selectedMessages) {
        // Only the bulk path records an analytics action; a single-message action from
        // onWorkflowActionClicked goes to the helper without one.
        notifyAction(ActionHelper.getInboundBulkAction(selectedAction));
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, selectedAction, selectedMessages);
    }

    @Override
    public void onWorkflowActionClicked(InboundMessage inboundMessage, InboundMessageWorkflowAction selectedAction) {
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, selectedAction, inboundMessage);
    }
}
