/*
 * Wraps a raw ChartResponse together with a chart type chosen by the caller, so unlike most
 * metadata classes its reported type is whatever was passed in, null included.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.WidgetChartType;

public class DefaultMetadata implements ChartMetadata {

    private ChartResponse chartResponse;

    private WidgetChartType chartType;

    public DefaultMetadata(ChartResponse chartResponse, WidgetChartType chartType) {
        this.chartResponse = chartResponse;
        this.chartType = chartType;
    }

    public ChartResponse getChartResponse() {
        return chartResponse;
    }

    @Override
    public WidgetChartType getChartType() {
        return chartType;
    }

}
