/*
 * These tests drive the Settings screens through the drawer, signed in as AGENT or ADMIN, and
 * check that each setting's effect reaches either the test server's stored "auth" data or the
 * app's BootstrapUtil state. Each test logs in, opens a settings row with openSetting and taps
 * through the screen that row starts. It then polls with waitFor until the change shows up, and
 * reads the server side through serverUser. rowChecked reads a check box from rows the adapter
 * builds afresh, so it reflects the list's data rather than views already on screen.
 */
package com.brarerix.android.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.ClientConfigurationRefreshActivity;
import com.brarerix.android.util.BootstrapUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brarerix.android.AppTestSupport.ADMIN;
import static com.brarerix.android.AppTestSupport.ADMIN_PASSWORD;
import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens Settings from the drawer of the signed-in screen and taps the row. */
    private static Activity openSetting(Activity home, String row) {
        // The activity that tapping the row starts is taken from AppTestSupport.next(), and
        // callers assert its type before using it.
        Activity settings = AppTestSupport.openDrawerEntry(home, "Settings");
        AppTestSupport.clickListItem(settings, row);
        return AppTestSupport.next();
    }

    /**
     * The method scans every user in the server's "auth" data for a matching userId. If none
     * matches, it throws an AssertionError carrying the id, so a wrong id fails loudly instead of
     * returning null.
     */
    private static JsonObject serverUser(long userId) {
        for (com.google.gson.JsonElement e : AppTestSupport.server().data("auth").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(userId);
    }

    @Test
    public void notificationPreferenceTurnedOffIsSavedOnTheServer() {
        Activity home = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Activity preferences = openSetting(home, "Notification");
        assertTrue(preferences instanceof NotificationPreferencesActivity);
        AppTestSupport.clickListItem(preferences, "Post failed");
        // Both members are checked before the value is read, because Gson's getAsJsonObject
        // returns null for a missing member and reading through it would throw instead of waiting.
        AppTestSupport.waitFor(() -> serverUser(1002).has("notificationSettings")
                && serverUser(1002).getAsJsonObject("notificationSettings").has("POST_FAILED"));
        // Tapping the row turned the preference off, so user 1002's stored POST_FAILED must now be
        // false.
        assertEquals(false, serverUser(1002).getAsJsonObject("notificationSettings").get("POST_FAILED").getAsBoolean());
    }

    /** The row's check box as the list draws it. */
    private static boolean rowChecked(Activity screen, String title) {
        // The predicate accepts any ListView, so the first list found in the window is the one
        // read.
        ListView list = AppTestSupport.findView(screen.getWindow().getDecorView(), ListView.class, v -> true);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row from its current data,
            // so the check box shows the stored state rather than a recycled view's.
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            AppTestSupport.collectAllTexts(row, texts);
            if (texts.contains(title)) {
                return AppTestSupport.findView(row, CheckBox.class, v -> true).isChecked();
            }
        }
        // No row carried the title, so the test fails with that title.
        throw new AssertionError(title);
    }

    @Test
    public void notificationPreferenceThatCannotBeSavedShowsItsStoredValueAgain() {
        Activity home = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Activity preferences = openSetting(home, "Notification");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(preferences).contains("Post failed"));
        // The row starts checked, so the tap below tries to turn it off.
        assertTrue(rowChecked(preferences, "Post failed"));
        // With the server stopped, the save caused by the next tap cannot reach it.
        AppTestSupport.server().stop(); // the connection is lost
        AppTestSupport.clickListItem(preferences, "Post failed");
        // This passes only once the row is drawn checked again, that is, once the value that could
        // not be saved is shown as stored.
        AppTestSupport.waitFor(() -> rowChecked(preferences, "Post failed"));
    }

    @Test
    public void defaultCampaignChosenInSettingsIsSavedOnTheServer() {
        Activity home = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Activity configuration = openSetting(home, "Default publishing preferences");
        assertTrue(configuration instanceof ConfigurationActivity);
        AppTestSupport.clickListItem(configuration, "Default campaign");
        Activity selection = AppTestSupport.next();
        AppTestSupport.clickListItem(selection, "Customer care");
        shadowOf(selection).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> "c-2".equals(BootstrapUtil.getDefaultCampaignId()));
        // The default is stored per client: under clientDefaults, keyed by client id "101", in
        // user 1002's record.
        assertEquals("c-2", serverUser(1002).getAsJsonObject("clientDefaults").getAsJsonObject("101")
                .get("defaultCampaignId").getAsString());
    }

    @Test
    public void switchingClientLoadsThatClientsConfiguration() {
        Activity home = AppTestSupport.loginAs(ADMIN, ADMIN_PASSWORD);
        Activity selection = openSetting(home, "Switch client");
        assertTrue(selection instanceof ClientSelectionActivity);
        AppTestSupport.clickListItem(selection, "Acme Europe");
        shadowOf(selection).clickMenuItem(R.id.menu_done);
        // Calling equals on a boxed 102 avoids a NullPointerException while the current client id
        // is still null, and compares it as a Long.
        AppTestSupport.waitFor(() -> Long.valueOf(102).equals(BootstrapUtil.getCurrentClientId()));
        assertEquals("Acme Europe", BootstrapUtil.getCurrentClient().getClientName());
    }

    @Test
    public void refreshingTheConfigurationReadsTheServersCurrentOne() {
        Activity home = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        // The server's bootstrap for client 101 is changed only after login, so the app sees false
        // only if the refresh reads the configuration again.
        AppTestSupport.server().data("auth").getAsJsonObject("bootstrap").getAsJsonObject("101")
                .getAsJsonObject("clientPublishingSwitchProperties").addProperty("enableNotifications", false);
        Activity refresh = openSetting(home, "Refresh configuration");
        assertTrue(refresh instanceof ClientConfigurationRefreshActivity);
        // The refresh screen finishes on its own, and the flag is checked only after that.
        AppTestSupport.waitFor(refresh::isFinishing);
        assertEquals(false, BootstrapUtil.isNotificationModuleEnabled());
    }
}
