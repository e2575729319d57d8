package com.brarerix.truffle;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.brarerix.truffle.analytics.tracker.AnalyticTracker;
import com.brarerix.truffle.database.FileEncryptedCacheStore;
import com.brarerix.truffle.database.InMemoryCacheStore;
import com.brarerix.truffle.database.Store;
import com.brarerix.truffle.logger.DefaultLoggerImpl;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.notification.PushNotificationHandler;
import com.brarerix.truffle.passcode.PasscodeManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.fabric.sdk.android.Fabric;

/**
 * Helper class containing global objects across the app
 */
public class Truffle {

    private static Context sContext;
    private static Configuration sConfiguration;
    private static RefWatcher sRefWatcher;
    private static Store mStore;
    private static Store mInMemoryStore;

    /**
     * Use this call in Application.onCreate to initialize essential variables across the app
     *
     * @param application   Instance of Application class
     * @param configuration Configuration for the app containing necessary elements
     */
    public static void initialize(Application application, Configuration configuration) {
        // Both statics are set here, so every getter that reads sConfiguration throws if
        // initialize was never called.
        sContext = application;
        sConfiguration = configuration;
        // The crash-reporting core is explicitly enabled, and image loading is initialized once
        // for the whole app.
        sRefWatcher = LeakCanary.install(application);
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(application, new Crashlytics.Builder().core(core).build());
        Fresco.initialize(application);

    }

    public static Context getContext() {
        return sContext;
    }

    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }

    /**
     * Shares the same SharedMemory singleton across all callers.
     */
    public static SharedMemory getSharedMemory() {
        return SharedMemory.getInstance();
    }

    public static NavigationDrawer getLauncher() {
        return sConfiguration.getLauncher();
    }

    public static PasscodeManager getPasscodeManager() {
        return sConfiguration.getPasscodeManager();
    }

    public static LoginHandler getLoginHandler() {
        return sConfiguration.getLoginHandler();
    }

    /**
     * Use this method to get in app logger for logging purposes
     *
     * @param tag a tag that you want to set for the current log statements
     * @return a default logger
     */
    public static Logger getLogger(String tag) { // NOSONAR
        // A new logger instance is created on every call; nothing is cached.
        return new DefaultLoggerImpl(tag);
    }

    /**
     * Use this method to get default logger for class
     *
     * @param clazz a class for which you want to attach logging
     * @return a default logger
     */
    public static Logger getLogger(Class clazz) {
        return new DefaultLoggerImpl(clazz.getName());
    }


    /**
     * Lazily creates the file-backed encrypted store on first use; the check is unsynchronized, so
     * concurrent first calls may each build one.
     */
    public static Store getStore() {
        if (mStore == null) {
            mStore = new FileEncryptedCacheStore();
        }
        return mStore;
    }

    /**
     * Same lazy pattern for the in-memory store, which is kept separate from the file-backed one.
     */
    public static Store getInMemoryStore() {
        if (mInMemoryStore == null) {
            mInMemoryStore = new InMemoryCacheStore();
        }
        return mInMemoryStore;
    }

    public static AnalyticTracker getAnalyticTracker() {
        return sConfiguration.getAnalyticTracker();
    }

    public static PushNotificationHandler getPushNotificationHandler() {
        return sConfiguration.getPushNotificationHandler();
    }
}
