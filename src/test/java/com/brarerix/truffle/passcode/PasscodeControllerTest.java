package com.brarerix.truffle.passcode;

import android.content.Context;

import com.brarerix.truffle.Truffle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasscodeControllerTest {

    private Context context;
    private PasscodeController controller;

    private static Date ago(long ms) {
        return new Date(System.currentTimeMillis() - ms);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Truffle.getStore().clear();
        // a passcode set by the app's manager: the app counts as unlocked
        Truffle.getPasscodeManager().initializePasscode(context, "2468");
        controller = new PasscodeController();
    }

    /** Unlocked within 2 s of the last focus; past it the unlock lapses, also for a fresh focus time. */
    @Test
    public void unlockHoldsForTwoSecondsThenLapses() {
        // With no focus time set on the fresh controller, the check fails even though a passcode
        // exists.
        assertFalse(controller.isAppValidated(context));
        // 1500 ms lies inside the 2000 ms window, so this check passes.
        controller.setLastFocussedTime(ago(1500));
        assertTrue(controller.isAppValidated(context));
        controller.forceLock();
        assertFalse(controller.isAppValidated(context));

        controller.setLastFocussedTime(ago(2500));
        assertFalse(controller.isAppValidated(context));
        controller.setLastFocussedTime(new Date());
        // Once locked, a fresh focus time alone does not unlock the app again.
        assertFalse(controller.isAppValidated(context));
    }

    /** The 30 s window (e.g. a trip to the camera) serves the next check only. */
    @Test
    public void extendedTimeoutServesOneCheck() {
        controller.setOneTimeExtendedTimeout();
        controller.setLastFocussedTime(ago(20000));
        assertTrue(controller.isAppValidated(context));
        // The extended window is spent after one check, and 20 s exceeds the normal 2 s.
        assertFalse(controller.isAppValidated(context));
    }
}
