/*
 * Maps a widget chart type to a new data adapter instance, so each call gets its own adapter.
 * Several chart types share one adapter class: column and bar both go to the bar adapter, and all
 * line, area and spline variants go to the line adapter. A null type yields null, and any type not
 * listed yields the unsupported-chart adapter.
 */
package com.brarerix.android.ui.reporting.chart;

import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.adapter.ChartDataAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.CounterDataAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.MPBarChartAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.MPLineChartAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.MPPieChartAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.MPStackedBarColumnAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.PostcardDataAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.TableDataAdapter;
import com.brarerix.android.ui.reporting.chart.adapter.UnsupportedChartDataAdapter;

/**
 * Utility class that generates DataAdapter for different charts.
 *
 */
public class ChartAdapterFactory {


    /**
     * Gets the chart data adapter for chart type.
     *
     * @param chartType the chart type
     * @return the chart adapter for type
     */
    public static ChartDataAdapter getChartAdapterForType(WidgetChartType chartType){
        ChartDataAdapter dataAdapter = null;

        // This check comes before the switch because switching on a null enum throws
        // NullPointerException, so callers must handle the null result.
        if(chartType == null){
            return null;
        }
        switch (chartType){
            case COLUMN:dataAdapter = new MPBarChartAdapter();break;
            case BAR: dataAdapter = new MPBarChartAdapter();break;
            case LINE: dataAdapter = new MPLineChartAdapter();break;
            case AREA: dataAdapter = new MPLineChartAdapter();break;
            case LINE_AREA: dataAdapter = new MPLineChartAdapter();break;
            case PIE: dataAdapter = new MPPieChartAdapter();break;
            // Stacked bar falls through to stacked column, so both orientations share one stacked
            // adapter, unlike the renderer factory, which splits them.
            case STACKED_BAR:
            case STACKED_COLUMN:dataAdapter = new MPStackedBarColumnAdapter();break;
            case SPLINE: dataAdapter = new MPLineChartAdapter();break;
            case AREA_SPLINE: dataAdapter = new MPLineChartAdapter();break;
            case TABLE: dataAdapter = new TableDataAdapter();break;
            case POST_CARD: dataAdapter = new PostcardDataAdapter();break;
            case COUNTER: dataAdapter = new CounterDataAdapter();break;
            // Catches types such as MENTIONS_ANALYSIS, STREAM, NO_DATA_CHART and BUBBLE, which
            // have renderers or configurations elsewhere but no adapter case here.
            default: dataAdapter = new UnsupportedChartDataAdapter();
        }
        return dataAdapter;
    }
}
