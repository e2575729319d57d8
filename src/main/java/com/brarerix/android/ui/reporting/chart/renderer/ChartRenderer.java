/*
 * Contract for turning one kind of metadata into an Android view; the type parameter ties each
 * renderer to its metadata class. The implementations shown reuse recyclableView when it is
 * non-null and inflate a layout otherwise.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;

public interface ChartRenderer<T extends ChartMetadata> {

    public View getChartView(T metadata, View recyclableView, ViewGroup.LayoutParams params, Context context);

    public WidgetChartType getChartType();

    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener);
}
