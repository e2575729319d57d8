/*
 * Lists the time buckets a report can be aggregated by, each with a picker label and a short id
 * string; TOOLTIP is built with an id only, so its display name is null.
 */
package com.brarerix.android.ui.reporting.widget.timefilter.aggregation;

public enum AggregationInterval {
    HOUR("Hourly", "1h"),
    DAILY("Daily", "1d"),
    WEEK("Weekly", "1w"),
    MONTH("Monthly", "1M"),
    QUARTER("Quarterly", "1q"),
    YEAR("Yearly", "1y"),
    TOOLTIP("toolTip"),
    ;

    private String mId;
    private String mDisplayName;

    AggregationInterval(String id) {
        this.mId = id;
    }

    AggregationInterval(String displayName, String id) {
        mDisplayName = displayName;
        this.mId = id;
    }


    public String getDisplayName() {
        return mDisplayName;
    }

    public String getId() {
        return mId;
    }
}
