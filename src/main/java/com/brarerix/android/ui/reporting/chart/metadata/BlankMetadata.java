/*
 * Marks a widget with nothing to draw: every instance reports NO_DATA_CHART and carries no data,
 * so the factory just returns a new one.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.WidgetChartType;

public class BlankMetadata implements ChartMetadata {

    public static BlankMetadata newInstance(){
        return new BlankMetadata();
    }

    @Override
    public WidgetChartType getChartType() {
        return WidgetChartType.NO_DATA_CHART;
    }
}
