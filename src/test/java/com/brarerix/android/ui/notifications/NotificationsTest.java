/*
 * Robolectric tests of the notifications screen reached from the drawer as the admin. Each test
 * opens the list through `notifications` and waits until the server's rows have loaded. It then
 * sends a message to picked users, tries sending with nobody picked, or opens a notification, and
 * checks the test server's stored data or request log. Every server call is asynchronous, so
 * checks go through `waitFor` rather than asserting at once.
 */
package com.brarerix.android.ui.notifications;

import android.app.Activity;
import android.widget.EditText;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's notifications, opening what one points at, and a message sent to users that reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static Activity notifications() {
        // Signs in as the admin and opens the list from the launcher that login returns.
        return notifications(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD));
    }

    private static Activity notifications(Activity launcher) {
        Activity notifications = AppTestSupport.openDrawerEntry(launcher, "Notification");
        assertTrue(notifications instanceof NotificationsActivity);
        // Matches on the joined list text because a row holds more than the sender's name; "Bea
        // Lead" appearing shows the server's rows have arrived.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(notifications).toString().contains("Bea Lead"));
        return notifications;
    }

    @Test
    public void sendsAMessageToTheUsersPicked() {
        Activity notifications = notifications();
        shadowOf(notifications).clickMenuItem(R.id.menu_send_new_message);
        Activity compose = AppTestSupport.next();
        compose.findViewById(R.id.user_text_view).performClick();
        AppTestSupport.idle();
        // The user picker's rows are looked up in the compose screen itself; no new activity is
        // fetched for them.
        Activity picker = compose;
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(picker).contains("Alan Agent"));
        AppTestSupport.clickListItem(compose, "Alan Agent");
        AppTestSupport.clickListItem(compose, "Ada Admin");
        // This first Done closes the user picker; the second Done, after the text is typed, sends
        // the message.
        shadowOf(compose).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();

        ((EditText) compose.findViewById(R.id.message_editor)).setText("Weekend rota is up");
        shadowOf(compose).clickMenuItem(R.id.menu_done);
        // Sending is asynchronous, so the test waits until the server's streams data records a
        // sent group notification.
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("streams").has("sentGroupNotifications"));
        JsonObject sent = AppTestSupport.server().data("streams").getAsJsonArray("sentGroupNotifications").get(0).getAsJsonObject();
        assertEquals("Weekend rota is up", sent.get("notification").getAsString());
        // Only the first partner entry is checked; its value must be the JSON array of both picked
        // users' ids.
        assertEquals("[1001,1002]", sent.getAsJsonObject("partnerToUserIds").entrySet().iterator().next().getValue().toString());
        // opened again (from the drawer, by way of the dashboards), the list shows the message sent to the admin too
        Activity again = notifications(AppTestSupport.openDrawerEntry(notifications, "Dashboards"));
        // The exact row text shows the admin, one of the recipients, received the new message.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(again).contains("Ada Admin You have a new message"));
    }

    @Test
    public void sendingWithNoUserPickedIsRefused() {
        Activity notifications = notifications();
        shadowOf(notifications).clickMenuItem(R.id.menu_send_new_message);
        Activity compose = AppTestSupport.next();
        ((EditText) compose.findViewById(R.id.message_editor)).setText("Nobody gets this");
        shadowOf(compose).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        // With no user picked, the compose screen refuses to send and shows the "select user"
        // error as a toast.
        assertEquals(compose.getString(R.string.error_select_user), AppTestSupport.latestToast());
        // The refusal happens before any request: the server log holds no call to the group send
        // path.
        assertTrue(!AppTestSupport.server().log.toString().contains("/group/notification/send"));
    }

    @Test
    public void openingANotificationMarksItReadAndOpensItsMessage() {
        Activity notifications = notifications();
        // the newest: Bea Lead's note on an inbound message
        String row = AppTestSupport.listTexts(notifications).stream().filter(t -> t.startsWith("Bea Lead")).findFirst().get();
        AppTestSupport.clickListItem(notifications, row);
        assertTrue(AppTestSupport.next() instanceof InboundMessageDetailActivity);
        // Marking as read is a separate asynchronous POST, so it is awaited after the detail
        // screen opens.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("POST /user/notification/markread"));
    }

    @Test
    public void openingAPostsNotificationShowsThePost() {
        Activity notifications = notifications();
        // A notification about a post is picked by the post's own text and opens the outbound
        // message detail, which loads that text.
        AppTestSupport.clickListItem(notifications, "Our winter sale starts today!");
        Activity detail = AppTestSupport.next();
        assertTrue(detail instanceof OutboundMessageDetailActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Our winter sale starts today!"));
    }
}
