/*
 * Shows the empty-data layout and never reads the metadata; as a raw ChartRenderer it accepts any
 * metadata type. It reports no chart type, returning null, and a listener passed to it is not
 * stored.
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

public class EmptyChartRenderer implements ChartRenderer {

    @Override
    public View getChartView(ChartMetadata metadata, View recyclableView, ViewGroup.LayoutParams params, Context context) {
        // Inflates only when no view is supplied; a recycled view comes back unchanged.
        if(recyclableView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            recyclableView = inflater.inflate(R.layout.reporting_empty_data_view, null);
        }
        return recyclableView;
    }

    @Override
    public WidgetChartType getChartType() {
        return null;
    }

    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {

    }
}
