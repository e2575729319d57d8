/*
 * Tests that sign in through AppTestSupport, then check what reaches the server or the
 * notification manager. The two registration tests poll the server's auth data until its
 * pushRegistrations array holds one entry, then compare one field of it. The notification tests
 * build PushMessagingService under Robolectric with an intent carrying the push extras and start
 * it once. They then read what the shadow NotificationManager recorded. Each test signs in afresh,
 * because loginAs starts a new server and clears the app's stored data first.
 */
package com.brarerix.android.notification.firebase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.notifications.NotificationsActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @Test
    public void loginRegistersThisDeviceForPushWithItsToken() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        // Registration follows sign-in in the background, so this runs the main looper until the
        // server holds exactly one registration. A count that skips past one leaves the wait to
        // time out after 20 s.
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("auth").getAsJsonArray("pushRegistrations").size() == 1);
        JsonElement registration = AppTestSupport.server().data("auth").getAsJsonArray("pushRegistrations").get(0);
        // The expected token is read from FirebaseInstanceId in this JVM at check time, so the
        // test holds whatever token the app was given rather than a fixed value.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.getAsJsonObject().get("registrationId").getAsString());
    }

    @Test
    public void loginRegistersThisDeviceUnderItsOwnAndroidId() {
        // a device has its own ANDROID_ID (the host has none); its hardware serial is not readable
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8f3c2a1b7d9e4f60");
        // ANDROID_ID is written before loginAs so that the registration made during sign-in can
        // use it. The expected deviceId is that same value behind the android_id- prefix.
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("auth").getAsJsonArray("pushRegistrations").size() == 1);
        JsonElement registration = AppTestSupport.server().data("auth").getAsJsonArray("pushRegistrations").get(0);
        assertEquals("android_id-8f3c2a1b7d9e4f60", registration.getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void aPushShowsANotificationThatOpensNotifications() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, PushMessagingService.class).putExtra("message", "<b>Case 12</b> was assigned to you");
        // startCommand(0, 1) passes no flags and start id 1. The notifications are read right
        // after it, with no waitFor, so the notification has to be posted during this call.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The message extra carries HTML tags, and the shown content text must hold the same words
        // with the tags stripped.
        assertEquals("Case 12 was assigned to you", shadowOf(shown.get(0)).getContentText().toString());
        // contentIntent is a PendingIntent; its shadow keeps the Intent it wraps, and that
        // Intent's component names the screen a tap opens.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAMessageShowsNoNotification() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        // The intent carries only a type extra and no message extra, so the service has no text to
        // show.
        Intent push = new Intent(app, PushMessagingService.class).putExtra("type", "sync");
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void noNotificationOnceTheUserTurnedPushOff() {
        Activity home = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        // Path to the setting: the drawer's Settings entry, then its Notification row, then the
        // Push notifications row on the screen that row opens. Clicking that last row is what
        // turns push off.
        Activity settings = AppTestSupport.openDrawerEntry(home, "Settings");
        AppTestSupport.clickListItem(settings, "Notification");
        Activity preferences = AppTestSupport.next();
        AppTestSupport.clickListItem(preferences, "Push notifications");
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, PushMessagingService.class).putExtra("message", "hello");
        // The push is delivered only after the setting was changed, so the empty notification list
        // shows that the service read the setting.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
