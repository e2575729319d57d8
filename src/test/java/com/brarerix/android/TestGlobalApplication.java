package com.brarerix.android;

import com.brarerix.android.ui.gubed.LoginStore;
import com.facebook.soloader.SoLoader;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric hosts it. On a device each process makes one Application;
 * here every test makes a new one in the same JVM, so LeakCanary's once-per-process install is
 * reset first, and LeakCanary is kept off, as in its own analyzer process (the screens that a test
 * keeps would be taken for leaks, and their heap dumps and toasts would come in later tests); and
 * the JVM has no native library folder for SoLoader (which Fresco initialises), so its no-op test
 * mode is switched on; and the request queue of the test before is stopped, so that its late
 * answers don't reach this test's screens; and the environment switch's login users, which a
 * process keeps in a static copy of its data folder's file, are dropped (a new process has none,
 * and each test has a new data folder).
 */
public class TestGlobalApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        // Before super.onCreate this is still the previous test's queue; on the first test it is
        // null.
        if (getGlobalRequestQueue() != null) {
            // the requests of the test before, whose answers would reach this one's screens
            getGlobalRequestQueue().cancelAll(request -> true);
            getGlobalRequestQueue().stop();
        }
        // Must come before super.onCreate, where Fresco initialises SoLoader.
        SoLoader.setInTestMode();
        LeakCanaryInternals.installedRefWatcher = null;
        // Set before super.onCreate, so LeakCanary's install there finds a fresh process that does
        // not watch.
        LeakCanaryInternals.isInAnalyzerProcess = true;
        try {
            Field loginUsers = LoginStore.class.getDeclaredField("loginUsers");
            loginUsers.setAccessible(true);
            // The field is static, hence the null target; null is the state of a new process.
            loginUsers.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
