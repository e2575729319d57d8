package com.brarerix.android.ui;

import android.content.Context;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.GlobalApplication;
import com.brarerix.android.ui.login.LoginActivity;
import com.brarerix.android.util.AppSharedPreferencesUtil;
import com.brarerix.truffle.Truffle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void aBlockedVersionStopsAtTheUpdateDialog() {
        AppTestSupport.startServer().data("auth").getAsJsonObject("appVersions").getAsJsonObject("ANDROID")
                .addProperty("blockingBelow", 1000);
        HomeActivity home = AppTestSupport.startHome();
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("AppBlockedDialog") != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void inactivityBeyondTheUsersTimeoutLogsOut() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD); // agent: 900 s inactivity logout
        Context app = GlobalApplication.instance;
        AppSharedPreferencesUtil.saveLongPreference(app, AppSharedPreferencesUtil.PREF_LAST_ACTIVE_TIME,
                System.currentTimeMillis() - 901 * 1000L);
        Robolectric.buildActivity(com.brarerix.android.ui.settings.SettingsActivity.class).setup();
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
        assertTrue(AppTestSupport.next() instanceof LoginActivity);
    }
}
