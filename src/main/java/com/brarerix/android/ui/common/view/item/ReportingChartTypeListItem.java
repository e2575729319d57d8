package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;

/**
 * This is the view item for {@link WidgetChartType} list item
 */
public class ReportingChartTypeListItem implements RecyclableViewItem {
    /**
     * May be null. Binding then leaves the text unchanged.
     */
    private WidgetChartType mChartType;
    private boolean mSelected;
    private Object mUserInfo;

    /**
     * Creates a {@link ReportingChartTypeListItem}
     *
     * @param chartType {@link WidgetChartType}
     * @param selected  {@link Boolean} true if selected else false
     * @param userInfo  {@link Object} user data
     */
    public ReportingChartTypeListItem(WidgetChartType chartType, boolean selected, Object userInfo) {
        mChartType = chartType;
        mSelected = selected;
        mUserInfo = userInfo;
    }

    public Object getUserInfo() {
        return mUserInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {
        // The holder passed in must be this class's ViewHolder, or the cast fails.
        if (mChartType != null) {
            ViewHolder vh = (ViewHolder) holder;
            // Shows the enum constant name as it is, for example "LINE" for a constant named LINE.
            vh.mTextView.setText(mChartType.name());
        }
    }

    /**
     * View holder for a chart type list element; the root view is the text view showing the chart type name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public ViewHolder(View rootView) {
            super(rootView);
            // The root view passed in must itself be a TextView.
            mTextView = (TextView) rootView;
        }
    }
}
