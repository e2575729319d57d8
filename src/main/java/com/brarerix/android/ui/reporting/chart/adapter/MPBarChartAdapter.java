package com.brarerix.android.ui.reporting.chart.adapter;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.chart.metadata.MPBarGraphMetadata;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds one BarDataSet per series, in the collection's iteration order, so series order decides
 * data set order.
 */
public class MPBarChartAdapter extends BaseGraphDataAdapter<MPBarGraphMetadata> {

    /**
     * Converts the {@code seriesMetadataList} into a {@code MPBarGraphMetadata}
     *
     * @param graphType          type of the chart
     * @param seriesMetadataList a collection of series metadatas
     * @param chartTicks         x axis values of the chart
     * @return {@link MPBarGraphMetadata} that wraps the metadata
     * in a format acceptable by {@link com.github.mikephil.charting.charts.BarChart},
     * or null if there are no series
     */
    @Override
    protected MPBarGraphMetadata toGraphMetadata(WidgetChartType graphType, Collection<SeriesMetadata> seriesMetadataList, List<String> chartTicks) {
        MPBarGraphMetadata result = null;
        if (!CollectionUtils.isEmpty(seriesMetadataList)) {
            List<IBarDataSet> seriesDataSetList = new ArrayList<>();

            for (SeriesMetadata seriesMetadata : seriesMetadataList) {
                String drillDownValue = seriesMetadata.getChildrenGroupByValue();
                String groupByValue = seriesMetadata.getGroupByFieldName();
                String drillDownFieldName = seriesMetadata.getChildrenGroupByFieldName();
                // getNullSafeList turns the sparse axis values into a list; gaps in the keys are
                // filled with null.
                List<String> xAxisValueList = CollectionUtils.getNullSafeList(seriesMetadata.getChartSeriesMajorAxisValues(), null);
                String chartReportName = seriesMetadata.getReportName();
                // Gaps in the sparse points are filled with 0.0, so a missing point draws as a
                // zero-height bar rather than shifting later points left.
                List<Double> pointsList = CollectionUtils.getNullSafeList(seriesMetadata.getChartSeriesPoints(), 0.0);
                ArrayList<BarEntry> entryList = new ArrayList<>();

                int i = 0;
                // Filling the values in the series data set
                for (Double point : pointsList) {
                    // The x index is the point's position in the list, not a key from the source,
                    // so bar i lines up with chartTicks entry i.
                    BarEntry entry = new BarEntry(point.floatValue(), i);
                    entryList.add(entry);
                    List<DrillDownInfo> drillDownInfos = new ArrayList<>();
                    // Drill-down data is attached only when an axis value exists at this index;
                    // entries past the end of the axis list carry no data.
                    if (!CollectionUtils.isEmpty(xAxisValueList) && i < xAxisValueList.size()) {
                        DrillDownInfo drillDownInfo = constructDrillDownInfo(xAxisValueList.get(i), groupByValue, drillDownFieldName, drillDownValue, chartReportName, seriesMetadata.getName());
                        drillDownInfos.add(drillDownInfo);
                        entry.setData(drillDownInfos);
                    }
                    i++;
                }
                // create a data set and give it a name
                BarDataSet seriesDataSet = new BarDataSet(entryList, seriesMetadata.getName());
                // The whole series gets one color; bars are not colored individually.
                seriesDataSet.setColor(seriesMetadata.getColor());
                seriesDataSetList.add(seriesDataSet);
            }
            result = new MPBarGraphMetadata(graphType);
            result.setBarData(new BarData(chartTicks, seriesDataSetList));
            // Counts every series given, including those whose point list came back empty.
            int noOfSeries = seriesMetadataList.size();
            result.setNoOfSeries(noOfSeries);
            setMetadataInBaseMetadata(result);
        }
        return result;
    }
}
