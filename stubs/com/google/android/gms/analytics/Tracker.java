/*
 * Stand-in for Play services' analytics Tracker (play-services-analytics is not served by any
 * registry): each hit, with the current screen name, goes to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mName;
    private String mScreenName;

    Tracker(String name) {
        mName = name;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Analytics", mName + " screen=" + mScreenName + " " + hit);
    }
}
