/*
 * Builds a single React Native instance manager for the app and starts loading its JavaScript
 * context in the background as soon as it is constructed. Along with the standard and UI packages,
 * it registers a paid-content native package. That package is wired to a config provider and an
 * event handler. The provider reads user ids, partner and client ids, the access token and the
 * base URL from the local store each time it is asked. The handler turns drawer requests into
 * event bus posts and unauthorized requests into a logout. init must run before getInstance is
 * useful, and onUserLoggedOut lets the paid package clean up.
 */
package com.brarerix.android.react;

import android.app.Application;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.greatdroid.reactnative.media.MediaKitPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.brarerix.android.GlobalApplication;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.DrawerToggleEvent;
import com.brarerix.android.util.LocalStore;
import com.brarerix.paid.SprPaidModule;
import com.brarerix.paid.SprPaidNative;
import com.brarerix.paid.beans.SprAuthInfo;
import com.brarerix.paid.beans.SprConfig;
import com.brarerix.paid.beans.SprUserInfo;
import com.brarerix.truffle.Truffle;

public class ReactManager {

    /**
     * Set only by init and null until then.
     */
    private static ReactManager sReactManager;
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Nothing is cached here, so every call reflects whatever login and base URL the local store
     * holds at that moment.
     */
    private SprPaidModule.PaidConfigProvider mPaidConfigProvider = new SprPaidModule.PaidConfigProvider() {
        @Override
        public SprUserInfo getUserInfo() {
            LoginResponse loginResponse = getLoginResponse();
            // User info exists only while a login response is stored; otherwise the paid package
            // gets null.
            if (loginResponse != null) {
                String partnerId = null;
                // partnerId stays null when there is no current partner, while user and client ids
                // are always converted with String.valueOf.
                if(BootstrapUtil.getCurrentPartner() != null) partnerId = String.valueOf(BootstrapUtil.getCurrentPartner().partnerId);
                return new SprUserInfo(String.valueOf(BootstrapUtil.getLoggedInUserId()),
                        partnerId,
                        String.valueOf(BootstrapUtil.getCurrentClientId()));
            } else return null;
        }

        @Override
        public SprAuthInfo getAuthInfo() {
            LoginResponse loginResponse = getLoginResponse();
            // No stored login means no auth info, so the token lookup below is never reached
            // without a login response.
            if (loginResponse == null) return null;
            // The bearer token comes from the nested access-token object and is paired with a
            // fixed client name string.
            return new SprAuthInfo(loginResponse.getAccessToken().getAccessToken(), "sprAndroidMobileApp");
        }

        @Override
        public SprConfig getConfig() {
            String baseUrl = LocalStore.getBaseUrl();
            return new SprConfig(baseUrl);
        }

        private LoginResponse getLoginResponse() {
            return LocalStore.getLoginResponse();
        }
    };

    private SprPaidModule.PaidEventHandler mEventHandler = new SprPaidModule.PaidEventHandler() {
        @Override
        public void toggleDrawer() {
            // The post goes to the global event bus and is handled by whoever subscribes to
            // DrawerToggleEvent.
            GlobalApplication.getEventBus().post(new DrawerToggleEvent());
        }

        @Override
        public void handleUnauthorizedRequest() {
            // An unauthorized request from the paid package ends the session through the shared
            // login handler.
            Truffle.getLoginHandler().logout();
        }
    };
    /**
     * Instance fields initialize in textual order before the constructor body runs, so the
     * provider and handler above are non-null here and this package exists when the constructor
     * registers it.
     */
    private SprPaidNative mPaidNative = new SprPaidNative(mPaidConfigProvider, mEventHandler);

    /**
     * Lazy and unsynchronized; after the first call the application argument is ignored and the
     * existing instance is returned.
     */
    public static ReactManager init(Application application) {
        if (sReactManager == null) {
            sReactManager = new ReactManager(application);
        }
        return sReactManager;
    }

    public static ReactManager getInstance() {
        return sReactManager;
    }

    private ReactManager(Application application) {
        // The bundle is read from app assets with developer support off, and the instance starts
        // in BEFORE_RESUME.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(mPaidNative)
                .addPackage(new VectorIconsPackage())
                .addPackage(new LinearGradientPackage())
                .addPackage(new MediaKitPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        // Starting context creation here means the JavaScript side may already be loading before
        // any screen attaches to the manager.
        mReactInstanceManager.createReactContextInBackground();
    }

    public void onUserAuthenticated() {
    }

    public void onUserLoggedOut() {
        // Logout delegates to the paid package's cleanup; login needs no action since the provider
        // reads fresh state on each call.
        if (mPaidNative != null) {
            mPaidNative.cleanup();
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }
}
