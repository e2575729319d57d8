/*
 * Hosts the channel list in a single-pane screen with a navigation drawer and routes the list's
 * callbacks to other screens. The pane is ChannelsListViewFragment, which calls back here when a
 * row or the publish menu item is tapped. Inbound channel views open the inbound message list and
 * outbound ones open the outbound list. The chosen ChannelViewType is placed in Truffle's shared
 * memory, and only the value that call returns goes into the Intent.
 */
package com.brarerix.android.ui.channels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.action.UserAction;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.view.items.ListChannelRowItem;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;

/**
 * Implements the fragment's Callbacks interface, which the fragment resolves through getCallback
 * before forwarding taps.
 */
public class ChannelsListViewActivity extends SinglePaneNavDrawerActivity implements ChannelsListViewFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        return Module.CHANNELS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.channels);
    }

    /**
     * Supplies the single pane, built from the fragment's class name with no arguments.
     */
    @Override
    protected Fragment onCreatePane() {
        return Fragment.instantiate(this, ChannelsListViewFragment.class.getName());
    }

    @Override
    public void onChannelItemClick(final ListChannelRowItem selectedItem) {

        // Example: a Spam row opens the inbound list activity, and a Drafts row opens the outbound
        // one.
        ChannelViewType channelType = selectedItem.getChannelViewType();
        Intent intent = null;
        switch (channelType) {
            case Inbox:
            case Archived:
            case Spam:
            case Favorites: {
                intent = new Intent(this, ChannelInboundMessagesListActivity.class);
                // The two branches use different extra key strings. Intent extras are matched by
                // exact key, so each string must stay as it is.
                intent.putExtra("SMID:argChannelViewType:Channels:InboundMessage:Activity",
                        Truffle.getSharedMemory().setObject(channelType)
                );
                break;
            }
            case Sent:
            case Drafts:
            case Scheduled: {
                intent = new Intent(this, ChannelOutboundMessagesListActivity.class);
                intent.putExtra("SMID:argChannelViewType:Channels:OutboundMesasge",
                        Truffle.getSharedMemory().setObject(channelType)
                );
                break;
            }
            // TimeLine falls through to here and leaves intent null, so no activity starts.
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);

        }

    }

    @Override
    public void onPublishMenuItemClick() {
        // The tap is reported as a user action before the publish screen is started.
        notifyAction(UserAction.TopBarActionPublish);
        Intent intent = IntentHelper.intentForPublishingFromActionbarMenuItem(ChannelsListViewActivity.this);
        startActivity(intent);
    }
}
