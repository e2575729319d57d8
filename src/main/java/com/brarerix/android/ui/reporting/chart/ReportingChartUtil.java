/*
 * Holds helpers for reporting charts. One turns a sequence number and a series index into a
 * resolved color from a fixed list of fourteen color resources. The other adjusts the default
 * chart view configuration's axis offsets and grid lines by chart type.
 */
package com.brarerix.android.ui.reporting.chart;

import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.ChartViewConfiguration;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * Utility class for Reporting charts
 */
public class ReportingChartUtil {

    /**
     * Gets the color for chart from resource array.
     * @param sequenceNo  the sequence no
     * @param seriesIndex the series index
     *
     * @return the color for chart
     */
    public static int getColorForChart(int sequenceNo, int seriesIndex) {
        int colorCode = 0;
        // A negative sequence number yields color code 0 without touching resources.
        if(sequenceNo < 0) return colorCode;
        // Each sequence number advances three palette slots, and the series index is added to
        // that; for sequenceNo 1 and seriesIndex 0 the index is 3, which gives reporting_color4.
        int index = (sequenceNo * 3) + seriesIndex;
        // The modulus wraps around the fourteen entries, so sequenceNo 4 and seriesIndex 2 give
        // index 14, which wraps to reporting_color1.
        int colorRes = COLORS[index % 14];
        colorCode = ResourceUtils.getColorFromResources(colorRes, GlobalApplication.instance);
        return colorCode;
    }

    private static final Integer[] COLORS = new Integer[]{
            R.color.reporting_color1,
            R.color.reporting_color2,
            R.color.reporting_color3,
            R.color.reporting_color4,
            R.color.reporting_color5,
            R.color.reporting_color6,
            R.color.reporting_color7,
            R.color.reporting_color8,
            R.color.reporting_color9,
            R.color.reporting_color10,
            R.color.reporting_color11,
            R.color.reporting_color12,
            R.color.reporting_color13,
            R.color.reporting_color14
    };


    /**
     * Gets the configuration for chart type.
     *
     * @param chartType the chart type
     *
     * @return the configuration for chart type
     */
    public static ChartViewConfiguration getConfigurationForChartType(WidgetChartType chartType){

        // A null type returns null rather than the default configuration.
        if(chartType == null){
            return null;
        }
        ChartViewConfiguration configuration = ChartViewConfiguration.getDefaultConfiguration();
        // Types missing from both groups, such as PIE or TABLE, keep the default configuration
        // unchanged.
        switch (chartType){
            case COLUMN:
            case LINE:
            case AREA:
            case LINE_AREA:
            case STACKED_COLUMN:
            case BUBBLE:
                configuration.setOffsetAfterXAxis(true);
                configuration.setOffsetAfterYAxis(false);
                configuration.setHorizontalGridVisible(true);
                configuration.setVerticalGridVisible(false);
                break;

            // Bar charts are the mirror case: the offset comes after the Y axis, and grid lines
            // are vertical instead of horizontal.
            case BAR:
                configuration.setOffsetAfterXAxis(false);
                configuration.setOffsetAfterYAxis(true);
                configuration.setHorizontalGridVisible(false);
                configuration.setVerticalGridVisible(true);
                break;
        }

        return configuration;
    }
}
