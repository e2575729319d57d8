/*
 * Turns table metadata into Android views for a reporting widget. getChartView builds one finished
 * view tree, and getStreamingItems builds a list of header and row items instead. Both first call
 * measureWidthAndHeight, which creates every header and cell view once to find the widest cell per
 * column and the tallest cell per row. They then pass those sizes to each header and row item so
 * the columns line up. Rows and drill-down entries are walked side by side, so data row i is
 * paired with drill-down entry i. Selection listeners set on the renderer are either read at click
 * time or copied into row items when they are built.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.DataHolder;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.common.view.item.ReportingHeaderItem;
import com.brarerix.android.ui.common.view.item.ReportingTableChildViewManager;
import com.brarerix.android.ui.common.view.item.ReportingTableItem;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.chart.metadata.TableMetadata;
import com.brarerix.android.ui.reporting.widget.detail.BaseOutboundMessageSelectionListener;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableChartRenderer implements StreamingChartRenderer<TableMetadata> {

    private static final int PADDING_COLUMN = ViewUtils.DipToPixel(10f);
    /**
     * Read only when a row built by getChartView is tapped, so setting it after that view is built
     * still takes effect. getStreamingItems instead hands the current value to each row item, so
     * it must be set before that call.
     */
    private DataPointSelectionListener mDataPointSelectionListener;
    /**
     * Passed only to row items from getStreamingItems; rows built by getChartView never see it.
     */
    private BaseOutboundMessageSelectionListener mOutboundMessageSelectionListener;

    @Override
    public View getChartView(TableMetadata metadata,
                             View recyclableView,
                             ViewGroup.LayoutParams layoutParams,
                             Context context) {
        // A recycled view is reused, and only a fresh one is inflated, with no parent attached.
        if (recyclableView == null) {
            recyclableView = LayoutInflater.from(context).inflate(R.layout.reporting_table_item, null);
        }
        LinearLayout tableLayout = (LinearLayout) recyclableView.findViewById(R.id.linear_layout);
        // Clears rows left from the previous bind of a recycled view; otherwise the new table
        // would be appended below the old one.
        tableLayout.removeAllViews();

        List<List<DataHolder>> tableRowData = metadata.getTableRowData();
        List<DataHolder> tableHeaderList = metadata.getTableHeaderList();
        List<DrillDownInfo> drillDownInfoList = metadata.getDrillDownInfoList();

        // Measured once for the whole table, so every row gets the same column widths.
        final Pair<int[], int[]> heightAndWidthArray = measureWidthAndHeight(tableHeaderList, tableRowData, context);

        insertHeadersInTable(context, tableLayout, tableHeaderList, heightAndWidthArray);
        insertRowsInTable(context, tableLayout, tableRowData, drillDownInfoList, heightAndWidthArray);
        return recyclableView;
    }

    private void insertHeadersInTable(final Context context, final LinearLayout tableLayout, final List<DataHolder> headers, final Pair<int[], int[]> heightAndWidthArray) {

        TableRow headerRow = new TableRow(context);
        headerRow.setBackgroundColor(ResourceUtils.getColorFromResources(R.color.table_header));
        headerRow.setGravity(Gravity.CENTER_HORIZONTAL);

        // The header gets height slot 0, which holds the header's own measured height, and the
        // shared width array so its cells line up with the rows below.
        ReportingTableItem item = new ReportingHeaderItem(headers);
        item.setMaxHeight(heightAndWidthArray.second[0]);
        item.setMaxWidthArray(heightAndWidthArray.first);
        View view = item.getView(0, null, null, context);
        headerRow.addView(view);
        tableLayout.addView(headerRow);
    }

    private void insertRowsInTable(Context context,
                                   LinearLayout tableLayout,
                                   List<List<DataHolder>> tableRowData,
                                   List<DrillDownInfo> drillDownInfoList,
                                   final Pair<int[], int[]> heightAndWidthArray) {
        // With no data rows, only the header added just before remains in the layout.
        if (CollectionUtils.isEmpty(tableRowData)) {
            return;
        }
        // Starts at 1 because height slot 0 belongs to the header.
        int row = 1;
        Iterator<List<DataHolder>> rowDataIterator = tableRowData.iterator();
        Iterator<DrillDownInfo> drillDownInfoIterator = drillDownInfoList.iterator();
        // The loop stops at the shorter of the two lists, so data rows without a matching
        // drill-down entry are not shown. Example: 5 rows and 3 drill-down entries give 3 table
        // rows.
        while (rowDataIterator.hasNext() && drillDownInfoIterator.hasNext()) {
            List<DataHolder> dataHolderList = rowDataIterator.next();
            final DrillDownInfo drillDownInfo = drillDownInfoIterator.next();
            // An empty row is skipped, but the row counter still advances, so later rows keep
            // the height slot measured for them.
            if (CollectionUtils.isEmpty(dataHolderList)) {
                row++;
                continue;
            }
            TableRow tableRow = new TableRow(context);
            ReportingTableItem item = new ReportingTableItem(dataHolderList);
            item.setMaxHeight(heightAndWidthArray.second[row]);
            item.setMaxWidthArray(heightAndWidthArray.first);
            View view = item.getView(0, null, null, context);
            tableRow.addView(view);
            // The listener field is checked when the row is clicked rather than when it is built,
            // and a click with no listener set does nothing.
            tableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataPointSelectionListener != null) {
                        mDataPointSelectionListener.onDataPointSelected(drillDownInfo);
                    }
                }
            });
            row++;
            tableLayout.addView(tableRow);
        }
    }

    public void setOnBaseOutboundMessageSelectionListener(BaseOutboundMessageSelectionListener outboundMessageSelectionListener) {
        mOutboundMessageSelectionListener = outboundMessageSelectionListener;
    }

    @Override
    public WidgetChartType getChartType() {
        return WidgetChartType.TABLE;
    }

    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {
        mDataPointSelectionListener = dataPointSelectionListenerListener;
    }

    @Override
    public List<TableItem> getStreamingItems(TableMetadata metadata,
                                             final ViewGroup.LayoutParams layoutParams,
                                             Context context) {
        // Unlike getChartView, there is no empty check on the row data here: with no rows, the
        // returned list holds just the header item.
        List<TableItem> items = new ArrayList<>();
        List<List<DataHolder>> tableRowData = metadata.getTableRowData();
        List<DataHolder> tableHeaderList = metadata.getTableHeaderList();
        List<DrillDownInfo> drillDownInfoList = metadata.getDrillDownInfoList();
        final Pair<int[], int[]> widthAndHeightArray = measureWidthAndHeight(tableHeaderList, tableRowData, context);

        ReportingHeaderItem headerItem = new ReportingHeaderItem(tableHeaderList);
        headerItem.setMaxWidthArray(widthAndHeightArray.first);
        headerItem.setMaxHeight(widthAndHeightArray.second[0]);
        items.add(headerItem);

        Iterator<List<DataHolder>> rowDataIterator = tableRowData.iterator();
        Iterator<DrillDownInfo> drillDownInfoIterator = drillDownInfoList.iterator();
        int row = 1;
        // Empty rows are dropped but still advance row, so each kept item keeps the height
        // measured for its own data row.
        while (rowDataIterator.hasNext() && drillDownInfoIterator.hasNext()) {
            List<DataHolder> rowData = rowDataIterator.next();
            DrillDownInfo drillDownInfo = drillDownInfoIterator.next();
            if (CollectionUtils.isEmpty(rowData)) {
                row++;
                continue;
            }

            ReportingTableItem rowItem = new ReportingTableItem(rowData);
            // The listeners are copied into each item now, so a listener set on the renderer later
            // does not reach items already returned.
            rowItem.setDataPointSelectionListener(mDataPointSelectionListener);
            rowItem.setBaseOutboundMessageSelectionListener(mOutboundMessageSelectionListener);
            rowItem.setDrillDownInfo(drillDownInfo);
            rowItem.setMaxWidthArray(widthAndHeightArray.first);
            rowItem.setMaxHeight(widthAndHeightArray.second[row]);
            items.add(rowItem);
            row++;
        }
        return items;
    }

    /**
     * Returns column widths first and row heights second. Index 0 of the heights is the header,
     * and row i is at index i. Column count comes from the first data row, or from the header
     * when there are no rows, and a row or header wider than that overruns the width array.
     */
    private Pair<int[], int[]> measureWidthAndHeight(List<DataHolder> headerList, List<List<DataHolder>> dataHolderList, Context context) {
        // Example: a header of 3 and a first row of 3 cells give a width array of length 4. With 2
        // rows, the height array also has length 4, with slots 0 to 2 filled and the last left at
        // 0.
        int[] maxWidthArray = new int[(dataHolderList.isEmpty() ? headerList.size() : dataHolderList.get(0).size()) + 1];
        int[] maxHeightArray = new int[dataHolderList.size() + 1 + 1];
        int columnIndex = 0;
        int maxHeight = 0;
        // Each header view is created only to read its measured size, and a column's width ends up
        // as the larger of its header and every cell below it.
        for (DataHolder dataHolder : headerList) {
            View view = ReportingTableChildViewManager.createAndBindView(dataHolder, context);
            maxWidthArray[columnIndex] = Math.max(maxWidthArray[columnIndex], view.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            columnIndex++;
        }
        maxHeightArray[0] = maxHeight;
        int rowIndex = 1;

        for (List<DataHolder> dataHolders : dataHolderList) {
            // Reset per row so each height slot holds only that row's tallest cell; an empty row
            // leaves its slot at 0.
            maxHeight = 0;
            for (int index = 0; index < dataHolders.size(); index++) {
                View view = ReportingTableChildViewManager.createAndBindView(dataHolders.get(index), context);
                maxWidthArray[index] = Math.max(maxWidthArray[index], view.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            }
            maxHeightArray[rowIndex] = maxHeight;
            rowIndex++;
        }
        return Pair.create(maxWidthArray, maxHeightArray);
    }

}
