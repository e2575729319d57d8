/*
 * Pairs a drill-down query with the chart responses it produced. It is a plain holder with getters
 * and setters and no other logic.
 */
package com.brarerix.android.ui.reporting.widget.detail.drilldown;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;

import java.util.List;

public class DrilldownMetadata {

    private List<ChartResponse> mChartResponseList;
    private ReportingDrilldownQueryDTO mDrilldownQueryDTO;

    public List<ChartResponse> getChartResponseList() {
        return mChartResponseList;
    }

    public void setChartResponseList(List<ChartResponse> chartResponseList) {
        mChartResponseList = chartResponseList;
    }

    public ReportingDrilldownQueryDTO getDrilldownQueryDTO() {
        return mDrilldownQueryDTO;
    }

    public void setDrilldownQueryDTO(ReportingDrilldownQueryDTO drilldownQueryDTO) {
        mDrilldownQueryDTO = drilldownQueryDTO;
    }
}
