/*
 * Adds prepared line data and a series count to the shared graph settings; both stay at null and 0
 * until their setters run, while the chart type comes from the constructor.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.github.mikephil.charting.data.LineData;
import com.brarerix.android.beans.reporting.WidgetChartType;

public class MPLineGraphMetadata extends BaseGraphMetadata{

    private int noOfSeries;

    private LineData mLineData;

    public int getNoOfSeries() {
        return noOfSeries;
    }

    public void setNoOfSeries(int noOfSeries) {
        this.noOfSeries = noOfSeries;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public void setLineData(LineData mLineData) {
        this.mLineData = mLineData;
    }


    public MPLineGraphMetadata(WidgetChartType chartType) {
        super(chartType);
    }

}
