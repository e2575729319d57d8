/*
 * Stand-in for Play services' GoogleAnalytics (play-services-analytics is not served by any
 * registry): makes trackers that write their hits to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;
    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    /** A tracker for the configuration in the given XML resource (its name is the tracker's name). */
    public Tracker newTracker(int configResId) {
        // Uses only the resource name, while Play services applies the XML's settings.
        return new Tracker(mContext.getResources().getResourceEntryName(configResId));
    }
}
