/*
 * Carries one dashboard widget as read in: its identity, its chart responses and the query
 * settings they were produced with. Only the response list has a setter, so it alone can be
 * swapped for fresh results. The other fields keep describing the widget and its query.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A dashboard widget with the chart responses of its last query and the query context they were
 * computed for (time zone, range, interval, page).
 */
public class WidgetResponseDTO {

    private String id;
    private String name;
    /**
     * Boxed, so a version absent from the data stays null rather than 0.
     */
    private Integer version;
    /**
     * Replaced as a whole by setResponse. The getter returns this same list instance, so changes
     * made through it show up here.
     */
    private List<ChartResponse> response;
    private TimezoneInfo timezone;
    private TimeFilterWithRange timeRange;
    private String aggregationInterval;
    private ReportingPageInfo pageInfo;
    private Collection<String> engines;
    private Map<String, String> axisLabels;
    private List<ChartParams> chartParams;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getVersion() {
        return version;
    }

    public List<ChartResponse> getResponse() {
        return response;
    }

    public void setResponse(List<ChartResponse> response) {
        this.response = response;
    }

    public TimezoneInfo getTimezone() {
        return timezone;
    }

    public TimeFilterWithRange getTimeRange() {
        return timeRange;
    }

    public String getAggregationInterval() {
        return aggregationInterval;
    }

    public ReportingPageInfo getPageInfo() {
        return pageInfo;
    }

    public Collection<String> getEngines() {
        return engines;
    }

    public Map<String, String> getAxisLabels() {
        return axisLabels;
    }

    public List<ChartParams> getChartParams() {
        return chartParams;
    }
}
