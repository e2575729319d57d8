/*
 * Builds the constants that React Native hands to JavaScript under the name getName returns. The
 * map holds fixed OS and device fields from Build, the default locale, the package name and, when
 * the package manager can find the app's own package, its version name and code.
 */
package com.brarerix.paid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * React Native module that gives JavaScript the device's and the app's details as constants.
 */
public class SprDeviceInfoModule extends ReactContextBaseJavaModule {

    public SprDeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so changing it breaks every script
        // that reads these constants.
        return "RNDeviceInfo";
    }

    @Override
    public Map<String, Object> getConstants() {
        ReactApplicationContext context = getReactApplicationContext();
        Map<String, Object> constants = new HashMap<>();
        constants.put("systemName", "Android");
        constants.put("systemVersion", Build.VERSION.RELEASE);
        constants.put("model", Build.MODEL);
        constants.put("brand", Build.BRAND);
        constants.put("manufacturer", Build.MANUFACTURER);
        constants.put("deviceLocale", Locale.getDefault().toString());
        constants.put("bundleId", context.getPackageName());
        try {
            // Flags 0 request no extra sections, since only versionName and versionCode are read
            // below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            constants.put("appVersion", info.versionName);
            constants.put("buildNumber", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // buildNumber is not put in this branch, so JavaScript finds no such property, while
            // appVersion still gets a string.
            constants.put("appVersion", "not available");
        }
        return constants;
    }
}
