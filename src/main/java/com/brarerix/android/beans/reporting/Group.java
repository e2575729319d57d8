package com.brarerix.android.beans.reporting;

import java.util.Map;

/**
 * Group-by column of a report query: the dimension field, how it is bucketed and the bucket details
 * (for RANGE, details["ranges"] holds ReportingRangeBean entries).
 */
public class Group {

    public static enum GroupType {
        FIELD, DATE_HISTOGRAM, RANGE
    }

    private String key;
    private String field;
    private GroupType groupType;
    /**
     * Values are untyped Objects. The RANGE entry may need converting to ReportingRangeBean before
     * use, since a plain cast of parsed JSON can fail.
     */
    private Map<String, Object> details;

    public String getKey() {
        return key;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }
}
