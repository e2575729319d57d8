/*
 * Builds the app-wide services once, when the process starts, and keeps them in static fields that
 * the rest of the app reads through the static getters. onCreate creates the Volley request queue
 * and hands truffle its launcher, login handler, passcode manager, analytics tracker and push
 * handler. It then sets up the inactivity timeout and React. The static getters depend on onCreate
 * having run first: before that, instance and the request queue are still null.
 */
package com.brarerix.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brarerix.android.analytics.GoogleAnalyticTracker;
import com.brarerix.android.notification.firebase.FiNotificationHandler;
import com.brarerix.android.react.ReactManager;
import com.brarerix.android.react.ReactNativeFabricLogger;
import com.brarerix.android.ui.SprNavigationDrawer;
import com.brarerix.android.ui.login.SprLoginHandler;
import com.brarerix.android.ui.login.SprPasscodeManager;
import com.brarerix.android.util.ApplicationTimeoutListener;
import com.brarerix.truffle.Configuration;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.notification.PushNotificationHandler;
import com.facebook.common.logging.FLog;
import com.google.common.eventbus.EventBus;

/**
 * The app's Application: holds the global request queue and event bus, and joins the app's parts to
 * truffle (drawer, login, passcode, analytics, push), the inactivity timeout and React.
 */
public class GlobalApplication extends Application {

    /**
     * Set in onCreate. getAppVersionDescription reads it, so calling that method earlier throws a
     * NullPointerException.
     */
    public static GlobalApplication instance;

    /**
     * Null until onCreate creates it, so a caller that runs before the Application has started
     * gets null.
     */
    private static RequestQueue sRequestQueue;
    /**
     * Created when the class loads, unlike the request queue, so it can be used even before
     * onCreate.
     */
    private static final EventBus sEventBus = new EventBus();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else is set up, so code run from the steps below can already
        // reach the application through the static field.
        instance = this;
        sRequestQueue = Volley.newRequestQueue(this);
        PushNotificationHandler pushNotificationHandler = new FiNotificationHandler(this);
        Truffle.initialize(this, new Configuration()
                .setLauncher(new SprNavigationDrawer())
                .setLoginHandler(new SprLoginHandler(this))
                .setPasscodeManager(new SprPasscodeManager())
                .setAnalyticTracker(new GoogleAnalyticTracker())
                .setPushNotificationHandler(pushNotificationHandler));
        // Runs only after truffle has been given this handler through the configuration above.
        pushNotificationHandler.initialize();

        ApplicationTimeoutListener timeoutListener = ApplicationTimeoutListener.getInstance();
        // The timeout listener calls back into onApplicationTimedout, and it sees activity changes
        // because it is registered as lifecycle callbacks on the next line.
        timeoutListener.registerCallback(this::onApplicationTimedout);
        registerActivityLifecycleCallbacks(timeoutListener);

        // React's FLog output is routed to the app's logger before ReactManager.init, so logging
        // from that start-up goes through the delegate too.
        FLog.setLoggingDelegate(ReactNativeFabricLogger.getInstance());
        ReactManager.init(this);
    }

    /**
     * Ends the session first and then opens the login screen; the passed context is not read.
     */
    private void onApplicationTimedout(Context context) {
        Truffle.getLoginHandler().logout();
        Truffle.getLoginHandler().startLoginScreen();
    }

    public static RequestQueue getGlobalRequestQueue() {
        return sRequestQueue;
    }

    public static EventBus getEventBus() {
        return sEventBus;
    }

    /** e.g. "1.0 (1)": version name and version code of the installed app. */
    public static String getAppVersionDescription() {
        try {
            PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty string instead of an exception.
            return "";
        }
    }
}
