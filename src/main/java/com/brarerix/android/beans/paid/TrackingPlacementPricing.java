/*
 * Five pricing models; getTrackingPlacement copies the chosen constant's name as the pricing type.
 */
package com.brarerix.android.beans.paid;

public enum TrackingPlacementPricing {
    PRICING_TYPE_CPA,
    PRICING_TYPE_CPC,
    PRICING_TYPE_CPM,
    PRICING_TYPE_FLAT_RATE_CLICKS,
    PRICING_TYPE_FLAT_RATE_IMPRESSIONS
}
