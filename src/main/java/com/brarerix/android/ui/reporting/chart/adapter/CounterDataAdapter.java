/*
 * Builds the metadata for a single-number counter widget from the first response row only. Each
 * cell is paired with the chart field at the same index, and only projection fields are read.
 * Their measurement function decides whether the cell is the absolute change, the percentage
 * change or the main counter value. The main value also brings a metric display name and data type
 * when its measurement resolves.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Measurement;
import com.brarerix.android.beans.reporting.Projection;
import com.brarerix.android.beans.reporting.ResponseRowData;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.metadata.CounterMetadata;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class CounterDataAdapter implements ChartDataAdapter<CounterMetadata> {
    @Override
    public CounterMetadata getChartMetadata(ChartResponse response, WidgetChartType chartType) {
        CounterMetadata counterMetadata = new CounterMetadata();
        List<ResponseRowData> responseRowData = response.getData();
        List<ChartField> chartFields = response.getChartFields();
        // At least one row is required, and the row may not have more cells than there are chart
        // fields, since get would throw.
        List<String> rowData = responseRowData.get(0).getData();
        // Only the first chart parameter decides whether the previous period is hidden.
        if (response.getChartParams() != null && !CollectionUtils.isEmpty(response.getChartParams()))
            counterMetadata.setHidePreviousPeriod(response.getChartParams().get(0).getHidePreviousPeriod());
        int columnIndex = 0;
        for (String columnData : rowData) {
            ChartField chartField = chartFields.get(columnIndex);
            ChartField.DocumentType documentType = chartField.getType();
            Object object = chartField.getObject();
            switch (documentType) {
                case PROJECTION:
                    Projection projection = (Projection) object;
                    String measurementFunction = projection.getMeasurementFunction();
                    // A string switch throws on null, so every projection needs a measurement
                    // function.
                    switch (measurementFunction) {
                        case "CHANGE":
                            counterMetadata.setValueChange(columnData);
                            break;
                        case "PERCENTAGE_CHANGE":
                            counterMetadata.setPercentChange(columnData);
                            break;
                        // Any other function counts as the main value; if several columns fall
                        // here, the last one wins.
                        default:
                            counterMetadata.setCounterValue(columnData);
                            String reportName = chartField.getReportName();
                            String measurementName = projection.getMeasurement();
                            Measurement measurement = ReportingUtil.getMeasurementForMeasurementName(reportName, measurementName);
                            if (measurement != null) {
                                counterMetadata.setMetricName(ReportingUtil.getDisplayNameForMetric(measurement, "MEASUREMENT", measurementName, response));
                                String dataType = measurement.getDataType();
                                if (dataType != null) {
                                    counterMetadata.setDataType(dataType);
                                }
                            }
                            break;
                    }
                    break;
            }
            columnIndex++;
        }
        return counterMetadata;
    }
}
