package com.brarerix.android.ui.common.suggestion;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.channels.ChannelOutboundMessagesListActivity;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a sent post is suggested from its detail; the suggestion is refused until it names a suggestion queue. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionEditTest {

    @Test
    public void suggestingASentPostNeedsASuggestionQueue() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Intent intent = new Intent(home, ChannelOutboundMessagesListActivity.class);
        intent.putExtra(ChannelOutboundMessagesListActivity.ChannelViewTypeSharedMemId,
                Truffle.getSharedMemory().setObject(ChannelViewType.Sent));
        home.startActivity(intent);
        SinglePaneActivity sent = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(sent).toString().contains("Thanks to everyone who came by yesterday"));
        MessageScreens.listView(sent).performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "SUGGEST");
        SuggestionEditActivity edit = AppTestSupport.next();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        AppTestSupport.waitFor(() -> edit.getString(R.string.error_select_atleast_one_suggestion_queue).equals(AppTestSupport.latestToast()));
        assertFalse(AppTestSupport.server().log.toString().contains("/suggestion/save"));
    }
}
