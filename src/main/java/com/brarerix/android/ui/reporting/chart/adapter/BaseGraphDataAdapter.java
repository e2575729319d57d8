/*
 * Turns a reporting ChartResponse into graph metadata. The first chart field drives the major (x)
 * axis, and later fields add group values or projection (measure) values to named series.
 * getChartMetadata copies the rows and fills the tick list from the major-axis values. It then
 * walks each row, giving it a position that advances whenever the major-axis value differs from
 * the previous row's, and stores each projection value in a series keyed by the concatenated group
 * values and projection keys. Series names are then refined, and the subclass's toGraphMetadata
 * builds the result; series, ticks, the color counter and the data type live in instance fields
 * that nothing here clears.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import android.util.SparseArray;

import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.ChartOptions;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.Group;
import com.brarerix.android.beans.reporting.Measurement;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.reporting.Projection;
import com.brarerix.android.beans.reporting.ResponseRowData;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.ReportingLookupFields;
import com.brarerix.android.ui.reporting.chart.ReportingChartUtil;
import com.brarerix.android.ui.reporting.chart.metadata.BaseGraphMetadata;
import com.brarerix.android.ui.reporting.chart.metadata.DataFormatter;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;

/**
 * T is the concrete metadata a subclass builds; getChartMetadata returns it while the interface is
 * bound to BaseGraphMetadata, which Java allows as a covariant return type.
 */
public abstract class BaseGraphDataAdapter<T extends BaseGraphMetadata> implements ChartDataAdapter<BaseGraphMetadata> {

    /**
     * COLLECTIVE leaves the major-axis value out of series keys, so one series per
     * group/projection combination spans every position; DISTRIBUTIVE prefixes the key with that
     * value, so each major-axis value starts its own series.
     */
    public enum RenderingStrategy {COLLECTIVE, DISTRIBUTIVE}

    /**
     * Taken from the response and combined with seriesIndex to pick each new series' color.
     */
    private int sequenceNumber;
    /**
     * Counts the series created so far; each new key in seriesMap takes the next value, so colors
     * follow the order in which keys first appear.
     */
    private int seriesIndex;
    private DateTimeZone dateTimeZone;
    private String xAxisCaption;
    private String yAxisCaption;
    private String aggregationInterval;
    /**
     * Set from the first projection whose measurement resolves, then handed to every
     * GraphDataFormatter; measurementFunction is set alongside it.
     */
    private String dataType;
    private String measurementFunction;
    private ChartOptions chartOptions;
    private final RenderingStrategy renderingStrategy;
    /**
     * Series keyed by the concatenation built in handleDataForOneRow, e.g. a group value followed
     * by a projection key.
     */
    private Map<String, SeriesMetadata> seriesMap = new HashMap<>();
    /**
     * One label per major-axis position, filled by resolveMajorAxisTicks before any row is added
     * to a series.
     */
    private List<String> ticks = new ArrayList<>();

    /**
     * Defaults to COLLECTIVE keys.
     */
    public BaseGraphDataAdapter() {
        this(RenderingStrategy.COLLECTIVE);
    }

    public BaseGraphDataAdapter(RenderingStrategy renderingStrategy) {
        this.renderingStrategy = renderingStrategy;
    }

    @Override
    public T getChartMetadata(ChartResponse chartResponse, WidgetChartType chartType) {
        return constructChartData(chartResponse, chartType);
    }

    private T constructChartData(ChartResponse chartResponse, WidgetChartType chartType) {
        List<ChartField> requestGroupFieldList = chartResponse.getChartFields();
        // No chart fields, no rows, or a first row with no cells all yield null instead of
        // metadata.
        if (requestGroupFieldList == null) {
            return null;
        }

        //set response related metadata like aggregationInterval, date time zone, and axis captions.

        this.aggregationInterval = chartResponse.getAggregationInterval();
        this.sequenceNumber = chartResponse.getSequenceNumber();
        TimezoneInfo timezoneInfo = chartResponse.getTimezoneInfo();
        this.chartOptions = chartResponse.getChartOptions();
        // Timezone info must be non-null here; the zone is set before resolveMajorAxisTicks, which
        // passes it on to resolve date group values into tick labels.
        this.dateTimeZone = DateTimeZone.forID(timezoneInfo.getId());
        setAxisCaption(requestGroupFieldList);

        List<ResponseRowData> oldResponseRowDataList = chartResponse.getData();
        List<ResponseRowData> newResponseRowDataList = new ArrayList<>();
        for (ResponseRowData responseRowData : oldResponseRowDataList) {
            newResponseRowDataList.add(new ResponseRowData(responseRowData));
        }

        if (CollectionUtils.isEmpty(newResponseRowDataList)) {
            return null;
        }
        ResponseRowData responseRowData = newResponseRowDataList.get(0);
        if (CollectionUtils.isEmpty(responseRowData.getData())) {
            return null;
        }

        // Ticks are built first with the same change rule as the loop below, so tick i labels
        // position i; e.g. major-axis values A, A, B give ticks A, B and positions 0, 0, 1.
        resolveMajorAxisTicks(chartResponse, newResponseRowDataList);
        // Starts equal to the first row's key, so the first row lands at position 0. An empty key
        // always counts as a change, so the counter then starts one lower.
        String xAxisKey = responseRowData.getData().get(0);
        int seriesNumber = TextUtils.isEmpty(xAxisKey) ? -1 : 0;

        // For chart data for each group, put it in seriesMap.
        for (ResponseRowData rowData : newResponseRowDataList) {
            List<String> data = rowData.getData();
            if (!CollectionUtils.isEmpty(data)) {
                String majorAxisData = data.get(0);

                //this is needed to separate series if data is coming from same group.

                boolean xAxisKeyChanged = isXAxisKeyChanged(majorAxisData, xAxisKey);

                // Only consecutive rows are compared, so values A, B, A give positions 0, 1, 2
                // rather than reusing 0.
                if (xAxisKeyChanged) {
                    xAxisKey = majorAxisData;
                    seriesNumber++;
                }

                // Rows with no cells are skipped entirely and take no position.
                handleDataForOneRow(rowData, requestGroupFieldList, seriesNumber, chartType, chartResponse);
            }
        }

        // Runs after every point is stored, since it renames series that already exist in
        // seriesMap.
        constructSeriesNames(newResponseRowDataList, requestGroupFieldList);
        // seriesMap is a HashMap, so the series collection arrives in no particular order.
        return toGraphMetadata(chartType, seriesMap.values(), ticks);
    }

    /**
     * With three or more fields, renames series from columns 1 and 2 of each row: a GROUP in field
     * 1 gives the lookup display name of the row's column-1 value, and a PROJECTION gives the
     * measurement's display name. Rows shorter than three cells, and keys with no series, are
     * skipped.
     */
    private void constructSeriesNames(List<ResponseRowData> responseRowDataList, List<ChartField> requestGroupFieldList) {
        if (requestGroupFieldList.size() >= 3) {
            for (ResponseRowData responseRowData : responseRowDataList) {
                List<String> data = responseRowData.getData();
                if (data == null || data.size() < 3) {
                    continue;
                }
                // For COLLECTIVE keys this rebuilds what handleDataForMinorAxis made; e.g. fields
                // [group, group, projection 'amt'] and row ['Q1', 'u7', '120'] give key 'u7amt'.
                String seriesKey = getSeriesKey(data.get(1), data.get(2), requestGroupFieldList.get(1), requestGroupFieldList.get(2));
                ChartField chartField = requestGroupFieldList.get(1);
                ChartField.DocumentType type = chartField.getType();
                String seriesName = null;
                switch (type) {
                    case GROUP: {
                        Group group = (Group) chartField.getObject();

                        seriesName = ReportingUtil.getDisplayNameForLookupValue(group.getField(), data.get(1));

                        break;
                    }
                    case PROJECTION: {
                        Projection projection = (Projection) chartField.getObject();
                        seriesName = ReportingUtil.getDisplayNameForMeasurement(chartField.getReportName(), projection.getMeasurement());
                        break;
                    }
                }

                SeriesMetadata seriesMetadata = seriesMap.get(seriesKey);
                if (seriesMetadata != null) {
                    seriesMetadata.setName(seriesName);
                }
            }
        }
    }

    /**
     * GROUP fields contribute the cell value and PROJECTION fields the projection key, in field
     * order; other types add nothing.
     */
    private String getSeriesKey(String firstFieldValue, String secondFieldvalue, ChartField firstChartField, ChartField secondChartField) {
        String seriesKey = "";

        ChartField.DocumentType type = firstChartField.getType();
        switch (type) {
            case GROUP: {
                seriesKey += firstFieldValue;
                break;
            }
            case PROJECTION: {
                Projection projection = (Projection) firstChartField.getObject();
                seriesKey += projection.getKey();
                break;
            }
        }


        ChartField.DocumentType type1 = secondChartField.getType();
        switch (type1) {
            case GROUP: {
                seriesKey += secondFieldvalue;
                break;
            }
            case PROJECTION: {
                Projection projection = (Projection) secondChartField.getObject();
                seriesKey += projection.getKey();
                break;
            }
        }

        return seriesKey;
    }

    /**
     * With no groups, the first field is a projection and yields a single tick; otherwise field 0
     * is a group, and each change of the column-0 value adds one tick.
     */
    private void resolveMajorAxisTicks(ChartResponse chartResponse, List<ResponseRowData> responseRowDataList) {
        List<ChartField> chartFields = chartResponse.getChartFields();
        ChartField chartField = chartFields.get(0);
        if (chartResponse.getGroupCount() == 0) {
            resolveTicksForMajorAxis((Projection) chartField.getObject(), chartField.getReportName());
        } else {
            // Starting from "-1" makes the first row count as a change, and so gives it a tick,
            // whenever its value differs from that string.
            String xAxisKey = "-1";
            for (ResponseRowData rowData : responseRowDataList) {
                List<String> data = rowData.getData();
                if (!CollectionUtils.isEmpty(data)) {
                    String majorAxisData = data.get(0);
                    boolean xAxisKeyChanged = isXAxisKeyChanged(majorAxisData, xAxisKey);

                    if (xAxisKeyChanged) {
                        xAxisKey = majorAxisData;
                        resolveTicksForMajorAxis((Group) chartField.getObject(), chartField, majorAxisData, chartResponse);
                    }
                }
            }
        }
    }

    /**
     * Copies the state gathered during the build into the metadata, so subclasses call it from
     * toGraphMetadata. The formatter takes dataType and measurementFunction as they stand at that
     * moment, which are null if no projection measurement resolved.
     */
    protected void setMetadataInBaseMetadata(BaseGraphMetadata metadata) {
        metadata.setXAxisCaption(xAxisCaption);
        metadata.setYAxisCaption(yAxisCaption);
        metadata.setAggregationInterval(aggregationInterval);
        metadata.setDataFormatter(new GraphDataFormatter(dataType, dateTimeZone, measurementFunction, chartOptions));
    }

    /**
     * Receives every series in seriesMap and the ordered tick labels; positions in each series'
     * SparseArray index into ticks.
     */
    protected abstract T toGraphMetadata(WidgetChartType chartType, Collection<SeriesMetadata> seriesMetadataCollection, List<String> ticks);

    /**
     * The x caption comes from the first GROUP field whose dimension resolves; the y caption comes
     * from the last PROJECTION whose measurement resolves, since each match overwrites it.
     */
    protected void setAxisCaption(List<ChartField> requestGroupFieldList) {
        if (!CollectionUtils.isEmpty(requestGroupFieldList)) {
            boolean hasSetXAxisCaption = false;
            for (ChartField chartField : requestGroupFieldList) {
                ChartField.DocumentType type = chartField.getType();
                switch (type) {
                    case GROUP: {
                        Group group = (Group) chartField.getObject();
                        Dimension dimension = ReportingUtil.getDimensionForDimensionName(chartField.getReportName(), group.getField());
                        if (dimension != null && !hasSetXAxisCaption) {
                            xAxisCaption = dimension.getDisplayName();
                            hasSetXAxisCaption = true;
                        }
                        break;
                    }
                    case PROJECTION: {
                        Projection projection = (Projection) chartField.getObject();
                        Measurement measurement = ReportingUtil.getMeasurementForMeasurementName(chartField.getReportName(), projection.getMeasurement());

                        if (measurement != null) {
                            yAxisCaption = measurement.getDisplayName();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each group-by pair is added when either its name or its value is non-empty, so a pair can
     * carry one empty side.
     */
    protected DrillDownInfo constructDrillDownInfo(String majorAxisValue, String groupByFieldName, String childrenGroupByFieldName, String childrenGroupByValue, String reportName, String seriesName) {
        DrillDownInfo drillDownInfo = new DrillDownInfo();
        drillDownInfo.setReportName(reportName);
        drillDownInfo.setSeriesName(seriesName);
        if (!TextUtils.isEmpty(groupByFieldName) || !TextUtils.isEmpty(majorAxisValue)) {
            drillDownInfo.addGroupByNameVsGroupByValue(groupByFieldName, majorAxisValue);
        }

        if (!TextUtils.isEmpty(childrenGroupByFieldName) || !TextUtils.isEmpty(childrenGroupByValue)) {
            drillDownInfo.addGroupByNameVsGroupByValue(childrenGroupByFieldName, childrenGroupByValue);
        }
        return drillDownInfo;
    }

    /**
     * An empty previous key always counts as a change, so a run of empty major-axis values gets a
     * new position on each row.
     */
    private boolean isXAxisKeyChanged(String columnData, String xAxisKey) {
        return TextUtils.isEmpty(xAxisKey) || !xAxisKey.equals(columnData);
    }

    /**
     * Column i is paired with chart field i, and the first column without a field ends the row
     * early, with no drill-down data recorded for it. The key grows column by column, and the
     * final key goes to addDataForDrillDownInSeriesData.
     */
    private void handleDataForOneRow(ResponseRowData responseRowData, List<ChartField> requestGroupFieldList, int seriesNumber, WidgetChartType chartType, ChartResponse chartResponse) {
        if (responseRowData == null) {
            return;
        }
        List<String> rowData = responseRowData.getData();
        if (CollectionUtils.isEmpty(rowData)) {
            return;
        }
        int columnIndex = 0;
        String seriesKey = "";
        for (final String columnData : rowData) {
            ChartField chartField = ReportingUtil.getChartFieldAtIndex(requestGroupFieldList, columnIndex);
            if (chartField != null) {
                switch (columnIndex) {
                    case 0:
                        // For fields [group 'month', projection 'amt'] and row ['Jan', '5'],
                        // COLLECTIVE yields key 'amt' and DISTRIBUTIVE yields 'Janamt'.
                        seriesKey = handleDataForMajorAxis(chartField, columnData, seriesKey, seriesNumber, chartResponse);
                        break;
                    default:
                        seriesKey = handleDataForMinorAxis(chartField, columnData, chartType, seriesKey, seriesNumber);
                        break;
                }
                columnIndex++;
            } else {
                return;
            }
        }
        addDataForDrillDownInSeriesData(seriesKey, rowData, requestGroupFieldList, seriesNumber, chartResponse.getProjectionCount());
    }

    /**
     * With two or more projections the key is rebuilt the same way the row's series keys were
     * built, and each projection's series gets the major-axis value. Otherwise the series found under the full row
     * key gets the group data, and that lookup is assumed to be non-null.
     */
    private void addDataForDrillDownInSeriesData(String seriesKey, List<String> rowData, List<ChartField> requestGroupFieldList, int seriesNumber, int projectionCount) {
        SeriesMetadata seriesMetadata = seriesMap.get(seriesKey);
        int columnIndex = 0;
        String majorAxisValue = null;
        String groupByFieldName = null;
        if (projectionCount >= 2) {
            seriesKey = renderingStrategy == RenderingStrategy.DISTRIBUTIVE ? rowData.get(0) : "";
        }
        for (String columnData : rowData) {
            ChartField chartField = ReportingUtil.getChartFieldAtIndex(requestGroupFieldList, columnIndex);
            if (chartField != null) {
                ChartField.DocumentType documentType = chartField.getType();
                Object object = chartField.getObject();
                switch (documentType) {
                    case GROUP:
                        Group group = (Group) object;
                        // Column 0 holds the major-axis value; it is remembered so that later
                        // projection series in the row can record it too.
                        if (columnIndex == 0) {
                            majorAxisValue = columnData;
                            groupByFieldName = group.getField();
                            seriesMetadata.setGroupByFieldName(group.getField());
                            seriesMetadata.addMajorAxisValue(seriesNumber, columnData);
                        } else {
                            seriesMetadata.setChildrenGroupByFieldName(group.getField());
                            seriesMetadata.setChildrenGroupByValue(columnData);
                            seriesKey += columnData;
                        }
                        break;
                    case PROJECTION:
                        if (projectionCount >= 2) {
                            Projection projection = (Projection) object;
                            String lookupKey = projection.getKey();
                            // Column-0 projections were stored under their bare key by
                            // handleDataForMajorAxis, so only later columns use the accumulated
                            // key.
                            if (columnIndex > 0) {
                                seriesKey += lookupKey;
                                lookupKey = seriesKey;
                            }
                            seriesMetadata = seriesMap.get(lookupKey);
                            if (seriesMetadata != null) {
                                seriesMetadata.setGroupByFieldName(groupByFieldName);
                                seriesMetadata.addMajorAxisValue(seriesNumber, majorAxisValue);
                            }
                            break;
                        }
                        continue;
                }
            } else {
                break;
            }
            columnIndex++;
        }
    }


    /**
     * Only DISTRIBUTIVE puts the major-axis value into the key. A projection in column 0 (no
     * groups) stores its value under its bare projection key, whatever the accumulated key holds.
     */
    private String handleDataForMajorAxis(ChartField chartField, String columnData, String seriesKey, int seriesNumber, ChartResponse chartResponse) {
        if (renderingStrategy == RenderingStrategy.DISTRIBUTIVE) {
            seriesKey += columnData;
        }

        Object object = chartField.getObject();
        switch (chartField.getType()) {
            case GROUP:
                Group group = (Group) object;
                break;
            case PROJECTION:
                Projection projection = (Projection) object;
                String key = projection.getKey();
                addDataInSeries(key, columnData, seriesNumber, projection, chartField);
                break;
        }
        return seriesKey;
    }

    /**
     * Group values extend the key; each projection appends its own key and stores its value under
     * the whole key so far. With fields [month, 'p1', 'p2'], COLLECTIVE gives keys 'p1' and
     * 'p1p2'.
     */
    private String handleDataForMinorAxis(ChartField chartField, String columnData, WidgetChartType chartType,
                                          String seriesKey, int seriesNumber) {
        Object object = chartField.getObject();
        switch (chartField.getType()) {
            case GROUP:
                seriesKey += columnData;
                break;
            case PROJECTION:
                Projection projection = (Projection) object;
                seriesKey += projection.getKey();
                addDataInSeries(seriesKey, columnData, seriesNumber, projection, chartField);
                break;
        }
        return seriesKey;
    }

    /**
     * Labels are chosen in this order: a resolved String as is, a NameIdEntity's name, otherwise
     * the lookup field's display name. An unresolved value or unknown lookup field falls back to
     * the raw cell, and a null group adds no tick.
     */
    private void resolveTicksForMajorAxis(Group group, ChartField chartField, String columnData, ChartResponse chartResponse) {
        if (group != null) {
            //this is for adding xLabels
            Object resolvedValue = ReportingUtil.resolveGroupValue(group, chartField, columnData, chartResponse.getAggregationInterval(), dateTimeZone);
            ReportingLookupFields lookupField = ReportingLookupFields.of(group.getField());

            if (resolvedValue == null) {
                ticks.add(columnData);
            } else {
                String displayValue;
                if (resolvedValue instanceof String) {
                    displayValue = (String) resolvedValue;
                } else if (resolvedValue instanceof NameIdEntity) {
                    NameIdEntity nameIdEntity = (NameIdEntity) resolvedValue;
                    displayValue = nameIdEntity.getName();
                } else {
                    if (lookupField != null) {
                        displayValue = lookupField.getDisplayName(resolvedValue);
                    } else {
                        ticks.add(columnData);
                        return;
                    }
                }

                // Labels are cut to 15 characters with ellipses; an empty result falls back to the
                // raw value.
                String truncatedDisplayValue = ReportingUtil.truncateAndAppendEllipses(displayValue, 15);
                if (TextUtils.isEmpty(truncatedDisplayValue)) {
                    truncatedDisplayValue = columnData;
                }
                ticks.add(truncatedDisplayValue);
            }
        }
    }

    /**
     * Adds one tick with the measurement's display name, or an empty label when it has none; a
     * null projection adds nothing.
     */
    private void resolveTicksForMajorAxis(Projection projection, String reportName) {
        //In distributive chart there will be no group. So in place of xLabel, there will be name of the projection.
        if (projection != null) {
            String displayName = ReportingUtil.getDisplayNameForMeasurement(reportName, projection.getMeasurement());
            if (displayName == null) {
                displayName = "";
            }
            ticks.add(displayName);
        }
    }

    /**
     * A cell that fails to parse, null included, is plotted as 0.0.
     */
    private void addDataInSeries(String seriesKey, final String columnData, int seriesNumber, Projection projection, ChartField chartField) {
        if (projection != null) {
            Double data = 0.0d;
            try {
                data = Double.valueOf(columnData);
            } catch (Exception e) {
                //in case of string values such as no data, are encountered
            }
            SeriesMetadata seriesMetadata = seriesMap.get(seriesKey);
            // A key seen for the first time creates its series, named after the measurement and
            // given the next color in sequence.
            if (null == seriesMetadata) {

                String name = ReportingUtil.getDisplayNameForMeasurement(chartField.getReportName(), projection.getMeasurement());
                int color = ReportingChartUtil.getColorForChart(sequenceNumber, seriesIndex++);
                seriesMetadata = new SeriesMetadata(name, color);
                seriesMap.put(seriesKey, seriesMetadata);
            }

            // Only the first projection whose measurement resolves sets the data type; until then,
            // each point retries.
            if (TextUtils.isEmpty(dataType)) {
                initializeDataTypeAndMeasurementFunction(chartField, projection);
            }

            seriesMetadata.setReportName(chartField.getReportName());
            // SparseArray put replaces any value at that position, so two rows at the same
            // position under the same key keep the later value.
            seriesMetadata.addChartSeriesPoint(seriesNumber, data);
        }
    }

    private void initializeDataTypeAndMeasurementFunction(ChartField chartField, Projection projection) {
        Measurement measurement = ReportingUtil.getMeasurementForMeasurementName(chartField.getReportName(), projection.getMeasurement());
        if (measurement != null) {
            measurementFunction = projection.getMeasurementFunction();
            dataType = measurement.getDataType();
        }
    }

    protected int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Inner (non-static) class, so each instance belongs to an adapter. Points and major-axis
     * values are both keyed by position, so a position with no row for this series is simply
     * absent.
     */
    public class SeriesMetadata {
        private String name;
        private int color;
        private SparseArray<Double> chartSeriesPoints;
        private String childrenGroupByValue;
        private String groupByFieldName;
        private String childrenGroupByFieldName;
        private SparseArray<String> chartSeriesMajorAxisValues;
        private String reportName;

        public SeriesMetadata(String name, int color) {
            this.chartSeriesPoints = new SparseArray<Double>();
            this.chartSeriesMajorAxisValues = new SparseArray<>();
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SparseArray<Double> getChartSeriesPoints() {
            return chartSeriesPoints;
        }

        public void addChartSeriesPoint(int position, Double chartSeriesPoint) {
            this.chartSeriesPoints.put(position, chartSeriesPoint);
        }

        public int getColor() {
            return color;
        }

        public String getChildrenGroupByValue() {
            return childrenGroupByValue;
        }

        public void setChildrenGroupByValue(String childrenGroupByValue) {
            this.childrenGroupByValue = childrenGroupByValue;
        }

        public String getGroupByFieldName() {
            return groupByFieldName;
        }

        public void setGroupByFieldName(String groupByFieldName) {
            this.groupByFieldName = groupByFieldName;
        }

        public String getChildrenGroupByFieldName() {
            return childrenGroupByFieldName;
        }

        public void setChildrenGroupByFieldName(String childrenGroupByFieldName) {
            this.childrenGroupByFieldName = childrenGroupByFieldName;
        }

        public void addMajorAxisValue(int position, String majorAxisValue) {
            this.chartSeriesMajorAxisValues.put(position, majorAxisValue);
        }

        public SparseArray<String> getChartSeriesMajorAxisValues() {
            return chartSeriesMajorAxisValues;
        }

        public String getReportName() {
            return reportName;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }
    }

    /**
     * Static, so metadata can hold it without the adapter; formats each value with the data type,
     * zone, function and options captured at construction.
     */
    public static class GraphDataFormatter implements DataFormatter {

        private String dataType;
        private DateTimeZone dateTimeZone;
        private String measurementFunction;
        private ChartOptions chartOptions;

        public GraphDataFormatter(String dataType, DateTimeZone dateTimeZone, String measurementFunction, ChartOptions chartOptions) {
            this.dataType = dataType;
            this.dateTimeZone = dateTimeZone;
            this.measurementFunction = measurementFunction;
            this.chartOptions = chartOptions;
        }

        @Override
        public String getFormattedValue(double value) {
            return ReportingUtil.resolveProjectionValue(dataType, value, dateTimeZone, measurementFunction, chartOptions);
        }
    }

}
