/*
 * Per-user preference bean holding the push notification switch, a password, a login flag and an
 * attempts counter. It has no logic of its own, and UserAppPreferencesUtil reads and writes it
 * through LocalStore.
 */
package com.brarerix.android.util;

/**
 * Model class to hold user related preferences
 */
public class UserAppPreferences {

    /**
     * Starts as true, so a freshly created instance has push notifications on.
     */
    private boolean         mEnablePushNotifications    = true;
    private String          mPassword;
    private boolean  mLoginStatus;
    /**
     * An int field, so it starts at 0 until set.
     */
    private int mNumberOfAttemptsCount;

    public boolean isEnablePushNotifications() {
        return mEnablePushNotifications;
    }

    public void setEnablePushNotifications(boolean mEnablePushNotifications) {
        this.mEnablePushNotifications = mEnablePushNotifications;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setLoginStatus(boolean loginStatus) {
        mLoginStatus = loginStatus;
    }

    public boolean getLoginStatus() {
        return mLoginStatus;
    }
    public int getNumberOfAttemptsCount() {
        return mNumberOfAttemptsCount;
    }

    public void setNumberOfAttemptsCount(int incorrectPasswordAttemptsCount) {
        this.mNumberOfAttemptsCount = incorrectPasswordAttemptsCount;
    }

}
