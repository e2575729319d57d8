/*
 * Stands in for chart types that have no real renderer, showing a fixed placeholder layout and
 * reporting back whichever chart type it was built with.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;

public class UnsupportedChartRenderer implements ChartRenderer {

    private WidgetChartType chartType;

    public UnsupportedChartRenderer(WidgetChartType chartType) {
        this.chartType = chartType;
    }

    @Override
    public View getChartView(ChartMetadata metadata,
                             View recyclableView,
                             ViewGroup.LayoutParams layoutParams,
                             Context context) {
        // A recycled view is returned untouched and metadata is never read, so every call shows
        // the same placeholder.
        return recyclableView == null ? ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.unsupported_chart, null) : recyclableView;
    }

    @Override
    public WidgetChartType getChartType() {
        return chartType;
    }

    /**
     * The listener is not stored, so this renderer never sends selection events.
     */
    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {

    }
}
