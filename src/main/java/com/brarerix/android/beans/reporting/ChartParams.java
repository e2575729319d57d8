package com.brarerix.android.beans.reporting;

/**
 * Display options that a widget gives its charts.
 */
public class ChartParams {

    /**
     * Boxed: null means the widget gave no value, which is neither true nor false, and unboxing it
     * throws.
     */
    private Boolean hidePreviousPeriod;

    public Boolean getHidePreviousPeriod() {
        return hidePreviousPeriod;
    }
}
