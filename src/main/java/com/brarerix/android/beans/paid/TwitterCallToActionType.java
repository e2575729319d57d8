package com.brarerix.android.beans.paid;

/**
 * Twitter call to action values as the channel names them.
 */
public enum TwitterCallToActionType {
    /**
     * Only two values; Facebook's list is the separate FBCallToActionTypes.
     */
    WATCH_NOW,
    VISIT_SITE
}
