/*
 * Stand-in for Urban Airship's PushMessage (not served by any registry): a push's extras, whose
 * alert text is under "com.urbanairship.push.ALERT".
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle mExtras;

    public PushMessage(Bundle extras) {
        mExtras = extras == null ? new Bundle() : extras;
    }

    public String getAlert() {
        return mExtras.getString(EXTRA_ALERT);
    }
}
