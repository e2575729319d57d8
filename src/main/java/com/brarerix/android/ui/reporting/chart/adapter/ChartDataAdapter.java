/*
 * Contract for turning a reporting ChartResponse and chart type into chart metadata; each
 * implementation picks its metadata type.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;

public interface ChartDataAdapter<T extends ChartMetadata> {
    T getChartMetadata(ChartResponse response, WidgetChartType chartType);
}
