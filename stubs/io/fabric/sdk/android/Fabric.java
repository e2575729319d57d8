/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric, the kit host that starts Crashlytics), which
 * no registry serves: with() keeps the context and the kits it is given and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;

    private final Context mContext;
    private final List<Object> mKits;

    private Fabric(Context context, Object[] kits) {
        mContext = context;
        mKits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        // Each call replaces it; the library keeps the first.
        sInstance = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, kits);
        return sInstance;
    }

}
