package com.brarerix.android.beans.paid;

/**
 * Tracking campaign of a paid initiative, as the server sends it; no field is read in the app.
 */
public class TrackingCampaignInfo {
}
