/*
 * Shows several charts side by side in one reporting row. When the row's frame is laid out, a
 * horizontal list is created as its first child if absent, and a fresh adapter is filled with one
 * ChartItem per chart metadata entry. Each ChartItem asks the renderer factory for a view of its
 * chart type and gives it a border. The reuse key is built from the chart types in list order.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.devsmart.android.ui.HorizontalListView;
import com.brarerix.android.R;
import com.brarerix.android.ui.reporting.chart.ChartRendererFactory;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.chart.renderer.ChartRenderer;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.view.items.ReuseIdentifiable;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports multiple charts in a single item
 *
 */
public class ListMultipleChartReportingItem extends ListBaseReportingItem implements ReuseIdentifiable {

	public ListMultipleChartReportingItem(List<ChartMetadata> chartMetadataList) {
		super(chartMetadataList);
	}

	@Override
	public Object getReuseIdentifier() {
		// Joins type names with underscores, so charts whose types are named A then B yield "A_B".
		// The same types in another order give a different key.
		List<String> chartTypes = new ArrayList<String>();
		for (ChartMetadata chartMetadata : mChartMetadataList) {
			chartTypes.add(chartMetadata.getChartType().name());
		}
		return TextUtils.join(chartTypes, "_");
	}

	@Override
	protected void addChartToLayout(Context context, FrameLayout frameLayout) {
		// Nothing is added when the metadata list is empty. Otherwise the first child is taken to
		// be the horizontal list created here.
		if (!CollectionUtils.isEmpty(mChartMetadataList)) {
			View view = frameLayout.getChildAt(0);
			if (view == null) {
				HorizontalListView horizontalListView = new HorizontalListView( context, null);
				horizontalListView.setLayoutParams(frameLayout.getLayoutParams());
				frameLayout.addView(horizontalListView);
			}
			HorizontalListView horizontalListView = (HorizontalListView) frameLayout.getChildAt(0);
			// A new adapter is set on each call, replacing whatever the reused list showed before.
			ItemizedArrayAdapter adapter = new ItemizedArrayAdapter(context, 0);
			horizontalListView.setAdapter(adapter);
			adapter.setData(getItems());
		}
	}
	
	private List<TableItem> getItems() {
		List<TableItem> items = new ArrayList<TableItem>();
		for (ChartMetadata chartMetadata : mChartMetadataList) {
			items.add(new ChartItem(chartMetadata));
		}
		return items;
	}
	
	private static class ChartItem implements TableItem {
		private ChartMetadata chartMetadata;

		public ChartItem(ChartMetadata chartMetadata) {
			this.chartMetadata = chartMetadata;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, Context context) {
			ChartRenderer chartRenderer = ChartRendererFactory.getRendererForChartType(chartMetadata.getChartType(),
					false);
			// A null convertView is passed, so every chart view is built anew rather than
			// recycled.
			View chartView = chartRenderer.getChartView(chartMetadata, null, parent.getLayoutParams(), context);
			chartView.setBackgroundResource(R.drawable.border);
			return chartView;
		}
		
	}

}
