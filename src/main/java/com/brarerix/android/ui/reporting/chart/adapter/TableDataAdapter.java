/*
 * Converts a chart response into a TableMetadata: a header for each typed chart field and, for
 * each data row, a list of cell holders plus a DrillDownInfo that records the row's group values.
 * getChartMetadata stores the response timezone in mDateTimeZone before the row helpers run, since
 * both group and projection cells are resolved against it. Group cells go through
 * ReportingUtil.resolveGroupValue and projection cells through
 * ReportingUtil.resolveProjectionValue, each projection using its own measurement's data type.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.ChartField.DocumentType;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.DataHolder;
import com.brarerix.android.beans.reporting.DataHolder.ViewType;
import com.brarerix.android.beans.reporting.Group;
import com.brarerix.android.beans.reporting.Measurement;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.reporting.Projection;
import com.brarerix.android.beans.reporting.ResponseRowData;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.ReportingLookupFields;
import com.brarerix.android.ui.reporting.chart.metadata.TableMetadata;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTimeZone;

public class TableDataAdapter implements ChartDataAdapter<TableMetadata> {

    /**
     * Timezone of the most recent response; set before rows are built and reused by
     * createDataHolder and projection formatting.
     */
    private DateTimeZone mDateTimeZone;

    @Override
    public TableMetadata getChartMetadata(ChartResponse chartResponse, WidgetChartType chartType) {

        // The timezone is read only when there is a response; a null response gives empty metadata.
        if (chartResponse != null) {
            TimezoneInfo timezoneInfo = chartResponse.getTimezoneInfo();
            // Stored once per response so every cell of that response is resolved in the same
            // zone.
            mDateTimeZone = DateTimeZone.forID(timezoneInfo.getId());
        }

        TableMetadata metadata = new TableMetadata();

        List<DataHolder> headers;

        // Missing fields or data return metadata without headers or rows; an empty header list
        // likewise returns before any row is added.
        if (chartResponse != null) {

            List<ChartField> requestGroupFieldList = chartResponse.getChartFields();
            if (requestGroupFieldList == null) {
                return metadata;
            }

            List<ResponseRowData> responseRowData = chartResponse.getData();
            if (responseRowData == null) {
                return metadata;
            }
            headers = getHeaders(requestGroupFieldList);
            if (CollectionUtils.isEmpty(headers))
                return metadata;
            metadata.setTableHeaderList(headers);

            setTableRowListInMetadata(chartResponse, responseRowData, requestGroupFieldList, metadata);

        }
        return metadata;
    }

    /**
     * Builds one header per field, keyed by the group field or measurement name, labelled with its
     * display name, and carrying the report name under "reportName". The loop stops at the first
     * field with no type, so later fields get no header even if they are typed.
     */
    private List<DataHolder> getHeaders(List<ChartField> requestGroupFieldList) {
        List<DataHolder> header = new ArrayList<>();

        DataHolder<String> dataHolder;
        String displayName;

        for (ChartField reportRequestField : requestGroupFieldList) {
            DocumentType type = reportRequestField.getType();

            if (type == null) {
                break;
            }

            switch (type) {

                case GROUP:
                    Group group = (Group) reportRequestField.getObject();
                    displayName = ReportingUtil.getDisplayNameForDimension(reportRequestField.getReportName(),
                            group.getField());
                    dataHolder = DataHolder.createTextHolder(group.getField(), displayName);
                    dataHolder.addAdditionalInfo("reportName", reportRequestField.getReportName());
                    header.add(dataHolder);
                    break;

                case PROJECTION:
                    Projection projection = (Projection) reportRequestField.getObject();
                    displayName = ReportingUtil.getDisplayNameForMeasurement(reportRequestField.getReportName(),
                            projection.getMeasurement());
                    dataHolder = DataHolder.createTextHolder(projection.getMeasurement(), displayName);
                    dataHolder.addAdditionalInfo("reportName", reportRequestField.getReportName());

                    header.add(dataHolder);
                    break;
            }

        }

        return header;
    }

    /**
     * Walks each row's values alongside the chart fields and stops at whichever ends first, so
     * extra values or extra fields are ignored. Rows with no data are skipped without a drill-down
     * entry; every other row adds one DrillDownInfo and one cell list, keeping the two lists
     * index-aligned.
     */
    private void setTableRowListInMetadata(ChartResponse chartResponse, List<ResponseRowData> responseRowData,
            List<ChartField> requestGroupFieldList, TableMetadata metadata) {
        List<DataHolder> columnDataList;

        DataHolder dataHolder;
        if (!CollectionUtils.isEmpty(responseRowData)) {

            for (ResponseRowData rowData : responseRowData) {
                List<String> data = rowData.getData();
                if (CollectionUtils.isEmpty(data))
                    continue;

                Iterator<String> columnDataIterator = data.iterator();
                Iterator<ChartField> chartFieldIterator = requestGroupFieldList.iterator();
                String columnData;
                ChartField chartField;
                DocumentType type;
                DrillDownInfo drillDownInfo = new DrillDownInfo();

                columnDataList = new ArrayList<>();
                while (columnDataIterator.hasNext() && chartFieldIterator.hasNext()) {
                    columnData = columnDataIterator.next();

                    chartField = chartFieldIterator.next();
                    // Set on every column, so the drill-down keeps the report name of the last
                    // field reached in the row.
                    drillDownInfo.setReportName(chartField.getReportName());

                    type = chartField.getType();
                    // Like the headers, a field with no type ends the row.
                    if (type == null) {
                        break;
                    }
                    switch (type) {
                        case GROUP:
                            // A group value is both shown as a cell and recorded against its group
                            // field for drill-down.
                            Group group = (Group) chartField.getObject();
                            dataHolder = createDataHolder(group, chartField, columnData,
                                    chartResponse.getAggregationInterval());
                            drillDownInfo.addGroupByNameVsGroupByValue(group.getField(), columnData);
                            columnDataList.add(dataHolder);
                            break;
                        case PROJECTION:
                            // A null value becomes an unformatted "0" cell; a non-numeric string
                            // is parsed as 0 and still formatted, so "n/a" passes 0.0 to the
                            // resolver.
                            if (columnData == null) {
                                dataHolder = DataHolder.createTextHolder("0", "0");
                                columnDataList.add(dataHolder);
                            } else {
                                double projectionValue = 0;
                                try {
                                    projectionValue = Double.valueOf(columnData);
                                } catch (Exception e) {
                                    // Non-numeric values are treated as zero.
                                }

                                Projection projection = (Projection) chartField.getObject();
                                String resolvedProjectionValue = ReportingUtil.resolveProjectionValue(
                                        getDataType(chartField), projectionValue, mDateTimeZone,
                                        projection.getMeasurementFunction(), chartResponse.getChartOptions());

                                dataHolder = DataHolder.createTextHolder(projection.getMeasurement(),
                                        resolvedProjectionValue);

                                columnDataList.add(dataHolder);
                            }
                            break;
                    }
                }
                metadata.addDrillDownInfo(drillDownInfo);
                metadata.addRow(columnDataList);
            }
        }
    }

    /**
     * Picks the holder from the resolved group value. Null keeps the raw value under the group
     * field as key, and a String becomes the text with the raw value as key. A NameIdEntity
     * supplies id and name, a TEXT or DEFAULT lookup shows its display name, and any other value
     * goes into a holder of the lookup's view type.
     */
    private DataHolder createDataHolder(Group group, ChartField chartField, String columnData,
            String aggregationInterval) {
        DataHolder holder;

        ReportingLookupFields lookupField;

        lookupField = ReportingLookupFields.of(group.getField());

        Object resolvedValue = ReportingUtil.resolveGroupValue(group, chartField, columnData, aggregationInterval, mDateTimeZone);

        if (resolvedValue == null) {
            holder = DataHolder.createTextHolder(group.getField(), columnData);
        } else {
            if (resolvedValue instanceof String) {
                holder = DataHolder.createTextHolder(columnData, (String) resolvedValue);
            } else if (resolvedValue instanceof NameIdEntity) {
                NameIdEntity nameIdEntity = (NameIdEntity) resolvedValue;
                holder = DataHolder.createTextHolder(nameIdEntity.getId(), nameIdEntity.getName());
            } else if (lookupField.getViewType() == ViewType.TEXT || lookupField.getViewType() == ViewType.DEFAULT) {
                // Text-like lookups are shown by their display name.
                String displayName = lookupField.getDisplayName(resolvedValue);
                holder = DataHolder.createTextHolder(columnData, displayName);
            } else {
                ViewType viewType = ViewType.DEFAULT;

                if (lookupField != null) {
                    viewType = lookupField.getViewType();
                }

                holder = DataHolder.createDataHolder(columnData, resolvedValue, viewType);
            }
        }

        return holder;
    }

    /**
     * Returns the data type of this projection's measurement, or null when the report has no such
     * measurement.
     */
    private String getDataType(ChartField chartField) {
        Projection projection = (Projection) chartField.getObject();

        Measurement measurement = ReportingUtil.getMeasurementForMeasurementName(chartField.getReportName(),
                projection.getMeasurement());
        return ((measurement == null) ? null : measurement.getDataType());
    }

}
