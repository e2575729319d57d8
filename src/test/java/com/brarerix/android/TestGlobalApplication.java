package com.brarerix.android;

import com.android.volley.RequestQueue;
import com.brarerix.android.api.util.VolleyHelper;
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
 * mode is switched on; and when a test ends, its requests are cancelled and the global request
 * queue is stopped, so that their late answers don't reach the next test (Volley drops the answer of
 * a cancelled request); and the environment switch's login users, which a
 * process keeps in a static copy of its data folder's file, are dropped (a new process has none,
 * and each test has a new data folder).
 */
public class TestGlobalApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        LeakCanaryInternals.installedRefWatcher = null;
        LeakCanaryInternals.isInAnalyzerProcess = true;
        try {
            Field loginUsers = LoginStore.class.getDeclaredField("loginUsers");
            loginUsers.setAccessible(true);
            loginUsers.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Robolectric ends each test with this. */
    @Override
    public void onTerminate() {
        try {
            Field shared = VolleyHelper.class.getDeclaredField("sSharedRequestQueue");
            shared.setAccessible(true);
            for (RequestQueue queue : new RequestQueue[]{getGlobalRequestQueue(), (RequestQueue) shared.get(null)}) {
                if (queue != null) {
                    queue.cancelAll(request -> true);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (getGlobalRequestQueue() != null) {
            getGlobalRequestQueue().stop();
        }
        super.onTerminate();
    }
}
