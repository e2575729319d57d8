/*
 * Wraps the response and chart type unchanged in a new DefaultMetadata, without parsing,
 * formatting or checking the rows.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.metadata.DefaultMetadata;

public class UnsupportedChartDataAdapter implements ChartDataAdapter<DefaultMetadata>{

    @Override
    public DefaultMetadata getChartMetadata(ChartResponse chartResponse, WidgetChartType chartType) {
        return new DefaultMetadata(chartResponse, chartType);
    }
    
}
