/*
 * Adds prepared pie data and a series count to the shared graph settings; the data is null and the
 * count 0 until set, and the chart type is fixed by the constructor argument.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.github.mikephil.charting.data.PieData;
import com.brarerix.android.beans.reporting.WidgetChartType;

public class MPPieGraphMetadata extends BaseGraphMetadata {

    private int noOfSeries;

    private PieData mPieData;

    public int getNoOfSeries() {
        return noOfSeries;
    }

    public void setNoOfSeries(int noOfSeries) {
        this.noOfSeries = noOfSeries;
    }

    public MPPieGraphMetadata(WidgetChartType chartType) {
        super(chartType);
    }

    public PieData getPieData() {
        return mPieData;
    }

    public void setPieData(PieData pieData) {
        this.mPieData = pieData;
    }
}
