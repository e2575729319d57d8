/*
 * Draws one chart in a reporting row and lets the renderer reuse the chart view already in the
 * container. The metadata is wrapped in a one-element list for the base class and read back as its
 * first entry. The reuse key is the chart type itself, so rows with the same chart type share an
 * identifier.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.ChartRendererFactory;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.chart.renderer.ChartRenderer;
import com.brarerix.truffle.core.view.items.ReuseIdentifiable;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Arrays;

/**
 * Supports a single chart in a row. Can be reused.
 *
 */
public class ListSingleChartReportingItem extends ListBaseReportingItem implements ReuseIdentifiable {
	
	private static final Integer CHART_TYPE_KEY = R.string.chart_key;

	public ListSingleChartReportingItem(ChartMetadata chartMetadata) {
		super(Arrays.asList(chartMetadata));
	}
	
	@Override
	public Object getReuseIdentifier() {
		return getChartMetadata().getChartType();
	}

	@Override
	protected void addChartToLayout(Context context, FrameLayout container) {
		ChartMetadata chartMetadata = getChartMetadata();
		
		WidgetChartType chartType = chartMetadata.getChartType();
		ChartRenderer chartRenderer = ChartRendererFactory.getRendererForChartType(chartType, false);
		
		int childCount = container.getChildCount();
		View view = null;
		// An empty container gives a null view, so the renderer creates one; otherwise the
		// existing first child is handed over for reuse.
		if (childCount > 0) {
			view = container.getChildAt(0);
		}
		
		// Reusable chart
		view = chartRenderer.getChartView(chartMetadata, view, container.getLayoutParams(), context);
		// The chart type is stored on the view under a resource key. The view is added only when
		// the container was empty, since a reused child is already in place.
		view.setTag(CHART_TYPE_KEY, chartType);
		if (childCount == 0) {
			container.addView(view, 0);
		}
	}
	
	private ChartMetadata getChartMetadata() {
		return CollectionUtils.isEmpty(mChartMetadataList) ? null : mChartMetadataList.get(0);
	}

}
