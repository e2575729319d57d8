package com.brarerix.android.ui.notifications;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the user's notifications, and a message sent to users that reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void listsNotificationsAndSendsAMessageToUsers() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, NotificationsActivity.class));
        Activity notifications = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(notifications).toString().contains("Bea Lead"));

        notifications.startActivity(new Intent(notifications, NewMessageActivity.class));
        SinglePaneActivity compose = AppTestSupport.next();
        NewMessageFragment fragment = (NewMessageFragment) compose.getFragment();
        fragment.onUserIdsSelected(Collections.singleton(1002L));
        ((EditText) compose.findViewById(R.id.message_editor)).setText("Weekend rota is up");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("streams").has("sentGroupNotifications"));
        assertEquals("Weekend rota is up", AppTestSupport.server().data("streams").getAsJsonArray("sentGroupNotifications")
                .get(0).getAsJsonObject().get("notification").getAsString());
        assertTrue(AppTestSupport.server().log.contains("POST /group/notification/send"));
    }
}
