/*
 * Common contract of all widget metadata: each reports the chart type it should be drawn as.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.WidgetChartType;

public interface ChartMetadata {

   WidgetChartType getChartType();

}
