package com.brarerix.android.beans.paid;

/**
 * The event a budget is charged by.
 */
public enum ChargeBy {
    /**
     * Exchanged by constant name, so renaming a constant changes the value sent or read.
     */
    IMPRESSIONS,
    LINK_CLICKS,
    APP_INSTALLS,
    VIDEO_VIEWS,
    POST_ENGAGEMENT,
    PAGE_LIKES,
    OFFER_CLAIMS
}
