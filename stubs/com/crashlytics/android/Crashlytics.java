/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, the crash reporting kit), which no
 * registry serves. It sends nothing anywhere: it keeps the keys, log lines and exceptions it is
 * given in memory and writes them to logcat.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    /**
     * Keys, log lines and exceptions are kept in memory and written to logcat only; Crashlytics
     * sends them with crash reports.
     */
    private static final Map<String, String> sKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static final List<String> sLogs = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Throwable> sExceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public static void setString(String key, String value) {
        sKeys.put(key, value);
    }

    public static void log(int priority, String tag, String message) {
        sLogs.add(tag + ": " + message);
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        sExceptions.add(throwable);
        Log.w(TAG, "Logged exception", throwable);
    }

    public static class Builder {
        private CrashlyticsCore mCore;

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore != null ? mCore : new CrashlyticsCore.Builder().build());
        }
    }
}
