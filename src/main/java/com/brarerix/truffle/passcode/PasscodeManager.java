/*
 * Storage and policy contract behind PasscodeController: saving and checking the passcode, a login
 * flag, the forgot-password action and the count of failed attempts.
 */
package com.brarerix.truffle.passcode;

import android.content.Context;

public interface PasscodeManager {
    boolean isPasscodeInitialized(Context context);

    void initializePasscode(Context context, String newPasscode);

    boolean validate(Context context, String newPasscode);

    void removePasscode(Context context);

    void setLoginStatus(Context context, boolean status);

    boolean getLoginStatus(Context context);

    void onForgotPasswordClicked(Context context);

    int getNumberOfAttemptsCount();

    void setNumberOfAttemptsCount(int count);
}
