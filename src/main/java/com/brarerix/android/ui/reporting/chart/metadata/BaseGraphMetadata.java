/*
 * Holds the settings shared by the bar, line and pie graph metadata. The chart type is fixed at
 * construction. Axis captions, a value formatter, a measurement function, a report name and an
 * aggregation interval are each null until their setter runs. MPBarChartRenderer reads the two
 * captions and the formatter when it builds a chart. MPChartUtils falls back to String.valueOf
 * when the formatter is null.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.WidgetChartType;

public class BaseGraphMetadata implements ChartMetadata {

    private WidgetChartType chartType;

    private String yAxisCaption;

    private String xAxisCaption;

    private String measurementFunction;

    /**
     * Used for both the axis labels and the bar values through MPChartUtils; null is allowed and
     * yields plain String.valueOf output.
     */
    private DataFormatter dataFormatter;

    private String reportName;

    private String aggregationInterval;

    public BaseGraphMetadata(WidgetChartType chartType) {
        this.chartType = chartType;
    }

    @Override
    public WidgetChartType getChartType() {
        return this.chartType;
    }

    public String getYAxisCaption() {
        return yAxisCaption;
    }

    public void setYAxisCaption(String yAxisCaption) {
        this.yAxisCaption = yAxisCaption;
    }

    public String getXAxisCaption() {
        return xAxisCaption;
    }

    public void setXAxisCaption(String xAxisCaption) {
        this.xAxisCaption = xAxisCaption;
    }

    public DataFormatter getDataFormatter() {
        return dataFormatter;
    }

    public void setDataFormatter(DataFormatter dataFormatter) {
        this.dataFormatter = dataFormatter;
    }

    public void setMeasurementFunction(String measurementFunction) {
        this.measurementFunction = measurementFunction;
    }

    public String getMeasurementFunction() {
        return measurementFunction;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setAggregationInterval(String aggregationInterval) {
        this.aggregationInterval = aggregationInterval;
    }

    public String getAggregationInterval() {
        return aggregationInterval;
    }
}
