/*
 * Builds a reporting table item from a data list, but supplies a child view manager constructed
 * with true.
 */
package com.brarerix.android.ui.common.view.item;

import com.brarerix.android.beans.reporting.DataHolder;

import java.util.List;

public class ReportingHeaderItem extends ReportingTableItem {
    public ReportingHeaderItem(List<DataHolder> dataList) {
        super(dataList);
    }

    @Override
    protected ReportingTableChildViewManager createReportingTableChildViewManager() {
        return new ReportingTableChildViewManager(true);
    }
}
