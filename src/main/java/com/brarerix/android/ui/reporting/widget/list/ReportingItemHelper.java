package com.brarerix.android.ui.reporting.widget.list;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.common.view.item.ListBaseReportingItem;
import com.brarerix.android.ui.common.view.item.ListMultipleChartReportingItem;
import com.brarerix.android.ui.common.view.item.ListSingleChartReportingItem;
import com.brarerix.android.ui.reporting.chart.ChartAdapterFactory;
import com.brarerix.android.ui.reporting.chart.metadata.BlankMetadata;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.truffle.core.cache.ViewCache;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dashboard list rows: one card per widget, holding its chart, or all its charts when the
 * widget answered with several.
 */
public class ReportingItemHelper {

    public static List<TableItem> constructItem(List<WidgetMetadata> widgetMetadataList, ViewCache viewCache,
                                                ListBaseReportingItem.ChartItemListener chartItemListener) {
        List<TableItem> items = new ArrayList<>();
        for (WidgetMetadata widgetMetadata : widgetMetadataList) {
            WidgetResponseDTO widgetResponseDTO = widgetMetadata.getWidgetResponseDTO();
            List<ChartResponse> responseList = widgetResponseDTO == null ? null : widgetResponseDTO.getResponse();
            if (CollectionUtils.isEmpty(responseList)) {
                continue;
            }
            // time zone, interval, counts, chart params and axis labels come on the widget, as in the detail screen
            ReportingUtil.sanitizeChartResponse(responseList, widgetResponseDTO, 0);
            List<ChartMetadata> chartMetadataList = new ArrayList<>();
            for (ChartResponse chartResponse : responseList) {
                chartResponse.setAxisLabels(widgetResponseDTO.getAxisLabels());
                chartResponse.setChartParams(widgetResponseDTO.getChartParams());
                // a chart with no rows shows the empty-data view
                chartMetadataList.add(!ReportingUtil.hasData(chartResponse) ? BlankMetadata.newInstance()
                        : ChartAdapterFactory.getChartAdapterForType(chartResponse.getChartType())
                        .getChartMetadata(chartResponse, chartResponse.getChartType()));
            }
            ListBaseReportingItem item = chartMetadataList.size() == 1 ? new ListSingleChartReportingItem(chartMetadataList.get(0))
                    : new ListMultipleChartReportingItem(chartMetadataList);
            item.setUserInfo(widgetMetadata);
            item.setWidgetTitle(widgetResponseDTO.getName());
            item.setViewCache(viewCache);
            item.setChartItemListener(chartItemListener);
            items.add(item);
        }
        return items;
    }
}
