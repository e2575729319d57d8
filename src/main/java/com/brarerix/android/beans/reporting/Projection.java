package com.brarerix.android.beans.reporting;

/**
 * Measured column of a report query: the measurement and the function applied to it (e.g. SUM,
 * PERCENTAGE, CHANGE, PERCENTAGE_CHANGE).
 */
public class Projection {

    private String key;
    private String measurement;
    /**
     * A plain string, so any function name the server sends is accepted.
     */
    private String measurementFunction;

    public String getKey() {
        return key;
    }

    public String getMeasurement() {
        return measurement;
    }

    public String getMeasurementFunction() {
        return measurementFunction;
    }
}
