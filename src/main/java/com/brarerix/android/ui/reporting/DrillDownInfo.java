/*
 * Collects the context of a drill-down: a report name, a series name, and a map from group-by
 * names to their chosen values.
 */
package com.brarerix.android.ui.reporting;

import java.util.HashMap;
import java.util.Map;

public class DrillDownInfo {

    private Map<String, String> mGroupByNameVsGroupByValue;
    private String reportName;
    private String seriesName;

    public DrillDownInfo() {
        // Starts with an empty map, so adds work before any setter call; adding a name that is
        // already present replaces its earlier value.
        mGroupByNameVsGroupByValue = new HashMap<>();
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public Map<String, String> getGroupByNameVsGroupByValue() {
        return mGroupByNameVsGroupByValue;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later adds write into it; passing null makes
     * the next add throw NullPointerException.
     */
    public void setGroupByNameVsGroupByValue(Map<String, String> groupByNameVsGroupByValue) {
        mGroupByNameVsGroupByValue = groupByNameVsGroupByValue;
    }

    public void addGroupByNameVsGroupByValue(String groupByName, String groupByValue) {
        mGroupByNameVsGroupByValue.put(groupByName, groupByValue);
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
