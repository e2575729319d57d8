/*
 * Turns each series into one MPAndroidChart line data set whose entries sit at x index 0, 1, 2 and
 * so on in point order, attaches drill-down info to a point when an x-axis value exists at the
 * same position, and styles the set from the chart type. All sets share the chart ticks as x
 * labels inside one LineData, which is wrapped with the chart type and series count in an
 * MPLineGraphMetadata. An empty series collection yields null.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.chart.metadata.MPLineGraphMetadata;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MPLineChartAdapter extends BaseGraphDataAdapter<MPLineGraphMetadata> {

    /**
     * Converts the {@code seriesMetadataList} into a {@code MPLineGraphMetadata}
     *
     * @param graphType          type of the chart, decides cubic drawing and filling
     * @param seriesMetadataList a collection of series metadatas
     * @param chartTicks         x axis values of the chart
     * @return {@link MPLineGraphMetadata} that wraps the metadata
     * in a format acceptable by {@link com.github.mikephil.charting.charts.LineChart},
     * or null if there are no series
     */
    @Override
    protected MPLineGraphMetadata toGraphMetadata(WidgetChartType graphType, Collection<SeriesMetadata> seriesMetadataList, List<String> chartTicks) {
        // Stays null when there are no series, so callers get null rather than an empty chart.
        MPLineGraphMetadata result = null;
        if (!CollectionUtils.isEmpty(seriesMetadataList)) {
            List<ILineDataSet> seriesDataSetList = new ArrayList<>();

            for (SeriesMetadata seriesMetadata : seriesMetadataList) {
                String drillDownValue = seriesMetadata.getChildrenGroupByValue();
                String groupByFieldName = seriesMetadata.getGroupByFieldName();
                String drillDownFieldName = seriesMetadata.getChildrenGroupByFieldName();
                // Major-axis values line up with points by position: the value at index k labels
                // the point at index k.
                List<String> xAxisValueList = CollectionUtils.getNullSafeList(seriesMetadata.getChartSeriesMajorAxisValues(), null);
                String chartReportName = seriesMetadata.getReportName();

                List<Double> pointsList = CollectionUtils.getNullSafeList(seriesMetadata.getChartSeriesPoints(), 0.0);
                ArrayList<Entry> entryList = new ArrayList<>();

                // i is both the entry's x index and the position used to look up its x-axis value;
                // after the loop it equals the point count.
                int i = 0;
                // Filling the values in the series data set
                for (Double point : pointsList) {
                    // A fresh list per entry, so no two entries share drill-down data.
                    List<DrillDownInfo> drillDownInfos = new ArrayList<>();
                    Entry entry = new Entry(point.floatValue(), i);
                    entryList.add(entry);
                    // With fewer x-axis values than points, the trailing entries get no data: 5
                    // points with 3 values leave entries 3 and 4 without drill-down info.
                    if (!CollectionUtils.isEmpty(xAxisValueList) && i < xAxisValueList.size()) {
                        DrillDownInfo drillDownInfo = constructDrillDownInfo(xAxisValueList.get(i), groupByFieldName, drillDownFieldName, drillDownValue, chartReportName, seriesMetadata.getName());
                        drillDownInfos.add(drillDownInfo);
                        entry.setData(drillDownInfos);
                    }
                    i++;
                }
                // create a data set and give it a name
                LineDataSet seriesDataSet = new LineDataSet(entryList, seriesMetadata.getName());
                int color = seriesMetadata.getColor();
                seriesDataSet.setColor(color);

                // AREA_SPLINE has no break, so it turns on cubic curves and then falls into the
                // AREA branch to get the fill as well; SPLINE gets curves only, and any other type
                // keeps the data set's default straight, unfilled line.
                switch (graphType) {
                    case SPLINE:
                        seriesDataSet.setDrawCubic(true);
                        break;
                    case AREA_SPLINE:
                        seriesDataSet.setDrawCubic(true);
                        // also filled, like the area types
                    case AREA:
                    case LINE_AREA:
                        seriesDataSet.setDrawFilled(true);
                        seriesDataSet.setFillColor(color);
                        // Fill alpha is on the 0 to 255 scale, so 110 draws the area at about 43%
                        // opacity in the line's own color.
                        seriesDataSet.setFillAlpha(110);
                        break;
                    default:
                        break;
                }
                seriesDataSetList.add(seriesDataSet);
            }
            result = new MPLineGraphMetadata(graphType);
            // Every data set shares chartTicks as x labels, so an entry at index i is labelled by
            // chartTicks.get(i).
            result.setLineData(new LineData(chartTicks, seriesDataSetList));
            setMetadataInBaseMetadata(result);
            int noOfSeries = seriesMetadataList.size();
            // Counts every series in the collection, one per data set added above.
            result.setNoOfSeries(noOfSeries);
        }
        return result;
    }
}
