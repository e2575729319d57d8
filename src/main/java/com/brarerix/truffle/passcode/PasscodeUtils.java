/*
 * Builds intents that open PasscodeActivity in a chosen LockMode, putting the mode under the extra
 * key the activity reads; REMOVE_PASSWORD has no dedicated builder and is reached through
 * getIntent.
 */
package com.brarerix.truffle.passcode;

import android.content.Context;
import android.content.Intent;

public class PasscodeUtils {
    /**
     * Request code for starting the passcode screen for a result; the activity sets RESULT_OK on
     * success.
     */
    public static final int REQUEST_CODE_PASSCODE_SCREEN = 30;

    public static Intent validateUserIntent(Context context) {
        Intent intent = new Intent(context, PasscodeActivity.class);
        intent.putExtra(PasscodeActivity.ArgsLockMode, LockMode.VALIDATE_PASSWORD);
        return intent;
    }

    public static Intent setPasswordIntent(Context context) {
        Intent intent = new Intent(context, PasscodeActivity.class);
        intent.putExtra(PasscodeActivity.ArgsLockMode, LockMode.SET_NEW_PASSWORD);
        return intent;
    }

    public static Intent changePasswordIntent(Context context) {
        Intent intent = new Intent(context, PasscodeActivity.class);
        intent.putExtra(PasscodeActivity.ArgsLockMode, LockMode.CHANGE_PASSWORD);
        return intent;
    }

    public static Intent getIntent(Context context, LockMode mode) {
        Intent intent = new Intent(context, PasscodeActivity.class);
        intent.putExtra(PasscodeActivity.ArgsLockMode, mode);
        return intent;
    }
}
