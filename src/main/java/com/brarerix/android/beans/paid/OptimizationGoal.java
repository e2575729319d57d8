package com.brarerix.android.beans.paid;

/**
 * What an ad set's bidding optimizes for; AdObjective lists the goals each objective supports.
 */
public enum OptimizationGoal {
    /**
     * Shares several names with ChargeBy, such as IMPRESSIONS, but the two are unrelated enums.
     */
    APP_INSTALL,
    BRAND_AWARENESS,
    ENGAGED_USERS,
    EVENT_RESPONSES,
    IMPRESSIONS,
    LEAD,
    LINK_CLICK,
    OFFER_CLAIMS,
    OFFSITE_CONVERSIONS,
    PAGE_ENGAGEMENT,
    PAGE_LIKES,
    POST_ENGAGEMENT,
    REACH,
    SOCIAL_IMPRESSIONS,
    VIDEO_VIEWS
}
