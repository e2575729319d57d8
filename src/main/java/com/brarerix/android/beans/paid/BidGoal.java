/*
 * Lists the goals a bid can target; BidType attaches zero or more of these to each of its
 * constants.
 */
package com.brarerix.android.beans.paid;

public enum BidGoal {

    CLICKS,
    REACH,
    SOCIAL,
    ACTIONS,
    IMPRESSIONS,
    VIDEO_VIEWS,
    BUDGET_OPTIMIZED,
    CONVERSION,
    ROAS,
    OUTRANK_SHARE
    ;
}
