package com.brarerix.android.beans.app;

/**
 * Mobile Client Type
 */
public enum MobileClientType {
    /**
     * Constant names are the values exchanged, so renames break matching.
     */
    IPHONE,
    ANDROID,
    WINDOWS
}
