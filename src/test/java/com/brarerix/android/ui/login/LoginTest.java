/*
 * Runs the login flows on Robolectric against the test server, checking screens, toasts, the login
 * handler and server data. The tests cover password login, drawer entries per user, logout, a
 * stored session, forgotten password, SSO, and the environment switch of a debuggable build, whose
 * account setup is shared through environmentsWithTheAgentOnLocal. Checks on the server read its
 * JSON data, request log and token map after a waitFor, so each one sees the effect of the action
 * just tapped.
 */
package com.brarerix.android.ui.login;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brarerix.android.R;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.HomeActivity;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.dashboard.DashboardListActivity;
import com.brarerix.android.ui.gubed.LoginEnvironmentSwitchActivity;
import com.brarerix.truffle.Truffle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static com.brarerix.android.AppTestSupport.ADMIN;
import static com.brarerix.android.AppTestSupport.ADMIN_PASSWORD;
import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordShowsTheServersError() {
        Activity screen = AppTestSupport.startApp();
        Activity after = AppTestSupport.submitLogin((LoginActivity) screen, ADMIN, "not-the-password");
        // submitLogin returns the screen shown afterwards, so assertSame means a failed login
        // stays on the same login activity.
        assertSame(screen, after);
        assertEquals("The email address or password is incorrect", AppTestSupport.latestToast());
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
    }

    @Test
    public void rightPasswordReachesTheLauncherWithTheDrawersEntries() {
        Activity launcher = AppTestSupport.loginAs(ADMIN, ADMIN_PASSWORD);
        assertTrue(launcher instanceof DashboardListActivity);
        // The admin sees ten entries in this order; the agent's list below keeps the same order
        // with entries removed.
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
        Activity launcher = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        // The agent's one push registration is awaited first, and the same array is checked again
        // after logout to see that logout removed it.
        JsonArray registrations = AppTestSupport.server().data("auth").getAsJsonArray("pushRegistrations");
        AppTestSupport.waitFor(() -> registrations.size() == 1);
        // The toast count taken before logout must be unchanged at the end.
        int toasts = ShadowToast.shownToastCount();
        AppTestSupport.clickListItem(AppTestSupport.openDrawerEntry(launcher, "Settings"), "Logout");
        Activity screen = AppTestSupport.next();
        assertTrue(screen instanceof LoginActivity);
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
        // Logout has to reach the server as POST /logout/ and leave the server's token map empty.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.contains("POST /logout/") && AppTestSupport.server().tokens.isEmpty());
        AppTestSupport.idle();
        assertEquals(0, registrations.size());
        assertEquals("no failure toast", toasts, ShadowToast.shownToastCount());
        // next() has already taken the login screen, so a null from getNextStartedActivity means
        // no second start was queued.
        assertNull("the login screen is started once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aStoredSessionStartsStraightOnTheLauncher() {
        AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        // A fresh HomeActivity started after loginAs goes to the launcher, because the session
        // kept from that login decides where it goes.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(AppTestSupport.next() instanceof DashboardListActivity);
    }

    @Test
    public void forgotPasswordAsksTheServerToSendOne() {
        LoginActivity login = (LoginActivity) AppTestSupport.startApp();
        ((EditText) login.findViewById(R.id.login_email)).setText(AGENT);
        login.findViewById(R.id.forgot_password_button).performClick();
        AppTestSupport.idle();
        // The forgot-password button shows a dialog fragment tagged RequestPasswordDialog, and its
        // own button sends the request.
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("RequestPasswordDialog");
        dialog.getDialog().findViewById(R.id.request_password_button).performClick();
        // The request shows up as one entry in the server's auth.passwordRequests, followed by the
        // success toast.
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("auth").getAsJsonArray("passwordRequests").size() == 1);
        AppTestSupport.waitFor(() -> "A new password has been sent to your email address".equals(AppTestSupport.latestToast()));
    }

    @Test
    public void ssoRedirectWithACodeSignsIn() throws Exception {
        AppTestSupport.startApp().findViewById(R.id.sso_button).performClick();
        SSOActivity sso = AppTestSupport.next();
        ((EditText) sso.findViewById(R.id.edit_text)).setText("acme");
        sso.findViewById(R.id.continue_button).performClick();
        AppTestSupport.waitFor(() -> sso.getSupportFragmentManager().findFragmentByTag("SSOWebView:Fragment") != null);

        // the identity provider's page that the web view loaded (the stand-in serves it), where the
        // user signs in and is sent to the redirect URI, which the web view offers to the app
        WebView web = sso.findViewById(R.id.webview);
        // The authorize URL that the web view loaded is replayed over HTTP with the agent's
        // credentials appended; redirects are turned off so the 302 and its Location header can be
        // read.
        Uri authorize = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/ui/oauth/authorize", authorize.getPath());
        HttpURLConnection page = (HttpURLConnection) new URL(AppTestSupport.server().url() + authorize.getPath() + "?"
                + authorize.getEncodedQuery() + "&email=" + AGENT + "&password=" + AGENT_PASSWORD).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // The redirect URI from Location is offered to the web view client, and true means the app
        // handled that URL itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));

        assertTrue(AppTestSupport.next() instanceof DashboardListActivity);
        // After the SSO sign-in, the logged-in user id is the one the server assigns to that
        // sign-in, 1002.
        assertEquals(Long.valueOf(1002), com.brarerix.android.util.BootstrapUtil.getLoggedInUserId());
    }

    @Test
    public void userPickedInTheEnvironmentSwitchIsSignedInOnItsEnvironment() {
        // a debuggable build shows the environment switch
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LoginActivity login = (LoginActivity) AppTestSupport.startApp();
        Activity environments = environmentsWithTheAgentOnLocal(login);
        String row = AGENT + " / " + AGENT_PASSWORD;
        AppTestSupport.clickListItem(environments, row);
        // Picking a saved account row finishes the switch at once; returnResult then passes its
        // result to the login screen, which signs in and opens the launcher.
        assertTrue(environments.isFinishing());
        AppTestSupport.returnResult(login, environments);
        assertTrue(AppTestSupport.next() instanceof DashboardListActivity);
    }

    @Test
    public void accountsDeletedWithTheirEnvironmentsHeaderSelectedAreDeleted() {
        // Each test that uses the switch sets FLAG_DEBUGGABLE itself before starting the app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity environments = environmentsWithTheAgentOnLocal((LoginActivity) AppTestSupport.startApp());
        String row = AGENT + " / " + AGENT_PASSWORD;
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(environments).contains(row));
        // a finger held on the Local header (row 0) starts the selection, a tap adds the agent's row
        MessageScreens.holdAndTap(AppTestSupport.findView(environments.getWindow().getDecorView(), ListView.class, v -> true), 0, 1);
        // Deleting with the header selected along with the agent's row removes the agent's row
        // from the list.
        MessageScreens.tapSelectionAction(environments, R.id.menu_delete_account_item);
        AppTestSupport.waitFor(() -> !AppTestSupport.listTexts(environments).contains(row));
    }

    /** Opens the environment switch of a debuggable build's login screen and adds the agent there on the Local environment. */
    private static Activity environmentsWithTheAgentOnLocal(LoginActivity login) {
        // The switch button is only asserted as shown here; callers make the build debuggable
        // first.
        assertTrue(login.findViewById(R.id.switch_environment_button).isShown());
        login.findViewById(R.id.switch_environment_button).performClick();
        Activity environments = AppTestSupport.next();
        assertTrue(environments instanceof LoginEnvironmentSwitchActivity);
        shadowOf(environments).clickMenuItem(R.id.menu_add_login_user_item);
        AppTestSupport.idle();
        View dialog = ((DialogFragment) ((LoginEnvironmentSwitchActivity) environments).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getView();
        Spinner environment = dialog.findViewById(R.id.login_environment_spinner);
        // Spinner items are matched by their string form containing title=Local, and since the
        // loop does not stop, the last match is the one selected.
        for (int i = 0; i < environment.getCount(); i++) {
            if (String.valueOf(environment.getItemAtPosition(i)).contains("title=Local")) {
                environment.setSelection(i);
            }
        }
        // idle lets the spinner selection be handled before the credentials are typed in.
        AppTestSupport.idle();
        ((EditText) dialog.findViewById(R.id.login_username)).setText(AGENT);
        ((EditText) dialog.findViewById(R.id.login_password)).setText(AGENT_PASSWORD);
        dialog.findViewById(R.id.add_user_button).performClick();
        return environments;
    }
}
