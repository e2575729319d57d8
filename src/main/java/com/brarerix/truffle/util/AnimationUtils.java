package com.brarerix.truffle.util;

import android.app.Activity;

/**
 * Activity transition helpers.
 */
public class AnimationUtils {

    /**
     * Gives the closing activity a fade instead of the default window transition; call it right
     * after finish().
     */
    public static void animateClose(Activity activity) {
        // fade_in applies to the activity coming back, and fade_out to the one closing.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
