/*
 * Extends TimeFilter with a named TimeRange, which is LAST_30_DAYS unless the last constructor or
 * the setter replaces it.
 */
package com.brarerix.android.beans.reporting;

public class TimeFilterWithRange extends TimeFilter {

    private TimeRange timeRange = TimeRange.LAST_30_DAYS;

    public TimeFilterWithRange() {
    }

    public TimeFilterWithRange(String field, long since, long until) {
        super(field, since, until);
    }

    /**
     * Passes a null field to TimeFilter. The since and until bounds are stored exactly as given,
     * not worked out from the range.
     */
    public TimeFilterWithRange(TimeRange timeRange, long since, long until) {
        super(null, since, until);
        this.timeRange = timeRange;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
