package com.brarerix.android.ui.login;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.HomeActivity;
import com.brarerix.android.ui.dashboard.DashboardListActivity;
import com.brarerix.android.ui.settings.SettingsActivity;
import com.brarerix.truffle.Truffle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.brarerix.android.AppTestSupport.ADMIN;
import static com.brarerix.android.AppTestSupport.ADMIN_PASSWORD;
import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordShowsTheServersError() {
        Activity screen = AppTestSupport.startApp();
        Activity after = AppTestSupport.submitLogin((LoginActivity) screen, ADMIN, "not-the-password");
        assertSame(screen, after);
        assertEquals("The email address or password is incorrect", AppTestSupport.latestToast());
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
    }

    @Test
    public void rightPasswordReachesTheLauncherWithTheDrawersEntries() {
        Activity launcher = AppTestSupport.loginAs(ADMIN, ADMIN_PASSWORD);
        assertTrue(launcher instanceof DashboardListActivity);
        assertEquals(Arrays.asList("Dashboards", "Planner", "SAM", "Reporting", "Paid reporting", "Ad manager",
                "Listening", "Audience", "Notification", "Settings"), AppTestSupport.drawerEntries(launcher));
    }

    @Test
    public void drawerShowsOnlyWhatTheUsersPermissionsAllow() {
        Activity launcher = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        assertEquals(Arrays.asList("Dashboards", "Planner", "Audience", "Notification", "Settings"),
                AppTestSupport.drawerEntries(launcher));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.clickListItem(settings, "Logout");
        Activity screen = AppTestSupport.next();
        assertTrue(screen instanceof LoginActivity);
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.contains("POST /logout/"));
        assertTrue(AppTestSupport.server().tokens.isEmpty());
    }

    @Test
    public void aStoredSessionStartsStraightOnTheLauncher() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(AppTestSupport.next() instanceof DashboardListActivity);
    }
}
