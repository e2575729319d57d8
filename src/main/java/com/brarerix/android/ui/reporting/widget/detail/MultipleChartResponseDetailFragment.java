/*
 * Shows every chart response of a widget as its own row in a list. setupView inflates the layout,
 * adds it to the container and keeps its root as the ListView. setupChart then fills an
 * ItemizedArrayAdapter with one ChartItem per response from the widget DTO, so it needs setupView
 * to have run first. onWidgetUpdated later swaps in the responses the retained fragment holds for
 * the current page. Each ChartItem looks up a data adapter and a renderer for its chart type each
 * time its row is drawn.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.reporting.chart.ChartAdapterFactory;
import com.brarerix.android.ui.reporting.chart.ChartRendererFactory;
import com.brarerix.android.ui.reporting.chart.adapter.ChartDataAdapter;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.chart.renderer.ChartRenderer;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows detailed view of a widget containing single or more chart responses.
 */

public class MultipleChartResponseDetailFragment extends AbstractBaseWidgetDetailFragment {
    private ItemizedArrayAdapter mAdapter;
    private ListView mListView;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setupView(final FrameLayout container) {
        // Inflated without a parent and then added by hand; the layout's root must be a ListView,
        // since it is cast to one below.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.reporting_detail_multiple_chart, null);
        container.addView(view);

        mListView = (ListView) view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setupChart() {
        final WidgetResponseDTO widgetResponseDTO = getWidgetResponseDTO();

        mAdapter = new ItemizedArrayAdapter(getActivity(), 0);
        // getItems gives null for a missing or empty response list, so the adapter can start with
        // null data.
        mAdapter.setData(getItems(widgetResponseDTO.getResponse()));

        mListView.setAdapter(mAdapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onWidgetUpdated() {
        // Update widget once request completes.
        final int currentPage = getCurrentPage();
        final List<ChartResponse> chartResponses = getRetainedFragment().getWidgetResponse(currentPage);
        // A null or empty result for the page keeps the rows already shown instead of clearing
        // them.
        if (!CollectionUtils.isEmpty(chartResponses)) {
            mAdapter.setData(getItems(chartResponses));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps each response in a ChartItem and keeps the list order, so three responses give three
     * rows. Returns null rather than an empty list when there is nothing to wrap.
     */
    private List<TableItem> getItems(final List<ChartResponse> chartResponses) {
        if (CollectionUtils.isEmpty(chartResponses)) {
            return null;
        }

        final List<TableItem> items = new ArrayList<>();

        for (final ChartResponse chartResponse : chartResponses) {
            items.add(new ChartItem(chartResponse));
        }

        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean shouldShowAggregationIntervalMenu() {
        return false;
    }

    /**
     * List item class to represent chart response as TableItem
     */
    public class ChartItem implements TableItem {
        private ChartResponse mChartRespone;

        public ChartItem(final ChartResponse chartResponse) {
            mChartRespone = chartResponse;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent, final Context context) {
            // The type is read on every draw, so a type changed on the response takes effect the
            // next time the row is drawn.
            final WidgetChartType chartType = mChartRespone.getChartType();
            final ChartDataAdapter chartDataAdapter = ChartAdapterFactory.getChartAdapterForType(chartType);
            final ChartRenderer chartRenderer = ChartRendererFactory.getRendererForChartType(chartType);

            // Dont render anything if there is no chart adapter or renderer for the chart type
            if ((chartDataAdapter == null) | (chartRenderer == null)) {
                // Returns the recycled view as given, or an empty view when there is nothing to
                // recycle.
                if (convertView == null) {
                    convertView = new View(context);
                }
                return convertView;
            }

            final ChartMetadata chartMetadata = chartDataAdapter.getChartMetadata(mChartRespone, chartType);

            // Null is passed instead of convertView, so the renderer builds a new chart view on
            // each draw and any recycled row is replaced.
            convertView = chartRenderer.getChartView(chartMetadata, null, parent.getLayoutParams(), getActivity());
            final int padding = ViewUtils.dpToPx(context, 10);

            // Only the top and bottom get the 10 dp gap, which spaces the charts apart vertically.
            convertView.setPadding(0, padding, 0, padding);

            return convertView;
        }

    }


}
