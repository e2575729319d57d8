/*
 * Renders one table row in which each DataHolder in the list is one column cell, created and bound
 * through a ReportingTableChildViewManager. getView inflates the row and its cells only when no
 * view is recycled, then rebinds every column in order. A recycled view must therefore have the
 * same number and types of cells. Column widths and the row height must be set through
 * setMaxWidthArray and setMaxHeight before the first getView. The listeners and drill-down info
 * are read each time a row is bound, so the values set last before a bind are the ones its cells
 * call on click.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.DataHolder;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.widget.detail.BaseOutboundMessageSelectionListener;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportingTableItem implements TableItem {

    protected static final int PADDING_COLUMN = ViewUtils.DipToPixel(10.0F);
    private List<DataHolder> mDataList;
    private int mMaxHeight;
    private int[] mMaxWidthArray;
    private BaseOutboundMessageSelectionListener mOutboundMessageSelectionListener;
    private DrillDownInfo mDrillDownInfo;
    private DataPointSelectionListener mDataPointSelectionListener;
    private ReportingTableChildViewManager mReportingTableChildViewManager;

    public ReportingTableItem(List<DataHolder> list) {
        mReportingTableChildViewManager = createReportingTableChildViewManager();

        mDataList = new ArrayList<>();

        // A null list gives an empty row. A non-null list is kept by reference, not copied, so
        // later changes to it change the columns.
        if (list != null) {
            mDataList = list;
        }
    }

    /**
     * Hook for subclasses: returning a manager built with true gives every cell the header
     * background instead of the row one.
     */
    protected ReportingTableChildViewManager createReportingTableChildViewManager() {
        return new ReportingTableChildViewManager(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {

        if (convertView == null) {
            convertView = createView(position, parent, context);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        int totalSubViews = mDataList.size();
        for (int i = 0; i < totalSubViews; i++) {
            bindChildViewData(viewHolder.layout, i, context);
        }

        return convertView;
    }

    private View createView(int position, ViewGroup parent, Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cells are added directly to the inflated root LinearLayout, while ViewHolder finds the
        // layout through R.id.linear_layout. Binding reaches these cells only if the root itself
        // carries that id.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.table_row_layout, null);
        int totalSubViews = mDataList.size();
        for (int i = 0; i < totalSubViews; i++) {
            View childView = createChildView(i, parent, context);
            layout.addView(childView);
        }

        return layout;

    }

    private View createChildView(int columnIndex, ViewGroup parent, Context context) {
        DataHolder dataHolder = getDataHolder(columnIndex);
        DataHolder.ViewType viewType = dataHolder.getViewType();
        // mMaxWidthArray must hold an entry for every column index; for example, a row of three
        // cells needs at least three widths. All cells share mMaxHeight, which is 0 if never set.
        return mReportingTableChildViewManager.createChildView(viewType, parent, context, mMaxWidthArray[columnIndex], mMaxHeight);
    }

    private void bindChildViewData(LinearLayout layout, int columnIndex, Context context) {

        DataHolder dataHolder = getDataHolder(columnIndex);
        // Child i of the layout is paired with data holder i, which relies on createView having
        // added the cells in list order.
        View view = layout.getChildAt(columnIndex);
        mReportingTableChildViewManager.bindChildViewData(view, dataHolder, context, mOutboundMessageSelectionListener, mDrillDownInfo, mDataPointSelectionListener);
    }

    private DataHolder getDataHolder(int columnIndex) {
        return mDataList.get(columnIndex);
    }

    public void setBaseOutboundMessageSelectionListener(BaseOutboundMessageSelectionListener baseOutboundMessageSelectionListener) {
        mOutboundMessageSelectionListener = baseOutboundMessageSelectionListener;
    }

    public void setDrillDownInfo(DrillDownInfo drillDownInfo) {
        mDrillDownInfo = drillDownInfo;
    }

    public void setMaxWidthArray(int[] width) {
        mMaxWidthArray = width;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListener) {
        mDataPointSelectionListener = dataPointSelectionListener;
    }

    public static class ViewHolder {

        public LinearLayout layout;

        public ViewHolder(View rootView) {
            layout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        }
    }

}
