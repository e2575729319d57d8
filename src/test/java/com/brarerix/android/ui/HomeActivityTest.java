/*
 * Tests two ways the home screen halts a session: a server-side version threshold that leaves only
 * the update dialog showing, and a per-user inactivity timeout that forces a new login after the
 * app is left and reopened. Each test edits the server's data before the home screen starts, so
 * the changed value is in place when the app first reads it.
 */
package com.brarerix.android.ui;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.login.LoginActivity;
import com.brarerix.truffle.Truffle;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void aBlockedVersionStopsAtTheUpdateDialog() {
        // blockingBelow is raised to 1000, which the test expects to be above the running app's
        // version, so the blocked path is taken.
        AppTestSupport.startServer().data("auth").getAsJsonObject("appVersions").getAsJsonObject("ANDROID")
                .addProperty("blockingBelow", 1000);
        HomeActivity home = AppTestSupport.startHome();
        // Ends once the fragment tagged AppBlockedDialog is attached.
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("AppBlockedDialog") != null);
        // Nothing queued to start means the dialog stopped the app from going on to login or any
        // other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void inactivityBeyondTheUsersTimeoutLogsOut() throws InterruptedException {
        // the agent's inactivity logout (900 s) is set to 2 s on the server, so the test can wait past it
        AppTestSupport.startServer();
        // Only the user whose emailAddress equals AGENT gets the shorter timeout; every other user
        // keeps theirs.
        for (JsonElement user : AppTestSupport.server().data("auth").getAsJsonArray("users")) {
            if (AGENT.equals(user.getAsJsonObject().get("emailAddress").getAsString())) {
                user.getAsJsonObject().addProperty("inactivityBasedLogoutTimeoutIntervalInSec", 2);
            }
        }
        AppTestSupport.startHome();
        Activity launcher = AppTestSupport.submitLogin(AppTestSupport.next(), AGENT, AGENT_PASSWORD);
        // Proves the login succeeded before the idle time is counted.
        assertFalse(launcher instanceof LoginActivity);
        // 2100 ms away is 100 ms past the 2 s timeout (2000 ms), so the limit is surely crossed.
        AppTestSupport.leaveAndReturn(launcher, 2100);
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
        assertTrue(AppTestSupport.next() instanceof LoginActivity);
    }
}
