/*
 * Holds the app-wide collaborators (drawer, login handler, passcode manager, analytics tracker and
 * push handler) that Truffle reads after initialize. Each setter returns this so calls chain, e.g.
 * new Configuration().setLauncher(drawer).setLoginHandler(handler); any field never set stays null
 * and its getter returns null.
 */
package com.brarerix.truffle;

import com.brarerix.truffle.analytics.tracker.AnalyticTracker;
import com.brarerix.truffle.notification.PushNotificationHandler;
import com.brarerix.truffle.passcode.PasscodeManager;

public class Configuration {

    private NavigationDrawer mNavigationDrawer;
    private LoginHandler mLoginHandler;
    private PasscodeManager mPasscodeManager;
    private AnalyticTracker mAnalyticTracker;
    private PushNotificationHandler mPushNotificationHandler;

    public PasscodeManager getPasscodeManager() {
        return mPasscodeManager;
    }

    /**
     * Setters replace any earlier value, and passing null clears it.
     */
    public Configuration setPasscodeManager(PasscodeManager mPasscodeManager) {
        this.mPasscodeManager = mPasscodeManager;
        return this;
    }

    /**
     * The launcher accessors read and write the NavigationDrawer; Truffle.getLauncher, and through
     * it Preferences, reach the drawer only through this pair.
     */
    public NavigationDrawer getLauncher() {
        return mNavigationDrawer;
    }

    public Configuration setLauncher(NavigationDrawer mNavigationDrawer) {
        this.mNavigationDrawer = mNavigationDrawer;
        return this;
    }

    public LoginHandler getLoginHandler() {
        return mLoginHandler;
    }

    public Configuration setLoginHandler(LoginHandler mLoginHandler) {
        this.mLoginHandler = mLoginHandler;
        return this;
    }

    public AnalyticTracker getAnalyticTracker() {
        return mAnalyticTracker;
    }

    public Configuration setAnalyticTracker(AnalyticTracker analyticTracker) {
        this.mAnalyticTracker = analyticTracker;
        return this;
    }

    public PushNotificationHandler getPushNotificationHandler() {
        return mPushNotificationHandler;
    }

    public Configuration setPushNotificationHandler(PushNotificationHandler pushNotificationHandler) {
        this.mPushNotificationHandler = pushNotificationHandler;
        return this;
    }
}
