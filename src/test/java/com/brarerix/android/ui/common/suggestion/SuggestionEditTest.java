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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: a sent post is suggested from its detail; the suggestion is refused until it names a suggestion queue, and
 * with a queue and a campaign it is stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionEditTest {

    /** The suggestion editor opened with the "Suggest" action of the channel's sent post. */
    private static SuggestionEditActivity suggestSentPost() {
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
        return edit;
    }

    @Test
    public void suggestingASentPostNeedsASuggestionQueue() {
        SuggestionEditActivity edit = suggestSentPost();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        AppTestSupport.waitFor(() -> edit.getString(R.string.error_select_atleast_one_suggestion_queue).equals(AppTestSupport.latestToast()));
        assertFalse(AppTestSupport.server().log.toString().contains("/suggestion/save"));
    }

    @Test
    public void aSuggestionWithQueueAndCampaignIsStoredOnTheServer() {
        SuggestionEditActivity edit = suggestSentPost();
        edit.findViewById(R.id.suggested_to).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(edit).contains("Social team"));
        AppTestSupport.clickListItem(edit, "Social team");
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(edit).contains("Campaign"));
        AppTestSupport.clickListItem(edit, "Campaign");
        Activity properties = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(properties).contains("Spring launch"));
        AppTestSupport.clickListItem(properties, "Spring launch");
        shadowOf(properties).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(properties).getResultCode(), shadowOf(properties).getResultIntent());
        JsonArray suggestions = AppTestSupport.server().data("streams").getAsJsonArray("suggestions");
        int before = suggestions.size();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> suggestions.size() > before);
        JsonObject stored = suggestions.get(suggestions.size() - 1).getAsJsonObject().getAsJsonObject("suggestion");
        assertEquals("c-1", stored.get("campaignId").getAsString());
        assertEquals("[21]", stored.get("suggestionQueueIds").toString());
    }
}
