/*
 * Reaches the suggestion editor for a sent post through the reporting Top posts table and the
 * message detail, then drives its Done menu item in three cases. suggestSentPost gets to the
 * editor, and suggestSentPostToSocialTeam builds on it by waiting for the queues and picking one;
 * the tests then add a campaign or leave it out. Refusals are checked through the toast text from
 * a string resource and the absence of /suggestion/save in the server log. A stored suggestion is
 * read back from the server's streams.suggestions array.
 */
package com.brarerix.android.ui.common.suggestion;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sent post is suggested from its detail; the suggestion is refused until it names a suggestion queue, and
 * with a queue and a campaign it is stored on the server; a campaign picked but left without Done is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionEditTest {

    /** The suggestion editor opened with the "Suggest" action of the sent post, from the reporting "Top posts" table. */
    private static SuggestionEditActivity suggestSentPost() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity dashboards = AppTestSupport.openDrawerEntry(home, "Reporting");
        AppTestSupport.clickListItem(dashboards, "Channel Performance");
        Activity widgets = AppTestSupport.next();
        AppTestSupport.clickListItem(widgets, "Top posts");
        Activity table = AppTestSupport.next();
        String text = "Thanks to everyone who came by yesterday";
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(table).contains(text));
        // The text view inside the table cell has no click listener of its own, so the loop climbs
        // its parents until it reaches the first ancestor that has one and clicks that.
        View cell = AppTestSupport.findView(table.getWindow().getDecorView(), TextView.class, v -> text.contentEquals(v.getText()));
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick(); // the row offers Drill Down and Message Detail
        AppTestSupport.idle();
        // The option list comes from the latest dialog's window, and performItemClick with the
        // row's position runs the list's item listener rather than a click on the row view.
        ListView options = AppTestSupport.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, v -> true);
        View row = AppTestSupport.findView(options, TextView.class, v -> "Message Detail".contentEquals(v.getText()));
        options.performItemClick(row, options.getPositionForView(row), 0);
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
        // Pressing Done before any queue is picked shows error_select_atleast_one_suggestion_queue
        // as a toast, and nothing is sent to the server.
        AppTestSupport.waitFor(() -> edit.getString(R.string.error_select_atleast_one_suggestion_queue).equals(AppTestSupport.latestToast()));
        assertFalse(AppTestSupport.server().log.toString().contains("/suggestion/save"));
    }

    /** The suggestion editor of the sent post with the "Social team" queue picked. */
    private static SuggestionEditActivity suggestSentPostToSocialTeam() {
        SuggestionEditActivity edit = suggestSentPost();
        // The picker opened from suggested_to lists the queues held by the retained worker
        // fragment, so the test waits until that fragment has them.
        AppTestSupport.waitFor(() -> ((SuggestionEditFragment.WorkerFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("suggestionDetailRetainedNonUIFragmentEditFragment")).getSuggestionQueues() != null);
        edit.findViewById(R.id.suggested_to).performClick();
        AppTestSupport.clickListItem(edit, "Social team");
        // This Done follows the queue pick; the save that the tests check comes from their own
        // later press of Done.
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        return edit;
    }

    @Test
    public void aSuggestionWithQueueAndCampaignIsStoredOnTheServer() {
        SuggestionEditActivity edit = suggestSentPostToSocialTeam();
        AppTestSupport.clickListItem(edit, "Campaign");
        Activity properties = AppTestSupport.pickOnNext("Spring launch");
        AppTestSupport.idle();
        // returnResult hands the campaign screen's result back to the editor before Done, so the
        // editor already has the campaign when it saves.
        AppTestSupport.returnResult(edit, properties);
        JsonArray suggestions = AppTestSupport.server().data("streams").getAsJsonArray("suggestions");
        // The size before Done lets the wait notice the new entry, and the stored suggestion is
        // then the last element of the array.
        int before = suggestions.size();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> suggestions.size() > before);
        JsonObject stored = suggestions.get(suggestions.size() - 1).getAsJsonObject().getAsJsonObject("suggestion");
        // The test expects the campaign id c-1 and the single queue id 21 for its picks.
        assertEquals("c-1", stored.get("campaignId").getAsString());
        assertEquals("[21]", stored.get("suggestionQueueIds").toString());
        AppTestSupport.waitFor(edit::isFinishing);
    }

    @Test
    public void aCampaignPickedButLeftWithoutDoneIsNotKept() {
        SuggestionEditActivity edit = suggestSentPostToSocialTeam();
        AppTestSupport.clickListItem(edit, "Campaign");
        Activity properties = AppTestSupport.next();
        AppTestSupport.clickListItem(properties, "Spring launch");
        // Going back leaves the campaign screen without Done, so the result handed back carries no
        // campaign and the save is refused with error_select_campaign.
        properties.onBackPressed();
        AppTestSupport.returnResult(edit, properties);
        shadowOf(edit).clickMenuItem(R.id.menu_done); // the suggestion still has no campaign
        AppTestSupport.waitFor(() -> edit.getString(R.string.error_select_campaign).equals(AppTestSupport.latestToast()));
        assertFalse(AppTestSupport.server().log.toString().contains("/suggestion/save"));
    }
}
