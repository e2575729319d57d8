/*
 * Process-wide holder for Firebase push settings, backed by a private preferences file: the
 * registration token, cached in memory after the first read, and a notification-enabled flag. init
 * creates or replaces the single instance; shared returns null until then.
 */
package com.brarerix.android.notification.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brarerix.android.GlobalApplication;

public class PushManager {

    private static PushManager pushManager;
    private String registrationToken;                   //Token acquired from FI
    private SharedPreferences mSharedPreferences;

    public static void init() {
        pushManager = new PushManager();
    }

    public static boolean isActive() {
        return pushManager != null;
    }

    public static PushManager shared() {
        return pushManager;
    }

    private PushManager() {
        mSharedPreferences = GlobalApplication.instance.getSharedPreferences("pusher", Context.MODE_PRIVATE);
    }

    void setRegistrationToken(@NonNull String tokenId) {
        registrationToken = tokenId;
        // Writes through to preferences with apply, which saves asynchronously, while the field
        // updates at once.
        mSharedPreferences.edit().putString("com.sprinkle.android.PREF_REGISTRATION_TOKEN", tokenId).apply();
    }

    @Nullable
    public String getRegistrationToken() {
        // Only an empty cache is refilled from preferences, so once a token is cached, later
        // preference changes such as clear do not affect it.
        if (TextUtils.isEmpty(registrationToken)) {
            registrationToken = mSharedPreferences.getString("com.sprinkle.android.PREF_REGISTRATION_TOKEN", null);
        }
        return registrationToken;
    }

    public boolean isNotificationEnabled() {
        // Defaults to true when nothing is stored, including right after clear.
        return mSharedPreferences.getBoolean("com.sprinkle.android.PREF_NOTIFICATION_STATUS", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        mSharedPreferences.edit().putBoolean("com.sprinkle.android.PREF_NOTIFICATION_STATUS", enabled).apply();
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }
}
