package com.brarerix.android.beans.reporting;

/**
 * One bucket of a RANGE group: its key and its bounds (durations in milliseconds).
 */
public class ReportingRangeBean {

    private String key;
    /**
     * Primitive bounds: an absent bound reads as 0, not as open.
     */
    private long from;
    private long to;

    public String getKey() {
        return key;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }
}
