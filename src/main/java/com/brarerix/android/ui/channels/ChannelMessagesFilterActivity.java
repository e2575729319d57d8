/*
 * Builds a two-part filter screen: onCreatePane supplies the account list as the main pane, and
 * onCreate adds the message-type list into message_type_frame. Both lists start from the last
 * selections that UsageUtil returns. Each value reaches a fragment as the int id that
 * getSharedMemory().setObject returns, stored in the fragment's arguments. Account-type changes in
 * the account pane are forwarded to the message-type fragment. On Done, both fragments are read
 * and the activity finishes with RESULT_OK.
 */
package com.brarerix.android.ui.channels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.fragment.AccountSelectionFragment;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Filter of the channel inbox: the accounts (top) and the message types of their channels (below), starting from the
 * last selection. Done returns the shared-memory ids of the account ids ("channelMessageSelectedAccounts") and, when
 * any are selected, of the message types ("channelMessageSelectedMessageTypeFilters").
 */
public class ChannelMessagesFilterActivity extends SinglePaneActivity implements
        ChannelInboundAccountSelectionFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        return Module.CHANNELS;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_channel_messages_filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.filter);
        // Only on a fresh start: after recreation the fragment manager restores the message-type
        // fragment, and replacing it would swap the user's current choices for a new fragment
        // seeded from UsageUtil.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The message-type fragment gets both the last message types and the last account ids,
            // each stored in shared memory; only the returned int ids go into the Bundle.
            args.putInt(MessageTypeSelectionFragment.ArgSelectedMessageTypes,
                    getSharedMemory().setObject(UsageUtil.getLastSelectedMessageTypes()));
            args.putInt(MessageTypeSelectionFragment.ArgSelectedAccountIds,
                    getSharedMemory().setObject(UsageUtil.getLastSelectedAccountsForMessages()));
            // Several types may be picked and picking none is accepted, so an empty type selection
            // is a valid outcome.
            args.putInt("argAllowMultiSelect", getSharedMemory().setObject(Boolean.TRUE));
            args.putInt("argZeroSelectionAllowed", getSharedMemory().setObject(Boolean.TRUE));
            MessageTypeSelectionFragment fragment = new MessageTypeSelectionFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.message_type_frame, fragment).commit();
        }
    }

    @Override
    protected Fragment onCreatePane() {
        Bundle args = new Bundle();
        // The ids are passed only when there is a previous selection; a null or empty list leaves
        // the argument out entirely.
        List<Long> accountIds = UsageUtil.getLastSelectedAccountsForMessages();
        if (!CollectionUtils.isEmpty(accountIds)) {
            args.putInt(AccountSelectionFragment.ArgSelectedAccountIds, getSharedMemory().setObject(accountIds));
        }
        // Multi-channel and multi-account selection are both on, and the pane shows its own Done
        // button, which leads to onActionItemDoneClicked.
        args.putInt(AccountSelectionFragment.ArgAllowMultiChannelSelection, getSharedMemory().setObject(Boolean.TRUE));
        args.putInt("argAllowMultiSelect", getSharedMemory().setObject(Boolean.TRUE));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
        ChannelInboundAccountSelectionFragment fragment = new ChannelInboundAccountSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onAccountTypeSelectionChanged(List<AccountType> selectedAccountTypes) {
        // findFragmentById can return null when no fragment sits in message_type_frame, so the
        // change is forwarded only when one is found.
        MessageTypeSelectionFragment messageTypeFragment = getMessageTypeFragment();
        if (messageTypeFragment != null) {
            messageTypeFragment.onAccountTypeSelectionChanged(selectedAccountTypes);
        }
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        // Done is handled the same way whichever list fires it: account ids always come from the
        // main pane (getFragment), hence the cast to the account selection fragment.
        List<Long> accountIds = ((ChannelInboundAccountSelectionFragment) getFragment()).getSelectedAccountIds();
        Intent data = new Intent();
        data.putExtra("channelMessageSelectedAccounts", getSharedMemory().setObject(accountIds));
        MessageTypeSelectionFragment messageTypeFragment = getMessageTypeFragment();
        // With no message-type fragment, or when it reports null, the type extra is left out and
        // the caller receives only the accounts extra.
        List<Long> messageTypes = messageTypeFragment != null ? messageTypeFragment.getSelectedMessageTypes() : null;
        if (messageTypes != null) {
            data.putExtra("channelMessageSelectedMessageTypeFilters", getSharedMemory().setObject(messageTypes));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The message-type fragment is found by its container id, which is where onCreate placed it.
     */
    private MessageTypeSelectionFragment getMessageTypeFragment() {
        return (MessageTypeSelectionFragment) getSupportFragmentManager().findFragmentById(R.id.message_type_frame);
    }
}
