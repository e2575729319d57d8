package com.brarerix.android.ui.reporting.chart.adapter;

import android.util.SparseArray;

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
 * Builds one stacked data set: each x position becomes one BarEntry, with one stack segment per
 * series.
 */
public class MPStackedBarColumnAdapter extends BaseGraphDataAdapter<MPBarGraphMetadata> {

    /**
     * Converts the {@code seriesMetadataList} into a stacked {@code MPBarGraphMetadata}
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

            List<BarEntry> entries = new ArrayList<>();
            int[] colors = getColors(seriesMetadataList);
            // One stack per x position (tick); a series with no point there adds a zero-value
            // segment. (Taking the largest series' point count lost the last positions when every
            // series had gaps.)
            int noOfPoints = chartTicks.size();
            int noOfSeries = seriesMetadataList.size();
            // Labels, colors and yVals all follow the collection's iteration order, so segment j,
            // color j and label j always refer to the same series.
            String[] legendLabels = getLegendLabels(seriesMetadataList.size(), seriesMetadataList);
            // Filling the values in the series data set
            for (int i = 0; i < noOfPoints; i++) {
                // Stack values are made for every series at every index; a series with no value
                // here gives 0.
                float[] yVals = new float[noOfSeries];
                int j = 0;
                List<DrillDownInfo> drillDownInfos = new ArrayList<>();
                for (SeriesMetadata seriesMetadata : seriesMetadataList) {
                    String drillDownValue = seriesMetadata.getChildrenGroupByValue();
                    String groupByFieldName = seriesMetadata.getGroupByFieldName();
                    String drillDownFieldName = seriesMetadata.getChildrenGroupByFieldName();
                    // xAxisValue stays null when this series has no point at key i; a drill-down
                    // entry is still added, so drillDownInfos keeps one element per segment.
                    String xAxisValue = null;
                    float pointValue = 0;
                    String chartReportName = seriesMetadata.getReportName();
                    SparseArray<Double> chartSeriesPoints = seriesMetadata.getChartSeriesPoints();
                    SparseArray<String> majorAxisValues = seriesMetadata.getChartSeriesMajorAxisValues();
                    // This looks for key i by a linear scan of the sparse keys, so only keys equal
                    // to the loop index are used.
                    for (int idx = 0; idx < chartSeriesPoints.size(); idx++) {
                        if (chartSeriesPoints.keyAt(idx) == i) {
                            Double entryValue = chartSeriesPoints.get(i);
                            // A key that is present but holds a null value is drawn as 0.
                            if (entryValue != null) {
                                pointValue = entryValue.floatValue();
                            }
                            // The axis value is read from a separate sparse array and may be null
                            // if that array has no key i.
                            xAxisValue = majorAxisValues.get(i);
                            break;
                        }
                    }
                    DrillDownInfo drillDownInfo = constructDrillDownInfo(xAxisValue, groupByFieldName, drillDownFieldName, drillDownValue, chartReportName, seriesMetadata.getName());
                    drillDownInfos.add(drillDownInfo);
                    yVals[j] = pointValue;
                    j++;
                }

                BarEntry entry = new BarEntry(yVals, i);
                entry.setData(drillDownInfos);
                entries.add(entry);
            }
            // create a single stacked data set
            BarDataSet seriesDataSet = new BarDataSet(entries, "");
            seriesDataSet.setColors(colors);
            seriesDataSet.setStackLabels(legendLabels);
            seriesDataSetList.add(seriesDataSet);

            result = new MPBarGraphMetadata(graphType);
            result.setBarData(new BarData(chartTicks, seriesDataSetList));
            setMetadataInBaseMetadata(result);
        }
        return result;
    }

    /**
     * Returns the labels for legends
     *
     * @param noOfSeries         number of labels to return
     * @param seriesMetaDataList series whose names become the labels
     * @return the series names in iteration order
     */
    private String[] getLegendLabels(int noOfSeries, Collection<SeriesMetadata> seriesMetaDataList) {
        String[] labels = new String[noOfSeries];
        int i = 0;
        for (SeriesMetadata seriesMetaData : seriesMetaDataList) {
            labels[i] = seriesMetaData.getName();
            i++;
        }
        return labels;
    }

    /**
     * Returns the largest number of points among the given series
     *
     * @param seriesMetaDataList the series to inspect
     * @return the largest point count, or 0 if there are no series
     */
    private int getPointCount(Collection<SeriesMetadata> seriesMetaDataList) {
        int count = 0;
        if (!CollectionUtils.isEmpty(seriesMetaDataList)) {
            for (SeriesMetadata seriesMetaData : seriesMetaDataList) {
                int nextCount = seriesMetaData.getChartSeriesPoints().size();
                count = Math.max(count, nextCount);
            }
        }
        return count;
    }

    /**
     * Collects the color of each series
     *
     * @param seriesMetaDataList the series to inspect
     * @return the colors in iteration order, or null if there are no series
     */
    private int[] getColors(Collection<SeriesMetadata> seriesMetaDataList) {
        int[] colors = null;
        if (!CollectionUtils.isEmpty(seriesMetaDataList)) {
            colors = new int[seriesMetaDataList.size()];
            int i = 0;
            for (SeriesMetadata seriesMetaData : seriesMetaDataList) {
                // The post-increment fills the colors in order, starting at index 0.
                colors[i++] = seriesMetaData.getColor();
            }
        }
        return colors;
    }
}
