package com.brarerix.android.ui.common.outbound.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.channels.ChannelOutboundMessagesListActivity;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;

/** Job 3: a draft opened from the channel's drafts is deleted on the server after the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class OutboundMessageDetailTest {

    @Test
    public void deletingADraftRemovesItFromTheServer() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Intent intent = new Intent(home, ChannelOutboundMessagesListActivity.class);
        intent.putExtra(ChannelOutboundMessagesListActivity.ChannelViewTypeSharedMemId,
                Truffle.getSharedMemory().setObject(ChannelViewType.Drafts));
        home.startActivity(intent);
        SinglePaneActivity drafts = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(drafts).toString().contains("Draft: holiday greetings"));
        ListView list = ((BaseItemListFragment) drafts.getFragment()).getListView();
        list.performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        Toolbar toolbar = detail.findViewById(R.id.message_actions_frame).findViewById(R.id.toolbar);
        AppTestSupport.waitFor(() -> find(toolbar, "DELETE") != null);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(find(toolbar, "DELETE"), 0);
        AppTestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("DELETE /outbound/draft/4006"));
        AppTestSupport.waitFor(detail::isFinishing);
        assertFalse(AppTestSupport.server().data("messages").getAsJsonArray("outbound").toString().contains("\"messageId\":4006"));
    }

    private static MenuItem find(Toolbar toolbar, String title) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                return item;
            }
        }
        return null;
    }
}
