/*
 * Picks a renderer for a widget chart type and builds a new instance on each call. Chart-library
 * renderers for line, bar, column and pie types also receive a fresh RenderConfig whose legend and
 * marker flags both follow isDetailView; table, counter, post card and empty renderers take no
 * config. The one-argument overload treats every request as a detail view. A null type returns
 * null, and unlisted types get an unsupported renderer that is given the type.
 */
package com.brarerix.android.ui.reporting.chart;

import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.renderer.ChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.CounterChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.EmptyChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.MPBarChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.MPColumnChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.MPLineChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.MPPieChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.PostCardRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.TableChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.UnsupportedChartRenderer;

/**
 * Utility class to get appropriate renderer for a chart type
 */
public class ChartRendererFactory{

    /**
     * Gets the renderer for chart type.
     *
     * @param chartType the chart type
     *
     * @return the renderer for chart type
     */
    public static ChartRenderer getRendererForChartType(WidgetChartType chartType) {
        // Defaults to detail view, so legend and marker view are on unless a caller asks
        // otherwise.
        return getRendererForChartType(chartType, true);
    }


    /**
     * Gets the renderer for chart type.
     *
     * @param chartType the chart type
     * @param isDetailView whether legend and marker view are enabled
     *
     * @return the renderer for chart type
     */
    public static ChartRenderer getRendererForChartType(WidgetChartType chartType, boolean isDetailView) {
        ChartRenderer renderer = null;
        // Returns the still-null renderer instead of switching, since switching on a null enum
        // would throw.
        if (chartType == null) {
            return renderer;
        }
        switch (chartType){
            case SPLINE: renderer = new MPLineChartRenderer(chartType,getChartConfig(isDetailView));break;
            case AREA_SPLINE: renderer = new MPLineChartRenderer(chartType,getChartConfig(isDetailView));break;
            case LINE: renderer = new MPLineChartRenderer(chartType,getChartConfig(isDetailView));break;
            case AREA: renderer = new MPLineChartRenderer(chartType,getChartConfig(isDetailView));break;
            case LINE_AREA: renderer = new MPLineChartRenderer(chartType,getChartConfig(isDetailView));break;
            case COLUMN: renderer = new MPColumnChartRenderer(chartType,getChartConfig(isDetailView));break;
            case BAR: renderer = new MPBarChartRenderer(chartType,getChartConfig(isDetailView));break;
            // Stacked bar reuses the plain bar renderer, and stacked column below reuses the plain
            // column renderer; here only the chart type passed along distinguishes the stacked
            // case.
            case STACKED_BAR: renderer = new MPBarChartRenderer(chartType,getChartConfig(isDetailView));break;
            case STACKED_COLUMN: renderer = new MPColumnChartRenderer(chartType,getChartConfig(isDetailView));break;
            case PIE: renderer = new MPPieChartRenderer(chartType,getChartConfig(isDetailView));break;
            case TABLE: renderer = new TableChartRenderer();break;
            // Mentions analysis is drawn as a table and stream below as post cards, so these types
            // share renderers with TABLE and POST_CARD.
            case MENTIONS_ANALYSIS: renderer = new TableChartRenderer();break;
            case COUNTER: renderer = new CounterChartRenderer();break;
            case POST_CARD: renderer = new PostCardRenderer();break;
            case NO_DATA_CHART: renderer = new EmptyChartRenderer();break;
            case STREAM: renderer = new PostCardRenderer();break;
            default: renderer = new UnsupportedChartRenderer(chartType); break;
        }
        return renderer;
    }


    /**
     * Builds a new config on every call, so renderers never share one; for example, isDetailView
     * false gives legend off and marker view off.
     */
    private static RenderConfig getChartConfig(boolean isDetailView) {
        RenderConfig config = new RenderConfig();
        if(isDetailView){
            config.setEnableLegend(true);
            config.setEnableMarkerView(true);
        }else {
            config.setEnableMarkerView(false);
            config.setEnableLegend(false);
        }
        return config;
    }

}
