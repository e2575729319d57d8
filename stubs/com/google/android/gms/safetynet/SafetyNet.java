/*
 * Stand-in for Play services' SafetyNet (play-services-safetynet is not served by any registry).
 */
package com.google.android.gms.safetynet;

import android.content.Context;

public class SafetyNet {

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
