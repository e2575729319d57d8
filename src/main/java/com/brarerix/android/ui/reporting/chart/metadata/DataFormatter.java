/*
 * Turns a numeric chart value into its display text; MPChartUtils adapts it to the chart library's
 * formatters.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

public interface DataFormatter {
    public String getFormattedValue(double value);
}
