/*
 * Hosts the drill-down screen under a fixed title. onCreatePane reads four values from shared
 * memory through the intent: the dashboard id, dashboard query context, widget metadata and
 * drill-down query. It stores each value again and hands the new ids to a DrilldownFragment as its
 * arguments.
 */
package com.brarerix.android.ui.reporting.widget.detail.drilldown;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.android.ui.reporting.widget.detail.AbstractDetailActivity;
import com.brarerix.truffle.bean.Tag;

/**
 * Activity to hold DrilldownFragment
 */
public class DrilldownActivity extends AbstractDetailActivity {
    /**
     * Callers must use these constants, because the suffixes differ in case, such as
     * DrillDownActivity against DrilldownActivity.
     */
    public static final String ArgDashboardId = "ArgDashboardId:DrillDownActivity";
    public static final String ArgReportingDrilldownQueryDTO = "ArgReportingDrilldownQueryDTO:DrillDownActivity";
    public static final String ArgDashboardQueryContext = "ArgDashboardQueryContext:DrilldownActivity";
    public static final String ArgWidgetMetadata = "ArgWidgetMetadata:DrillDownActivity";

    /**
     * {@inheritDoc}
     */
    @Override
    protected Fragment onCreatePane() {
        // Unlike the widget detail screen, this title does not use the widget name.
        setActivityTitle(R.string.widget_detail);

        final String dashboardId = (String) getSharedMemObjectFromIntent(ArgDashboardId);
        final ReportingQueryContext dashboardQueryContext = (ReportingQueryContext) getSharedMemObjectFromIntent(ArgDashboardQueryContext);
        final WidgetMetadata metadata = (WidgetMetadata) getSharedMemObjectFromIntent(ArgWidgetMetadata);

        final ReportingDrilldownQueryDTO reportingDrilldownQueryDTO = (ReportingDrilldownQueryDTO)
                getSharedMemObjectFromIntent(ArgReportingDrilldownQueryDTO);

        final DrilldownFragment drilldownFragment = new DrilldownFragment();

        final Bundle bundle = new Bundle();
        // The bundle keys are plain names, with the dashboard context under ArgReportingQueryDTO
        // as in the widget detail screen.
        bundle.putInt("ArgDashboardId", getSharedMemory().setObject(dashboardId));
        bundle.putInt("ArgReportingQueryDTO", getSharedMemory().setObject(dashboardQueryContext));
        bundle.putInt("ArgWidgetMetadata", getSharedMemory().setObject(metadata));
        // The drill-down query built on the widget detail screen is passed on under its own key.
        bundle.putInt("ArgReportingDrilldownQueryDTO", getSharedMemory().setObject
                (reportingDrilldownQueryDTO));

        drilldownFragment.setArguments(bundle);

        return drilldownFragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return Level.ReportingDrillDown;
    }
}
