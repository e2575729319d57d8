/*
 * Drives the detail screen for one chart response, which it reads from the retained fragment at
 * the current page. Picking a chart type writes that type onto the response before the base class
 * handles the choice. Picking a drill-down dimension builds a ReportingDrilldownQueryDTO from
 * three things: the worker fragment's selected data points, the chosen dimension, and a query
 * context merged from the widget and dashboard settings. The query then goes to the host's
 * Callbacks together with the dashboard id, the dashboard context and the widget metadata.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrilldownDimensionDTO;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

/**
 * Fragment that handles a single chart response. Also handle control to change type of chart in current chart.
 */

public class SingleChartResponseDetailFragment extends BaseSingleWidgetDetailFragment {


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onChartTypeSelected(final WidgetChartType selectedChartType) {
        final ChartResponse chartResponse = getCurrentChartResponse();

        if (chartResponse != null) {
            // The type is stored on the response itself, so later rendering of that response uses
            // the new type. When there is no response for the page, this step is skipped.
            chartResponse.setChartType(selectedChartType);
        }

        // Runs after the update above, so the response already holds the new type when the base
        // class handles the choice.
        super.onChartTypeSelected(selectedChartType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDrillDownDimensionSelected(final Dimension selectedDimension) {
        final List<DrilldownDimensionDTO> selectedDimensions = mWorkerFragment.getSelectedDataPointContext();
        final ReportingQueryContext queryContext = getResolvedQueryContext();
        final ChartResponse response = getCurrentChartResponse();
        response.getId();

        // Create ReportingDrillDownQueryDTO for drill down
        final ReportingDrilldownQueryDTO reportingDrilldownQueryDTO = new ReportingDrilldownQueryDTO();
        reportingDrilldownQueryDTO.setDrilldownDimension(selectedDimension);
        reportingDrilldownQueryDTO.setDimensions(selectedDimensions);
        reportingDrilldownQueryDTO.setQueryContext(queryContext);

        // Callback to container activity of fragment
        final Callbacks callback = getCallback(Callbacks.class);

        // Without a host that implements Callbacks, the built query is dropped and nothing
        // happens.
        if (callback != null) {
            callback.onDrillDownQueryCreated(mWorkerFragment.getDashboardId(), mWorkerFragment.getDashboardQueryContext(), 
                    mWorkerFragment.getWidgetMetadata(), reportingDrilldownQueryDTO);
        }
    }

    /**
     * Merges the two contexts field by field, taking the widget's value when it is set and the
     * dashboard's otherwise. Filters and the aggregation interval count as unset when empty; the
     * other fields count as unset only when null. For example, a widget with a date range but an
     * empty filter list gets its own date range and the dashboard's filters. With no widget
     * context, the result is built from the dashboard context alone.
     */
    private ReportingQueryContext getResolvedQueryContext() {
        final ReportingQueryContext dashBoardQueryContext = getDashboardQueryContext();
        final ReportingQueryContext widgetQueryContext = getWidgetQueryContext();

        if (widgetQueryContext == null) {
            return new ReportingQueryContext(dashBoardQueryContext);
        }

        final TimezoneInfo timezone = widgetQueryContext.getTimezone() != null ? widgetQueryContext
                .getTimezone() : dashBoardQueryContext.getTimezone();
        final TimeFilterWithRange dateRange = widgetQueryContext.getDateRange() != null ? widgetQueryContext
                .getDateRange() : dashBoardQueryContext.getDateRange();
        final List<Filter> filters = !CollectionUtils.isEmpty(widgetQueryContext.getFilters()) ? widgetQueryContext
                .getFilters() : dashBoardQueryContext.getFilters();
        final String aggregationInterval = !TextUtils.isEmpty(widgetQueryContext.getAggregationInterval()) ?
                widgetQueryContext
                        .getAggregationInterval() : dashBoardQueryContext.getAggregationInterval();
        final ReportingPageInfo pageInfo = widgetQueryContext.getPageInfo() != null ? widgetQueryContext
                .getPageInfo() : dashBoardQueryContext.getPageInfo();

        // A new context is filled in rather than changing either source.
        final ReportingQueryContext resolvedQueryContext = new ReportingQueryContext();
        resolvedQueryContext.setTimezone(timezone);
        resolvedQueryContext.setDateRange(dateRange);
        resolvedQueryContext.setFilters(filters);
        resolvedQueryContext.setAggregationInterval(aggregationInterval);
        resolvedQueryContext.setPageInfo(pageInfo);

        return resolvedQueryContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ChartResponse getCurrentChartResponse() {
        // Looks up the response by the page now shown, so the result follows page changes.
        final int currentPage = getCurrentPage();
        return getRetainedFragment().getChartResponse(currentPage);
    }
}
