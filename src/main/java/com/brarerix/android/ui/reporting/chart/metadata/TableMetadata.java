/*
 * Builds up a table widget: a header row, data rows of cells and drill-down entries. Each list
 * starts empty, so rows and entries can be appended one by one. The setters swap in the caller's
 * own list objects, so later appends go into those lists, and setting null makes the next append
 * throw.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.DataHolder;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.DrillDownInfo;

import java.util.ArrayList;
import java.util.List;

public class TableMetadata implements ChartMetadata{

    List<DataHolder> mTableHeaderList = new ArrayList<>();
    List<List<DataHolder>> mTableRowData = new ArrayList<>();
    List<DrillDownInfo> mDrillDownInfoList = new ArrayList<>();

    public List<DataHolder> getTableHeaderList() {
        return mTableHeaderList;
    }

    public void setTableHeaderList(List<DataHolder> tableHeaderList) {
        mTableHeaderList = tableHeaderList;
    }

    public List<List<DataHolder>> getTableRowData() {
        return mTableRowData;
    }

    public void setTableRowData(List<List<DataHolder>> tableRowData) {
        mTableRowData = tableRowData;
    }

    /**
     * Appends without checking that the row has as many cells as the header.
     */
    public void addRow(List<DataHolder> row) {
        mTableRowData.add(row);
    }

    public List<DrillDownInfo> getDrillDownInfoList() {
        return mDrillDownInfoList;
    }

    public void setDrillDownInfoList(List<DrillDownInfo> drillDownInfoList) {
        mDrillDownInfoList = drillDownInfoList;
    }

    public void addDrillDownInfo(DrillDownInfo drillDownInfo){
        mDrillDownInfoList.add(drillDownInfo);
    }

    @Override
    public WidgetChartType getChartType() {
        return WidgetChartType.TABLE;
    }
}
