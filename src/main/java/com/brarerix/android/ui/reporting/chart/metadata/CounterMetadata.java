/*
 * Carries the values of a single-number counter widget; every value is a string and the chart type
 * is always COUNTER. CounterChartRenderer parses the counter value and the value change as numbers
 * and derives the previous value from them. It also shows the percent change, coloured by its
 * sign. So these strings must be numeric whenever the previous period is shown.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.WidgetChartType;

public class CounterMetadata implements ChartMetadata {

    private String mMetricName;
    private String mPercentChange;
    private String mValueChange;
    /**
     * Parsed with Double.parseDouble on every render, so null or non-numeric text throws there.
     */
    private String mCounterValue;
    private String mPreviousStatValue;
    private String mDataType;
    /**
     * Boxed so it can stay unset; CounterChartRenderer treats null like false and shows the
     * previous-period lines.
     */
    private Boolean mHidePreviousPeriod;

    public String getMetricName() {
        return mMetricName;
    }

    public void setMetricName(String metricName) {
        mMetricName = metricName;
    }

    public String getPercentChange() {
        return mPercentChange;
    }

    public void setPercentChange(String percentChange) {
        mPercentChange = percentChange;
    }

    public String getValueChange() {
        return mValueChange;
    }

    public void setValueChange(String valueChange) {
        mValueChange = valueChange;
    }

    public String getCounterValue() {
        return mCounterValue;
    }

    public void setCounterValue(String counterValue) {
        mCounterValue = counterValue;
    }

    public String getPreviousStatValue() {
        return mPreviousStatValue;
    }

    public void setPreviousStatValue(String previousStatValue) {
        mPreviousStatValue = previousStatValue;
    }

    public String getDataType() {
        return mDataType;
    }

    public void setDataType(String dataType) {
        mDataType = dataType;
    }

    @Override
    public WidgetChartType getChartType() {
        return WidgetChartType.COUNTER;
    }

    public Boolean getHidePreviousPeriod() {
        return mHidePreviousPeriod;
    }

    public void setHidePreviousPeriod(Boolean hidePreviousPeriod) {
        this.mHidePreviousPeriod = hidePreviousPeriod;
    }

}
