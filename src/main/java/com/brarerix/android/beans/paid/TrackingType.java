/*
 * Only constant is DCM; both tracking beans store it in trackingType.
 */
package com.brarerix.android.beans.paid;

public enum TrackingType {
    DCM;
}
