/*
 * Builds a pie from the first series of the collection only: each point becomes one slice at x
 * index 0, 1, 2 and so on, carrying drill-down info when an x-axis value exists at the same
 * position. Slices get one color each from getColors, keyed on the adapter's sequence number and
 * the slice index, and the set is wrapped with the chart ticks as slice labels in a PieData and
 * then in an MPPieGraphMetadata. An empty series collection yields null.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.chart.ReportingChartUtil;
import com.brarerix.android.ui.reporting.chart.metadata.MPPieGraphMetadata;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MPPieChartAdapter extends BaseGraphDataAdapter<MPPieGraphMetadata> {

    /**
     * Converts the first series of {@code seriesMetadataList} into a {@code MPPieGraphMetadata}
     *
     * @param graphType          type of the chart
     * @param seriesMetadataList a collection of series metadatas
     * @param chartTicks         x axis values of the chart
     * @return {@link MPPieGraphMetadata} that wraps the metadata
     * in a format acceptable by {@link com.github.mikephil.charting.charts.PieChart},
     * or null if there are no series
     */
    @Override
    protected MPPieGraphMetadata toGraphMetadata(WidgetChartType graphType, Collection<SeriesMetadata> seriesMetadataList, List<String> chartTicks) {
        MPPieGraphMetadata result = null;
        if (!CollectionUtils.isEmpty(seriesMetadataList)) {
            // Any further series are not read; the collection's iteration order decides which one
            // is drawn.
            SeriesMetadata seriesMetadata = seriesMetadataList.iterator().next();
            String drillDownValue = seriesMetadata.getChildrenGroupByValue();
            String groupByFieldName = seriesMetadata.getGroupByFieldName();
            String drillDownFieldName = seriesMetadata.getChildrenGroupByFieldName();
            List<String> xAxisValueList = CollectionUtils.getNullSafeList(seriesMetadata.getChartSeriesMajorAxisValues(), null);
            String chartReportName = seriesMetadata.getReportName();

            List<Double> pointsList = CollectionUtils.getNullSafeList(seriesMetadata.getChartSeriesPoints(), 0.0);
            ArrayList<Entry> entryList = new ArrayList<>();

            // i is both the slice's x index and the position used to look up its x-axis value.
            int i = 0;
            // Filling the values in the series data set
            for (Double point : pointsList) {
                List<DrillDownInfo> drillDownInfos = new ArrayList<>();
                Entry entry = new Entry(point.floatValue(), i);
                entryList.add(entry);
                // With fewer x-axis values than points, the trailing slices carry no drill-down
                // data.
                if (!CollectionUtils.isEmpty(xAxisValueList) && i < xAxisValueList.size()) {
                    DrillDownInfo drillDownInfo = constructDrillDownInfo(xAxisValueList.get(i), groupByFieldName, drillDownFieldName, drillDownValue, chartReportName, seriesMetadata.getName());
                    drillDownInfos.add(drillDownInfo);
                    entry.setData(drillDownInfos);
                }
                i++;
            }
            // i now equals the number of slices, so there is exactly one color per slice; for 4
            // points, colors are built for indexes 0 to 3.
            ArrayList<Integer> colors = getColors(i);
            PieDataSet seriesDataSetList = new PieDataSet(entryList, seriesMetadata.getName());
            // Slice gap and the outward shift of a selected slice are in dp in MPAndroidChart.
            seriesDataSetList.setSliceSpace(3);
            seriesDataSetList.setSelectionShift(5);

            seriesDataSetList.setColors(colors);

            PieData pieData = new PieData(chartTicks, seriesDataSetList);
            // Values are drawn on the slices in white at text size 10.
            pieData.setDrawValues(true);
            pieData.setValueTextSize(10);
            pieData.setValueTextColor(Color.WHITE);

            result = new MPPieGraphMetadata(graphType);
            result.setPieData(pieData);
            // This is the size of the whole collection, even though only the first series became
            // slices.
            int noOfSeries = seriesMetadataList.size();
            result.setNoOfSeries(noOfSeries);
            setMetadataInBaseMetadata(result);
        }

        return result;
    }

    /**
     * Builds count colors in slice order, each from the sequence number of this adapter and the
     * slice index; a count of 0 gives an empty list.
     */
    private ArrayList<Integer> getColors(int count) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c = 0; c < count; c++) {
            colors.add(ReportingChartUtil.getColorForChart(getSequenceNumber(), c));
        }
        return colors;
    }
}
