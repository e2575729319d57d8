package com.brarerix.android.beans.paid;

/**
 * Frequency cap of a paid initiative or an ad set, as the server sends it; no field is read in the app.
 */
public class FrequencyCapping {
}
