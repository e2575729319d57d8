package com.brarerix.android.beans.paid;

/**
 * Level of a paid entity that a channel specific object applies to.
 */
public enum EntityLevel {
    /**
     * Names mirror PaidEntityType's three constants one for one.
     */
    PAID_INITIATIVE,
    AD_SET,
    AD_VARIANT
}
