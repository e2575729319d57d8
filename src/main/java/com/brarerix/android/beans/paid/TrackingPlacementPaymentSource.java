/*
 * Who pays for a placement, agency or publisher; passed onward by name().
 */
package com.brarerix.android.beans.paid;

public enum TrackingPlacementPaymentSource {
    PLACEMENT_AGENCY_PAID,
    PLACEMENT_PUBLISHER_PAID
}
