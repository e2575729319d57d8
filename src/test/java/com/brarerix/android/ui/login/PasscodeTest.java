/*
 * Robolectric tests of the passcode lock: each test signs in as the agent, turns a passcode on in
 * Settings, leaves the app long enough to be asked for it, then types on the lock screen's digit
 * buttons. `type` drives every entry, `setPasscode` must run before `returnToApp`, and the attempt
 * counter is read from the shared `Truffle` passcode manager.
 */
package com.brarerix.android.ui.login;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.settings.PasscodePreferencesActivity;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.passcode.PasscodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brarerix.android.AppTestSupport.AGENT;
import static com.brarerix.android.AppTestSupport.AGENT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    /**
     * Indexed by digit value, so the character '7' maps to `DIGITS[7]`, which is `R.id.button7`.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /**
     * Taps the buttons in order and lets the main looper run once at the end, so the screen sees
     * the whole code before the test checks it.
     */
    private static void type(Activity lock, String code) {
        for (char c : code.toCharArray()) {
            lock.findViewById(DIGITS[c - '0']).performClick();
        }
        AppTestSupport.idle();
    }

    /** Logs in, sets the passcode in Settings › Passcode lock; returns the Passcode lock screen the user is on. */
    private static Activity setPasscode(String code) {
        Activity home = AppTestSupport.loginAs(AGENT, AGENT_PASSWORD);
        AppTestSupport.clickListItem(AppTestSupport.openDrawerEntry(home, "Settings"), "Passcode lock");
        // The "Passcode lock" item opens the preferences screen; this is what the helper returns,
        // not the lock screen.
        Activity preferences = AppTestSupport.next();
        assertTrue(preferences instanceof PasscodePreferencesActivity);
        AppTestSupport.clickListItem(preferences, "Turn passcode on");
        Activity lock = AppTestSupport.next();
        // The first entry sets the code and the second confirms it; only after both does the lock
        // screen finish.
        type(lock, code);
        type(lock, code);
        assertTrue(lock.isFinishing());
        return preferences;
    }

    /** The user leaves the app past the unlock window (2 s) and returns; returns the passcode screen it asks for. */
    private static Activity returnToApp(Activity screen) throws InterruptedException {
        // 2100 ms is 100 ms past the 2 s unlock window, so the app treats this as a return that
        // needs the passcode.
        AppTestSupport.leaveAndReturn(screen, 2100);
        Activity lock = AppTestSupport.next();
        assertTrue(lock instanceof PasscodeActivity);
        return lock;
    }

    @Test
    public void passcodeSetInSettingsIsAskedOnReturnAndAWrongOneCountsDown() throws InterruptedException {
        Activity lock = returnToApp(setPasscode("2468"));
        type(lock, "1111");
        // After one wrong entry the toast reports 4 attempts left, so five wrong entries use them
        // all.
        assertEquals("Wrong passcode. 4 attempts left", AppTestSupport.latestToast());
        assertEquals(1, Truffle.getPasscodeManager().getNumberOfAttemptsCount());
        type(lock, "2468");
        assertTrue(lock.isFinishing());
        // A correct entry resets the shared attempt counter to zero.
        assertEquals(0, Truffle.getPasscodeManager().getNumberOfAttemptsCount());
    }

    @Test
    public void aDigitTappedAfterTheRightPasscodeCanBeErased() throws InterruptedException {
        Activity lock = returnToApp(setPasscode("2468"));
        // The first four digits already match the passcode; the extra fifth digit is erased right
        // after.
        type(lock, "24688");
        lock.findViewById(R.id.button_erase).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fiveWrongPasscodesLogTheUserOut() throws InterruptedException {
        Activity lock = returnToApp(setPasscode("2468"));
        for (int i = 0; i < 5; i++) {
            type(lock, "1111");
        }
        // The fifth wrong entry, with no attempts left, sends the user to the login screen and
        // clears the session.
        assertTrue(AppTestSupport.next() instanceof LoginActivity);
        assertTrue(Truffle.getLoginHandler().isLoginRequired());
    }
}
