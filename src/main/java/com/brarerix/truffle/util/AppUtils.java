package com.brarerix.truffle.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.brarerix.truffle.Truffle;

/**
 * Device, package and thread helpers.
 */
public class AppUtils {

    /**
     * Runs the runnable now when called on the main thread, else posts it to the main thread.
     */
    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before this call returns. From any other
        // thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // The post is queued behind any messages already pending on the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static String getDeviceIdentifier(Context context) {
        // The value is returned as read, with no fallback.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The manufacturer followed by the model, unless the model already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check ignores case, so "Google" with "google Pixel" gives "google Pixel". "Google"
        // with "Pixel" gives "Google Pixel". A null part is printed as "null".
        if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The app's versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Truffle.getLogger(AppUtils.class).LOGE(e.getMessage());
            return 0;
        }
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is there.
     */
    public static void openAppPageInStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }
}
