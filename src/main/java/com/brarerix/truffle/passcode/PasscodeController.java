/*
 * Process-wide singleton that sits between the passcode screen and the PasscodeManager obtained
 * from Truffle, adding in-memory state: the last time the app was known unlocked, whether the
 * validation screen is showing, and a timeout. isAppValidated treats the app as unlocked only when
 * a last time is set and no more than the timeout has passed, and otherwise marks the manager
 * logged out. Storage, checking and the failure count are passed to the manager.
 */
package com.brarerix.truffle.passcode;

import android.content.Context;

import com.brarerix.truffle.Truffle;

import java.util.Date;

public class PasscodeController {

    /**
     * Created on first use by getInstance or replaced through setPasscodeController.
     */
    private static PasscodeController mPasscodeController;

    private PasscodeManager mPasscodeManager;

    private Date mLastFocussedTime;

    private boolean mIsPasscodeValidationScreenVisible;

    //Valid milliseconds for which unlock should be valid after validation
    private int mPasscodeTimeout = 2 * 1000;

    public static PasscodeController getInstance() {

        if(mPasscodeController == null) {
            mPasscodeController = new PasscodeController();
        }

        return mPasscodeController;
    }

    public PasscodeController() {
        mPasscodeManager = Truffle.getPasscodeManager();
        mLastFocussedTime = null;
    }

    public void setPasscodeController(PasscodeController passcodeController) {
        mPasscodeController = passcodeController;
    }

    public void setLastFocussedTime(Date lastFocussedTime) {
        mLastFocussedTime = lastFocussedTime;
    }

    /**
     * Example: with the default 2000 ms timeout, a last focus 1500 ms ago returns the manager's
     * login status, while 2500 ms ago sets that status false and returns false. The timeout goes
     * back to 2000 ms on each check that has a time set, so an extended value lasts for one such
     * check.
     */
    public boolean isAppValidated(Context context) {
        boolean isValidated = false;

        if(mLastFocussedTime != null) {
            int timeout = mPasscodeTimeout;
            mPasscodeTimeout = 2*1000;

            Date currentDate = new Date();
            long msDiff = currentDate.getTime() - mLastFocussedTime.getTime();

            if(msDiff > timeout) {
                mPasscodeManager.setLoginStatus(context, false);
            } else {
                isValidated = mPasscodeManager.getLoginStatus(context);
            }
        }

        return isValidated;
    }

    /**
     * Clearing the time makes the next isAppValidated return false without asking the manager.
     */
    public void forceLock() {
        mLastFocussedTime = null;
    }

    public boolean isPasscodeInitialized(Context context) {
        return mPasscodeManager.isPasscodeInitialized(context);
    }

    protected void initializePasscode(Context context, String password) {
        mPasscodeManager.initializePasscode(context, password);
    }

    protected boolean validate(Context context, String password) {
        return mPasscodeManager.validate(context, password);
    }

    public void removePasscode(Context context) {
        mPasscodeManager.removePasscode(context);
    }

    public void onForgotPasswordClicked(Context context) {
        mPasscodeManager.onForgotPasswordClicked(context);
    }

    public void setPasscodeValidationScreenVisibility(boolean visibility) {
        mIsPasscodeValidationScreenVisible = visibility;
    }

    public boolean isPasscodeValidationScreenVisible() {
        return mIsPasscodeValidationScreenVisible;
    }

    public void setOneTimeExtendedTimeout() {

        // 30 seconds extended timeout, used for the next validation check only
        mPasscodeTimeout = 30 * 1000;
    }

    public int getNumberOfAttemptsLeft() {
        return mPasscodeManager.getNumberOfAttemptsCount();
    }

    /**
     * Stores the value as given; PasscodeActivity passes its failure count here.
     */
    public void setNumberOfAttemptsLeft(Integer numberOfAttemptsCount) {
        mPasscodeManager.setNumberOfAttemptsCount(numberOfAttemptsCount);
    }

    public void resetNumberOfAttemptsLeft() {
        mPasscodeManager.setNumberOfAttemptsCount(0);
    }
}
