/*
 * Stand-in for Urban Airship's UAirship (not served by any registry): takeOff keeps the
 * application and options, makes the push manager and calls the ready callback at once.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sShared;
    private static Application sApplication;

    private final AirshipConfigOptions mOptions;
    private final PushManager mPushManager = new PushManager();

    private UAirship(AirshipConfigOptions options) {
        mOptions = options;
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        sApplication = application;
        sShared = new UAirship(options);
        if (callback != null) {
            callback.onAirshipReady(sShared);
        }
    }

    public static UAirship shared() {
        // Null before takeOff, where the library throws.
        return sShared;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
