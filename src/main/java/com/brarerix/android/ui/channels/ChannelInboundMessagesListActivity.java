/*
 * Lists inbound messages for one channel view, read from shared memory under
 * ChannelViewTypeSharedMemId, which also sets the analytics level and the title. The single pane
 * is a ChannelInboundMessagesListFragment. Its filter clicks open either the message filter screen
 * or the account picker, and its message taps open a detail screen, each started for a result.
 * onActivityResult turns those results into new account and message type filters on the fragment,
 * saves them through UsageUtil and refreshes after the detail screen. It then passes every result,
 * matched or not, on to InboundWorkflowActionHelper.
 */
package com.brarerix.android.ui.channels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.ActionHelper;
import com.brarerix.android.ui.analytics.action.UserAction;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListBulkActionFragment;
import com.brarerix.android.ui.common.fragment.AbstractInboundMessageListFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.InboundWorkflowActionHelper;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class ChannelInboundMessagesListActivity extends SinglePaneActivity implements
        ChannelInboundMessagesListFragment.Callbacks, AbstractInboundMessageListBulkActionFragment.InboundMessageBulkActionListener, AbstractInboundMessageListFragment.InboundMessageSelectionListener {

    public static final String ChannelViewTypeSharedMemId = "SMID:argChannelViewType:Channels:InboundMessage:Activity";

    @Override
    protected Tag getScreenTag() {
        ChannelViewType channelViewType = (ChannelViewType) getSharedMemObjectFromIntent(ChannelViewTypeSharedMemId);
        return Level.getLevelForChannelScreen(channelViewType);
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle args = new Bundle();
        ChannelViewType channelViewType = (ChannelViewType) getSharedMemObjectFromIntent(ChannelViewTypeSharedMemId);
        // The view type is put into shared memory again and only the int key returned by setObject
        // goes into the arguments under ArgChannelViewType.
        args.putInt(ChannelInboundMessagesListFragment.ArgChannelViewType, getSharedMemory().setObject(channelViewType));

        // A missing view type still builds the pane; only the title is left unchanged.
        if (channelViewType != null) {
            setActivityTitle(channelViewType.getName());
        }

        ChannelInboundMessagesListFragment fragment = new ChannelInboundMessagesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onChannelMessageFilterClicked() {

        notifyAction(UserAction.TopBarActionFilter);

        Intent intent = new Intent(this, ChannelMessagesFilterActivity.class);

        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CHANNEL_MESSAGES_FILTER);
    }

    @Override
    public void onChannelAccountsFilterClicked() {

        Intent intent = new Intent(this, ChannelInboundAccountSelectionActivity.class);
        // The picker receives true under the multiple-selection key and false under the
        // multiple-channel key, each stored through shared memory.
        putExtraWithSharedMemKey(intent, "SMID:argIsMultipleSelectionAllowed:AccountSelection:Activity", true);
        putExtraWithSharedMemKey(intent, "SMID:argIsMultipleChannelSelectionAllowed:AccountSelection:Activity", false);
        List<Long> selectedAccountIds = getMainFragment().getCurrentAccountIds();

        // The current account ids are forwarded only when non-empty, so a null or empty filter
        // opens the picker with no ids passed in.
        if(!CollectionUtils.isEmpty(selectedAccountIds))
        {
            putExtraWithSharedMemKey(intent, "SMID:argSelectedAccountIds:AccountSelection:Activity", selectedAccountIds);
        }
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_ACCOUNT_SELECTION_FILTER);
    }

    @Override
    public void onInboundMessageSelected(InboundMessage inboundMessage) {
        Intent inboundMessageDetailIntent = IntentHelper.intentForInboundMessageDetail(this, inboundMessage);
        startActivityForResult(inboundMessageDetailIntent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL);
    }

    @Override
    public void onWorkflowActionClicked(InboundMessage inboundMessage, InboundMessageWorkflowAction workflowAction) {
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, workflowAction, inboundMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_CHANNEL_MESSAGES_FILTER) {
            if (resultCode == RESULT_OK) {

                // The filter screen returns shared-memory ids rather than lists, and each id is
                // resolved back to its list here.
                Integer selectedAccountsSharedMemId = data.getExtras().getInt("channelMessageSelectedAccounts");
                List<Long> selectedAccountIds = (List<Long>) getSharedMemory().getObject(selectedAccountsSharedMemId);

                // Message types stay null when the result carries no message type key, and that
                // null is both applied to the fragment and saved as the last selection.
                List<Long> selectedMessageTypes = null;

                if (data.getExtras().containsKey("channelMessageSelectedMessageTypeFilters")) {
                    Integer selectedChannelMessageFiltersSharedMemId = data.getExtras().getInt("channelMessageSelectedMessageTypeFilters");
                    selectedMessageTypes = (List<Long>) getSharedMemory().getObject(selectedChannelMessageFiltersSharedMemId);
                }

                getMainFragment().onChannelMessagesFilterSelectionChanged(selectedAccountIds, selectedMessageTypes);

                UsageUtil.setLastSelectedAccountIdsForMessages(selectedAccountIds);
                UsageUtil.setLastSelectedMessageTypes(selectedMessageTypes);

            }
        } else if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_ACCOUNT_SELECTION_FILTER) {
            if (resultCode == RESULT_OK) {

                // The account picker returns Account objects, which are reduced to ids for the
                // fragment.
                Integer selectedAccountsSharedMemId = data.getExtras().getInt("SMID:SelectedAccount:AccountSelection:Activity");
                List<Account> selectedAccounts = (List<Account>) getSharedMemory().getObject(selectedAccountsSharedMemId);
                List<Long> accountIds = BootstrapUtil.getAccountIds(selectedAccounts);

                // Null message types are passed here, so a non-empty account selection also clears
                // any stored message type filter.
                getMainFragment().onChannelMessagesFilterSelectionChanged(accountIds, null);

                // Unlike the filter branch, which saves ids, this branch saves the Account list
                // itself.
                UsageUtil.setLastSelectedAccountsForMessages(selectedAccounts);

            }
        } else if (requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_MESSAGE_DETAIL) {

            // Coming back from message detail revalidates and refreshes the list whatever the
            // result code is.
            getMainFragment().validateMessagesAndRefresh();
        }

        // Runs after every branch, including unmatched request codes, so workflow action results
        // started through InboundWorkflowActionHelper are handled too.
        InboundWorkflowActionHelper.onActivityResult(getMainFragment(), requestCode, resultCode, data);
    }

    private ChannelInboundMessagesListFragment getMainFragment() {
        // The cast holds because onCreatePane only ever creates a
        // ChannelInboundMessagesListFragment.
        return (ChannelInboundMessagesListFragment) getFragment();
    }

    @Override
    public void onWorkflowPropertySelected(InboundMessageWorkflowAction workflowPropertyType, List<InboundMessage> inboundMessages) {
        // The bulk action is reported for analytics before it is carried out on the chosen
        // messages.
        notifyAction(ActionHelper.getInboundBulkAction(workflowPropertyType));
        InboundWorkflowActionHelper.onWorkflowPropertySelected(this, workflowPropertyType, inboundMessages);
    }
}
