/*
 * Runs a four-digit keypad screen whose behaviour depends on the LockMode passed in the intent:
 * checking the stored passcode, setting one with a confirmation entry, changing it after checking
 * the old one, or removing it. Digit buttons append to a StringBuilder and fill four non-touchable
 * fields in order, and the fourth digit dispatches to a per-mode handler. Handlers call the
 * PasscodeController singleton for checking, storage and failure counting, then either finish with
 * RESULT_OK or clear the fields and shake the layout. In validate mode, back press locks again and
 * opens the home screen.
 */
package com.brarerix.truffle.passcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerix.truffle.R;

import java.util.Date;

public class PasscodeActivity extends FragmentActivity {

    /**
     * Used when the intent carries no mode, so a launch without a mode asks for the existing
     * passcode.
     */
    private static final LockMode DefaultLockMode = LockMode.VALIDATE_PASSWORD;
    public static final String ArgsLockMode = "LockMode:LockScreenActivity";

    private Button[] mPasswordButtons;
    private UnTouchableEditText[] mPasswordTextField;
    private Button mEraseButton;
    /**
     * Holds the digits typed so far; its length is kept equal to the number of filled fields,
     * which the erase listener relies on.
     */
    private StringBuilder mPasswordBuilder;
    /**
     * Tracks the first entry versus the confirmation entry while setting a new passcode.
     */
    private PasswordScreen mCurrentScreen;
    /**
     * First entry, kept for comparison with the confirmation entry.
     */
    private String mPreviousEnteredPassword;
    private TextView mPasswordLabel;
    private TextView mForgotPassword;
    private LockMode mLockMode;
    /**
     * Holds the stored count of failed validation attempts and is raised by one per wrong entry;
     * remaining attempts are shown as 5 minus this value.
     */
    private int mNumberOfAttemptsLeft;
    /**
     * Shows a warning dialog first; only the positive button hands over to the controller's
     * forgot-password handling, while the negative button just dismisses.
     */
    private View.OnClickListener mForgotPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(PasscodeActivity.this)
            .setMessage(R.string.reset_password_warning)
            .setPositiveButton(R.string.continue_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onForgotPasswordClicked();
                }
            })
            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the visibility flag that onCreate sets in validate mode, so the controller knows
        // the check screen is no longer showing.
        PasscodeController.getInstance().setPasscodeValidationScreenVisibility(false);
        // In the setting, changing and removing modes the time is recorded on pause, so
        // isAppValidated measures its timeout from when this screen went away; validate mode
        // records it only after a correct entry.
        switch (mLockMode) {
            case SET_NEW_PASSWORD:
            case CHANGE_PASSWORD:
            case REMOVE_PASSWORD:
                PasscodeController.getInstance().setLastFocussedTime(new Date());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock);
        // Keeps the system keyboard hidden; input comes only from the on-screen keypad.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mCurrentScreen = PasswordScreen.FIRST_SCREEN;
        // Starts from the stored failure count, so failures carry over between launches of this
        // screen.
        mNumberOfAttemptsLeft = PasscodeController.getInstance().getNumberOfAttemptsLeft();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The mode arrives as an enum extra under ArgsLockMode, as PasscodeUtils puts it.
            mLockMode  = (LockMode) bundle.get(ArgsLockMode);
        }

        if (mLockMode == null) {
            mLockMode = DefaultLockMode;
        }

        mPasswordLabel = (TextView)findViewById(R.id.password_label);
        mForgotPassword = (TextView)findViewById(R.id.forgot_password);
        switch (mLockMode) {
            case VALIDATE_PASSWORD:
                mPasswordLabel.setText(R.string.enter_password);
                mForgotPassword.setVisibility(View.VISIBLE);

                //This is to check whether the app was already in background while the passcode screen was visible.
                PasscodeController.getInstance().setPasscodeValidationScreenVisibility(true);
                break;
            case SET_NEW_PASSWORD:
                mPasswordLabel.setText(R.string.enter_new_password);
                break;
            case CHANGE_PASSWORD:
                mPasswordLabel.setText(R.string.enter_previous_password);
                break;
            case REMOVE_PASSWORD:
                mPasswordLabel.setText(R.string.enter_password);
                break;
        }

        mPasswordBuilder = new StringBuilder();
        mPasswordButtons = new Button[10];
        mPasswordButtons[0] = (Button) findViewById(R.id.button0);
        mPasswordButtons[1] = (Button) findViewById(R.id.button1);
        mPasswordButtons[2] = (Button) findViewById(R.id.button2);
        mPasswordButtons[3] = (Button) findViewById(R.id.button3);
        mPasswordButtons[4] = (Button) findViewById(R.id.button4);
        mPasswordButtons[5] = (Button) findViewById(R.id.button5);
        mPasswordButtons[6] = (Button) findViewById(R.id.button6);
        mPasswordButtons[7] = (Button) findViewById(R.id.button7);
        mPasswordButtons[8] = (Button) findViewById(R.id.button8);
        mPasswordButtons[9] = (Button) findViewById(R.id.button9);

        for (Button button : mPasswordButtons) {
            // Each listener is bound to its button's id, which it maps back to a digit.
            button.setOnClickListener(getKeypadClickListener(button.getId()));
        }

        mEraseButton = (Button) findViewById(R.id.button_erase);
        mEraseButton.setOnClickListener(mEraseListener);

        mPasswordTextField = new UnTouchableEditText[4];
        mPasswordTextField[0] = (UnTouchableEditText) findViewById(R.id.pincode_1);
        mPasswordTextField[1] = (UnTouchableEditText) findViewById(R.id.pincode_2);
        mPasswordTextField[2] = (UnTouchableEditText) findViewById(R.id.pincode_3);
        mPasswordTextField[3] = (UnTouchableEditText) findViewById(R.id.pincode_4);

        mForgotPassword.setOnClickListener(mForgotPasswordClickListener);
    }

    /**
     * Removes the last digit and empties the field at the same index, moving focus back there;
     * with nothing typed it does nothing. Example: after 1 and 2 the length is 2, so the field at
     * index 1 is cleared.
     */
    View.OnClickListener mEraseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int passwordBuilderLength = mPasswordBuilder.length();
            if(passwordBuilderLength >= 1) {
                mPasswordBuilder.deleteCharAt(passwordBuilderLength - 1);
                mPasswordTextField[passwordBuilderLength - 1].setText("");
                mPasswordTextField[passwordBuilderLength - 1].requestFocus();
            }
        }
    };

    private View.OnClickListener getKeypadClickListener(final int id) {
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Digits are accepted while the length is below 4. Input completes at exactly 4,
                // so a fifth digit is never appended.
                if(mPasswordBuilder.length() < 4) {
                    Character pressedValue = null;
                    if (id == R.id.button0) {
                        pressedValue = '0';
                    } else if (id == R.id.button1) {
                        pressedValue = '1';
                    } else if (id == R.id.button2) {
                        pressedValue = '2';
                    } else if (id == R.id.button3) {
                        pressedValue = '3';
                    } else if (id == R.id.button4) {
                        pressedValue = '4';
                    } else if (id == R.id.button5) {
                        pressedValue = '5';
                    } else if (id == R.id.button6) {
                        pressedValue = '6';
                    } else if (id == R.id.button7) {
                        pressedValue = '7';
                    } else if (id == R.id.button8) {
                        pressedValue = '8';
                    } else if (id == R.id.button9) {
                        pressedValue = '9';
                    }

                    // The builder and the fields are updated together so their counts stay equal.
                    mPasswordBuilder.append(pressedValue);
                    updatePasswordField(pressedValue);

                    // Checked after appending, so the fourth digit triggers handling at once, with
                    // no confirm button.
                    if (mPasswordBuilder.length() == 4) {
                        onPasswordEntered();
                    }
                }
            }
        };
        return buttonListener;
    }

    /**
     * Writes the digit into the first empty field and moves focus to the next one, while the last
     * field keeps focus. Fields fill left to right because clearFields and the erase listener
     * empty them only from the end or all at once.
     */
    private void updatePasswordField(Character pressedValue) {
        for (int i = 0; i < 4; i++) {
            EditText passwordField = mPasswordTextField[i];
            if (passwordField.getText() == null
                    || passwordField.getText().length() == 0) {
                passwordField.setText("" + pressedValue);
                passwordField.setSelection(passwordField.getText().length());

                if (i < 3) {
                    mPasswordTextField[i+1].requestFocus();
                }
                break;
            }
        }
    }

    private void onPasswordEntered() {
        switch (mLockMode) {

        case VALIDATE_PASSWORD:
            handleValidatePasswordMode();
            break;

        case SET_NEW_PASSWORD:
            handleSetNewPasswordMode();
            break;

        case CHANGE_PASSWORD:
            handleChangePasswordMode();
            break;

        case REMOVE_PASSWORD:
            handleRemovePasswordMode();
            break;

        }
    }

    /**
     * Two-step flow: the first entry is stored and the screen switches to confirmation, and the
     * second must equal it. Example: 1234 then 1234 saves the passcode; 1234 then 4321 shows a
     * mismatch, clears the fields and returns to the first step, and the stored 1234 is replaced
     * by the next first entry.
     */
    private void handleSetNewPasswordMode() {
        switch (mCurrentScreen) {

            case FIRST_SCREEN:
                mPreviousEnteredPassword = mPasswordBuilder.toString();

                clearFields();

                mCurrentScreen = PasswordScreen.SECOND_SCREEN;
                mPasswordLabel.setText(R.string.confirm_password);

                break;

            case SECOND_SCREEN:
                if(mPasswordBuilder.toString().equals(mPreviousEnteredPassword)) {

                    // The result is set before finish so the caller sees RESULT_OK.
                    setResult(RESULT_OK);
                    PasscodeController.getInstance().initializePasscode(this, mPreviousEnteredPassword);

                    finish();
                } else {

                    Toast.makeText(this, R.string.passwords_do_not_match, Toast.LENGTH_SHORT).show();
                    onWrongPasswordEntered();

                    mCurrentScreen = PasswordScreen.FIRST_SCREEN;
                    mPasswordLabel.setText(R.string.enter_new_password);
                }

                break;
        }
    }

    private void handleValidatePasswordMode() {
        // A correct entry records the focus time and resets the failure count before closing, so
        // the next isAppValidated check starts from this moment.
        boolean isValid = PasscodeController.getInstance().validate(getApplicationContext(), mPasswordBuilder.toString());
        if(isValid) {
            PasscodeController.getInstance().setLastFocussedTime(new Date());
            PasscodeController.getInstance().resetNumberOfAttemptsLeft();

            setResult(RESULT_OK);
            finish();
        } else {
            ++mNumberOfAttemptsLeft;

            PasscodeController.getInstance().setNumberOfAttemptsLeft(mNumberOfAttemptsLeft);

            // Example: with a stored count of 3, a wrong entry makes 4 and shows 1 attempt left;
            // the next makes 5, which resets the count and starts the forgot-password flow without
            // the warning dialog.
            if(mNumberOfAttemptsLeft >= 5) {
                Toast.makeText(this, R.string.maximum_limit_exceeded, Toast.LENGTH_LONG).show();
                PasscodeController.getInstance().resetNumberOfAttemptsLeft();
                onForgotPasswordClicked();
            } else {

                // The quantity picks the plural form and is also the number formatted into the
                // message.
                String alertMessage = getResources().getQuantityString(
                        R.plurals.no_of_attempts_left, 5 - mNumberOfAttemptsLeft, 5 - mNumberOfAttemptsLeft);
                Toast.makeText(this, alertMessage, Toast.LENGTH_SHORT).show();
                onWrongPasswordEntered();
            }
        }
    }

    /**
     * Only the first screen is handled here: a correct old passcode switches the mode to
     * SET_NEW_PASSWORD while the screen stays FIRST_SCREEN, so the next four digits go through
     * handleSetNewPasswordMode as a new entry followed by a confirmation. Wrong entries here are
     * not counted.
     */
    private void handleChangePasswordMode() {
        if(mCurrentScreen.equals(PasswordScreen.FIRST_SCREEN)) {
            boolean isValid = PasscodeController.getInstance().validate(getApplicationContext(), mPasswordBuilder.toString());
            if(isValid) {
                mLockMode = LockMode.SET_NEW_PASSWORD;

                clearFields();
                mPasswordLabel.setText(R.string.enter_new_password);
            } else {
                Toast.makeText(this, R.string.wrong_password_alert, Toast.LENGTH_SHORT).show();
                onWrongPasswordEntered();
                mPasswordLabel.setText(R.string.enter_previous_password);
            }
        }
    }

    /**
     * Wrong entries in this mode are neither counted nor limited, unlike validate mode.
     */
    private void handleRemovePasswordMode() {
        boolean isValid = PasscodeController.getInstance().validate(getApplicationContext(), mPasswordBuilder.toString());
        if(isValid) {
            PasscodeController.getInstance().removePasscode(this);

            setResult(RESULT_OK);
            finish();

        } else {
            Toast.makeText(this, R.string.wrong_password_alert, Toast.LENGTH_SHORT).show();
            onWrongPasswordEntered();
        }
    }

    /**
     * Also replaces the builder, so the next digit starts a new four-digit entry in the first
     * field.
     */
    private void clearFields() {
        for(UnTouchableEditText text : mPasswordTextField) {
            text.setText("");
        }

        mPasswordTextField[0].requestFocus();
        mPasswordBuilder = new StringBuilder();
    }

    private void onWrongPasswordEntered() {
        clearFields();
        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        container.startAnimation(shakeAnimation);
    }

    /**
     * Step of the set-new-passcode flow; the other modes stay on FIRST_SCREEN.
     */
    private enum PasswordScreen {
        FIRST_SCREEN,
        SECOND_SCREEN,
        THIRD_SCREEN,
    }

    private void onForgotPasswordClicked() {
        PasscodeController.getInstance().onForgotPasswordClicked(PasscodeActivity.this);
    }

    @Override
    public void onBackPressed() {
        // In validate mode back cannot dismiss the check: the last focus time is cleared so
        // isAppValidated returns false, the home screen is opened and this screen finishes without
        // setting a result.
        if(mLockMode.equals(LockMode.VALIDATE_PASSWORD)) {
            PasscodeController.getInstance().forceLock();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
