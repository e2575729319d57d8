/*
 * Three placement formats; TrackingPlacementInfo passes the chosen name() on as the compatibility
 * string.
 */
package com.brarerix.android.beans.paid;

public enum TrackingPlacementCompatibility {
    DISPLAY,
    DISPLAY_INTERSTITIAL,
    IN_STREAM_VIDEO
}
