/*
 * Tests the launcher's list of dashboard columns, a column's feed, and the three-screen new-column
 * wizard (channel, type, column detail) against the server's data. dashboards signs in and waits
 * for the list; newColumn walks the wizard and returns its three screens; pickEmptyBoard and
 * compose fill rows of the detail screen. Screens here don't pass results back on their own, so
 * each test calls returnResult by hand, in reverse order of opening. Saved columns are read from
 * dashboard index 2, first column, which the tests take to be the board shown as "Empty board".
 */
package com.brarerix.android.ui.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.dashboard.column.StreamInboundMessagesListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitoring dashboards of the launcher, a column's feed, and a new column made in the wizard. */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    private static Activity dashboards() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        // "Twitter mentions" showing tells that the column list has loaded; callers then read or
        // tap its rows.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Twitter mentions"));
        return launcher;
    }

    @Test
    public void listsTheColumnsOfDashboardsThatHaveColumns() {
        List<String> rows = AppTestSupport.listTexts(dashboards());
        // Rows are column names, so a board with no columns adds none; the list itself is the
        // failure message.
        assertTrue(rows.toString(), rows.contains("Open cases") && rows.contains("Suggested content"));
        assertFalse(rows.toString().contains("Empty board"));
    }

    @Test
    public void columnFeedShowsOnlyTheColumnsMessages() {
        Activity launcher = dashboards();
        AppTestSupport.clickListItem(launcher, "Twitter mentions");
        Activity feed = AppTestSupport.next();
        assertTrue(feed instanceof StreamInboundMessagesListActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(feed).toString().contains("my order has not arrived"));
        // The question belongs to another column, so its absence shows the feed is limited to this
        // column.
        assertFalse(AppTestSupport.visibleTexts(feed).toString().contains("Is the store open on Sunday?"));
    }


    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // The screen must already be finishing, for instance after Done, before its result is
        // handed on.
        assertTrue(from.isFinishing());
        // Note the order: the receiver comes first here, unlike in this helper.
        AppTestSupport.returnResult(to, from);
    }

    @Test
    public void newColumnMadeInTheWizardIsStoredAndListed() {
        Activity launcher = dashboards();
        // The trailing space matches how the type screen writes its display names.
        Activity[] wizard = newColumn(launcher, "Twitter", "Mentions ");
        Activity detail = wizard[2];

        // the screen opens in edit mode: a tap opens the dashboard picker
        pickEmptyBoard(detail);

        // the column's account (required)
        AppTestSupport.clickListItem(detail, "Accounts");
        Activity accounts = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(accounts).contains("@acme"));
        // This column must not offer @acme_eu among its accounts.
        assertFalse(AppTestSupport.listTexts(accounts).contains("@acme_eu"));
        AppTestSupport.clickListItem(accounts, "@acme");
        shadowOf(accounts).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        returnResult(accounts, detail);

        compose(detail, "Column Name", "Fresh column");
        shadowOf(detail).clickMenuItem(R.id.menu_done);
        // The column is stored once the detail screen finishes, so the server data is read only
        // after this.
        AppTestSupport.waitFor(detail::isFinishing);

        JsonObject stored = AppTestSupport.server().data("streams").getAsJsonArray("dashboards").get(2).getAsJsonObject()
                .getAsJsonArray("columns").get(0).getAsJsonObject();
        assertEquals("Fresh column", stored.get("name").getAsString());
        assertEquals("MENTIONS", stored.get("type").getAsString());
        // The account is stored by id as a one-element JSON array of strings, not by its handle
        // "@acme".
        assertEquals("[\"501\"]", stored.getAsJsonObject("properties").get("ACCOUNT").toString());
        // Results go back detail to types, types to channels, channels to launcher; only then does
        // the launcher list the new column.
        returnResult(detail, wizard[1]);
        returnResult(wizard[1], wizard[0]);
        returnResult(wizard[0], launcher);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Fresh column"));
    }

    /** A priority picked in the new column's additional properties and then cleared there is not stored with the column. */
    @Test
    public void priorityClearedInTheColumnsPropertiesIsNotStored() {
        Activity launcher = dashboards();
        Activity detail = newColumn(launcher, "Twitter", "Mentions ")[2];
        pickEmptyBoard(detail);
        AppTestSupport.clickListItem(detail, "Accounts");
        Activity accounts = AppTestSupport.pickOnNext("@acme");
        AppTestSupport.idle();
        returnResult(accounts, detail);
        compose(detail, "Column Name", "Calm column");

        // Two passes over the same properties screen: the first sets priority High, the second
        // reopens it and clears it with the neutral button; only the column saved after both is
        // checked.
        for (boolean clear : new boolean[] {false, true}) {
            AppTestSupport.clickListItem(detail, "Additional Properties");
            Activity properties = AppTestSupport.next();
            if (clear) {
                // the list shows the priority set; Edit during the list's load doesn't load it again
                AppTestSupport.waitFor(() -> AppTestSupport.listTexts(properties).contains("High"));
            }
            shadowOf(properties).clickMenuItem(R.id.menu_done); // edit mode
            // Priority is tapped in the list loaded for editing, which has a row for each empty property too
            AppTestSupport.waitFor(() -> AppTestSupport.listTexts(properties).contains("Status"));
            AppTestSupport.clickListItem(properties, "Priority");
            // Tapping Priority opens an AlertDialog; the latest dialog is that one.
            AlertDialog priorities = (AlertDialog) ShadowDialog.getLatestDialog();
            if (clear) {
                priorities.getButton(Dialog.BUTTON_NEUTRAL).performClick();
            } else {
                ListView options = priorities.getListView();
                int high = 0;
                // Finds High's position by the option's text; with options Low, Medium, High it
                // stops at 2.
                while (!"High".equals(String.valueOf(options.getAdapter().getItem(high)))) {
                    high++;
                }
                // getChildAt takes the adapter position as the child index, which holds while the
                // list shows its first option at the top.
                options.performItemClick(options.getChildAt(high), high, options.getAdapter().getItemId(high));
            }
            AppTestSupport.idle();
            // Done leaves edit mode; once the screen finishes its result goes to the detail
            // screen.
            shadowOf(properties).clickMenuItem(R.id.menu_done);
            AppTestSupport.waitFor(properties::isFinishing);
            AppTestSupport.returnResult(detail, properties);
        }
        shadowOf(detail).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(detail::isFinishing);

        JsonObject stored = AppTestSupport.server().data("streams").getAsJsonArray("dashboards").get(2).getAsJsonObject()
                .getAsJsonArray("columns").get(0).getAsJsonObject();
        assertEquals("Calm column", stored.get("name").getAsString());
        // Any of three cleared forms passes: no key, a JSON null, or an empty array; the first two
        // short-circuit before getAsJsonArray is reached.
        assertTrue(String.valueOf(stored.get("priority")), !stored.has("priority") || stored.get("priority").isJsonNull()
                || stored.getAsJsonArray("priority").size() == 0);
    }

    /**
     * The wizard's channel, type and column detail screens, for the channel and column type picked (the type's
     * display name as the screen writes it: words joined with a trailing space).
     */
    private static Activity[] newColumn(Activity launcher, String channel, String type) {
        // Each next() takes the screen started by the tap just before it.
        shadowOf(launcher).clickMenuItem(R.id.menu_new_column);
        Activity channels = AppTestSupport.next();
        AppTestSupport.clickListItem(channels, channel);
        Activity types = AppTestSupport.next();
        AppTestSupport.clickListItem(types, type);
        return new Activity[] {channels, types, AppTestSupport.next()};
    }

    /** Picks "Empty board" on the dashboard picker that the detail's Dashboard row opens. */
    private static void pickEmptyBoard(Activity detail) {
        AppTestSupport.clickListItem(detail, "Dashboard");
        // pickOnNext returns the picker after the pick, and returnResult checks that it finished
        // before handing its result over.
        returnResult(AppTestSupport.pickOnNext("Empty board"), detail);
    }

    /** Types the text into the composer that the detail's row opens, and confirms it. */
    private static void compose(Activity detail, String row, String text) {
        AppTestSupport.clickListItem(detail, row);
        Dialog composer = ShadowDialog.getLatestDialog();
        ((EditText) composer.findViewById(R.id.edit_text)).setText(text);
        // button1 is the dialog's positive button, which confirms the typed text.
        composer.findViewById(android.R.id.button1).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void facebookInboxOffersTheFacebookPage() {
        // No board or name is set, since only the accounts offered for a Facebook inbox are
        // checked.
        Activity detail = newColumn(dashboards(), "Facebook", "Inbox ")[2];
        AppTestSupport.clickListItem(detail, "Accounts");
        Activity accounts = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(accounts).contains("acmepage"));
    }

    @Test
    public void keywordColumnListsTheMessagesItsQueryMatches() {
        Activity launcher = dashboards();
        Activity[] wizard = newColumn(launcher, "Twitter", "Keyword search ");
        Activity detail = wizard[2];
        pickEmptyBoard(detail);
        // The query "Order arrived" is not a substring of "my order has not arrived", so the feed
        // expects a looser match than case-sensitive substring.
        compose(detail, "Search query", "Order arrived");
        compose(detail, "Column Name", "Orders");
        shadowOf(detail).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(detail::isFinishing);
        returnResult(detail, wizard[1]);
        returnResult(wizard[1], wizard[0]);
        returnResult(wizard[0], launcher);
        AppTestSupport.clickListItem(launcher, "Orders");
        Activity feed = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(feed).toString().contains("my order has not arrived"));
        // A message that has neither word must stay out of the feed.
        assertFalse(AppTestSupport.listTexts(feed).toString().contains("thanks for the quick reply"));
    }
}
