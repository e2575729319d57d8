package com.brarerix.android.ui.login;

import android.content.Context;

import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.UserAppPreferences;
import com.brarerix.android.util.UserAppPreferencesUtil;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.passcode.PasscodeManager;

/**
 * Keeps the passcode, its login status and the failed-attempt count in the logged-in user's
 * UserAppPreferences; a forgotten passcode logs the user out.
 */
public class SprPasscodeManager implements PasscodeManager {

    private static UserAppPreferences load() {
        return UserAppPreferencesUtil.getUserAppPreferencesForCurrentUser();
    }

    private static void save(UserAppPreferences preferences) {
        LocalStore.saveUserAppPreferences(BootstrapUtil.getLoggedInUserId(), preferences);
    }

    @Override
    public boolean isPasscodeInitialized(Context context) {
        return load().getPassword() != null;
    }

    @Override
    public void initializePasscode(Context context, String newPasscode) {
        UserAppPreferences preferences = load();
        preferences.setPassword(newPasscode);
        preferences.setLoginStatus(true);
        save(preferences);
    }

    @Override
    public boolean validate(Context context, String newPasscode) {
        UserAppPreferences preferences = load();
        boolean valid = newPasscode != null && newPasscode.equals(preferences.getPassword());
        if (valid) {
            preferences.setLoginStatus(true);
            save(preferences);
        }
        return valid;
    }

    @Override
    public void removePasscode(Context context) {
        UserAppPreferences preferences = load();
        preferences.setPassword(null);
        preferences.setNumberOfAttemptsCount(0);
        save(preferences);
    }

    @Override
    public void setLoginStatus(Context context, boolean status) {
        UserAppPreferences preferences = load();
        preferences.setLoginStatus(status);
        save(preferences);
    }

    @Override
    public boolean getLoginStatus(Context context) {
        return load().getLoginStatus();
    }

    @Override
    public void onForgotPasswordClicked(Context context) {
        removePasscode(context);
        Truffle.getLoginHandler().logout();
        Truffle.getLoginHandler().startLoginScreen();
    }

    @Override
    public int getNumberOfAttemptsCount() {
        return load().getNumberOfAttemptsCount();
    }

    @Override
    public void setNumberOfAttemptsCount(int count) {
        UserAppPreferences preferences = load();
        preferences.setNumberOfAttemptsCount(count);
        save(preferences);
    }
}
