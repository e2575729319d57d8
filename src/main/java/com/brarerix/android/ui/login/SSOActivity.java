/*
 * Runs single sign-on: the user enters a domain and signs in inside a web view, and the activity
 * turns the returned authorization code into a login and a client configuration before opening the
 * home screen. SSOInputFragment validates the domain and calls onDomainValidated, which swaps in
 * SSOWebViewFragment; onAttemptingToLoadUrl then catches the redirect that carries the code. The
 * code is exchanged for a LoginResponse, which is parked in RetainedFragment, and the
 * configuration for that login's client is then fetched and saved. The progress dialog opened for
 * the exchange is hidden on any failure in this chain, or just before the home screen opens.
 */
package com.brarerix.android.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.Config;
import com.brarerix.android.OAuthClientInfo;
import com.brarerix.android.R;
import com.brarerix.android.api.services.ClientService;
import com.brarerix.android.api.services.SSOService;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.configuration.AccessTokenRequest;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.LoginUtils;
import com.brarerix.truffle.NavigationDrawer;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebViewFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.AnimationUtils;
import com.brarerix.truffle.util.AppUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ViewUtils;

public class SSOActivity extends SinglePaneActivity implements SSOInputFragment.Callbacks, BaseWebViewFragment.Callbacks {

    /**
     * Found or created by tag in onCreate. It carries the LoginResponse from the code exchange to
     * the configuration callback.
     */
    private RetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return Level.SSO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // Reusing the fragment registered under this tag avoids adding a second one when the
        // activity is recreated.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("loginReatinedFragmentTag");
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "loginReatinedFragmentTag").commit();
        }
    }

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.single_sign_on);
        return new SSOInputFragment();
    }

    @Override
    public void onDomainValidated(String inputUrl) {
        String url = LoginUtils.getSSOWebUrl(inputUrl);
        Bundle args = new Bundle();
        // The URL is placed in shared memory, and only the returned int key travels in the
        // arguments, under "argUrlToLoad".
        args.putInt("argUrlToLoad", getSharedMemory().setObject(url));
        FragmentUtils.replaceFragment(this, R.id.content_frame, SSOWebViewFragment.class, args,
            getWebViewFragmentTag());
    }

    private String getWebViewFragmentTag() {
        return "SSOWebView" + ":" + "Fragment";
    }

    @Override public boolean onAttemptingToLoadUrl(String url) {
        boolean handledUrl = false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String redirectHost = Uri.parse("spr://sso.example").getHost();
        if (host != null && host.equalsIgnoreCase(redirectHost)) {
            final String code = uri.getQueryParameter("code");
            // The web fragment is removed whether or not a code came back; without a code, the
            // flow only pops the back stack.
            dismissWebFragment();
            if (code != null) {
                verifyAuthorizationCode(code);
            }
            getSupportFragmentManager().popBackStackImmediate();
            handledUrl = true;
        }
        return handledUrl;
    }

    private void dismissWebFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().
            remove(fragmentManager.findFragmentByTag(getWebViewFragmentTag())).commit();
    }

    private void verifyAuthorizationCode(String code) {
        // The progress dialog opened here is closed by whichever callback ends the chain.
        showProgressDialog(-1, R.string.logging_in);
        OAuthClientInfo oAuthClientInfo = Config.getBuildTarget().getOAuthClientInfo();
        String deviceIdentifier = AppUtils.getDeviceIdentifier(this);
        String deviceDisplayName = AppUtils.getDeviceName();
        // The token request bundles the build target's OAuth client id and secret with this
        // device's identifier, its display name, and the code.
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest(oAuthClientInfo.getClientIdentifier(), oAuthClientInfo.getClientSecret(),
                deviceIdentifier, deviceDisplayName, code);
        new SSOService().validateAuthorizationCodeForAccessToken(accessTokenRequest, validateAuthorizationCodeCallbacks,
                validateAuthorizationCodeCallbacks);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        AnimationUtils.animateClose(this);
    }

    private NetworkListener<LoginResponse> validateAuthorizationCodeCallbacks =
        new NetworkListener<LoginResponse>() {
            @Override
            public void onErrorResponse(NetworkError error) {
                // An exchange error only closes the dialog; no message is shown.
                hideProgressDialog();
            }

            @Override
            public void onResponse(LoginResponse loginResponse) {
                // Stored before the configuration call, because bootstrapRequestCallbackListener
                // reads the client id back from it.
                mRetainedFragment.setLoginResponse(loginResponse);
                LocalStore.saveLoggedInUser(loginResponse);
                // Stays empty in the loading text when the login has no default client.
                String clientName = "";
                Client defaultClient = BootstrapUtil.getDefaultClient(loginResponse);
                if (defaultClient != null) {
                    clientName = defaultClient.getClientName();
                }
                loadBootStrapInfo(loginResponse.getClientId(), clientName);
            }
        };

    private void loadBootStrapInfo(Long defaultClientId, String clientName) {
        // The message replaces the one in the open progress dialog while the configuration for the
        // login's client is fetched.
        String customLoadingText = "Loading client config for " + "\n client - " + clientName;
        getProgressDialoag().setMessage(customLoadingText);

        new ClientService().getClientConfigurations(defaultClientId, bootstrapRequestCallbackListener,
                bootstrapRequestCallbackListener);
    }

    private final NetworkListener<ClientConfiguration> bootstrapRequestCallbackListener = new NetworkListener<ClientConfiguration>() {

        @Override
        public void onResponse(ClientConfiguration clientConfig) {
            try {
                LoginResponse loginResponse = mRetainedFragment.getLoginResponse();
                // The configuration is tagged with the login's client id before it is saved.
                clientConfig.setClientId(loginResponse.getClientId());
                LocalStore.saveClientConfiguration(clientConfig);
                // Push setup follows the saved configuration: it registers when the notification
                // module is enabled and disables push otherwise.
                if (BootstrapUtil.isNotificationModuleEnabled()) {
                    Truffle.getPushNotificationHandler().registerForPushNotification();
                } else {
                    Truffle.getPushNotificationHandler().disablePushNotification();
                }
                hideProgressDialog();
                unlockOrientation();
                showHomeScreen();
            } catch (Exception e) {
               // Any exception during saving or setup is routed to onErrorResponse, so the dialog
               // closes, orientation is unlocked and the error is toasted.
               onErrorResponse(new NetworkError(e));
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            hideProgressDialog();
            unlockOrientation();
            ViewUtils.showErrorInToast(com.brarerix.truffle.util.VolleyUtils.getMessage(error), SSOActivity.this);
        }

    };

    @Override
    public void showHomeScreen() {
        NavigationDrawer navigationDrawer = Truffle.getLauncher();
        Class clazz = navigationDrawer.getHomeMenu().getIntentClass();
        Intent intent = new Intent(this, clazz);
        // Combining clear-task with new-task starts the home screen as the root of a fresh task,
        // so back cannot return to the sign-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Holds only the LoginResponse between the code exchange and the configuration callback.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        private LoginResponse loginResponse;

        public LoginResponse getLoginResponse() {
            return loginResponse;
        }

        public void setLoginResponse(LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
        }
    }
}
