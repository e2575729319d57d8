/*
 * Turns chart taps into drill-down callbacks. When a value is selected, it picks one DrillDownInfo
 * from the entry's attached list and forwards it, or null when none matches. On deselection it
 * forwards onNothingSelected. Without a listener both events are ignored.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class MPChartValueSelectedListener implements OnChartValueSelectedListener {

    private DataPointSelectionListener mDataPointSelectionListener;

    public MPChartValueSelectedListener(DataPointSelectionListener dataPointSelectionListener) {
        mDataPointSelectionListener = dataPointSelectionListener;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry data is expected to be a list of DrillDownInfo indexed by data set, or by
        // stack segment for a stacked bar (one data set); another type throws here.
        List<DrillDownInfo> drillDownInfoList = (List<DrillDownInfo>) e.getData();
        // For a stacked bar the tapped segment's stack index replaces the data set index, so
        // tapping the third segment gives 2 and the third list item is used.
        dataSetIndex = h != null && h.getStackIndex() >= 0 ? h.getStackIndex() : dataSetIndex;
        DrillDownInfo drillDownInfo = null;
        // A null or empty list, or an index past its end, still notifies the listener, but with
        // null.
        if(!CollectionUtils.isEmpty(drillDownInfoList) && dataSetIndex < drillDownInfoList.size()) {
            drillDownInfo = drillDownInfoList.get(dataSetIndex);
            giveCallBackForDrillDown(drillDownInfo);
        }else {
            giveCallBackForDrillDown(null);
        }

    }

    private void giveCallBackForDrillDown(DrillDownInfo drillDownInfo) {
        if(mDataPointSelectionListener!=null){
            mDataPointSelectionListener.onDataPointSelected(drillDownInfo);
        }

    }

    @Override
    public void onNothingSelected() {
        if(mDataPointSelectionListener!=null){
            mDataPointSelectionListener.onNothingSelected();
        }
    }
}
