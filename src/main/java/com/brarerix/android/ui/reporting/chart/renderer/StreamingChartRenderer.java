/*
 * Adds to ChartRenderer a method that returns a widget's content as a list of TableItem rows
 * instead of one view.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.ViewGroup;

import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;

public interface StreamingChartRenderer<T extends ChartMetadata> extends ChartRenderer<T>{
    List<TableItem> getStreamingItems(T metadata, ViewGroup.LayoutParams layoutParams, Context context);
}
