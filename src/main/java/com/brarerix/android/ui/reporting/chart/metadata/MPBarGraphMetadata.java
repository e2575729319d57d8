/*
 * Adds prepared bar data and a series count to the shared graph settings. MPBarChartRenderer needs
 * the bar data set, since it changes and draws it. It uses a count of exactly one to pick an axis
 * granularity of 1 instead of -1.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.github.mikephil.charting.data.BarData;
import com.brarerix.android.beans.reporting.WidgetChartType;

public class MPBarGraphMetadata extends BaseGraphMetadata {

    private int noOfSeries;

    private BarData mBarData;

    public int getNoOfSeries() {
        return noOfSeries;
    }

    public void setNoOfSeries(int noOfSeries) {
        this.noOfSeries = noOfSeries;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public void setBarData(BarData barData) {
        this.mBarData = barData;
    }


    public MPBarGraphMetadata(WidgetChartType chartType) {
        super(chartType);
    }
}
