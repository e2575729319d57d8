/*
 * Hosts the detail screen of one widget. onCreatePane reads four values from shared memory through
 * the intent: the widget metadata, dashboard id, dashboard query context and reporting module. It
 * titles the screen with the widget name or a default string, stores the four values again, and
 * passes their new ids to the fragment in a bundle. The fragment reports refreshes through
 * onWidgetRefresh, and onBackPressed returns that flag to the caller.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.util.TextUtils;

/**
 * Activity to show Widget details
 */
public class WidgetDetailActivity extends AbstractDetailActivity implements AbstractBaseWidgetDetailFragment.Callbacks {
    /**
     * Intent keys under which callers pass the shared-memory ids for these values.
     */
    public static final String ArgWidgetMetadata = "ArgWidgetMetadata:WidgetDetailActivity";
    public static final String ArgDashboardId = "ArgDashboardId:WidgetDetailActivity";
    public static final String ArgDashboardQueryContext = "ArgDashboardQueryContext:WidgetDetailActivity";
    public static final String ArgReportingModule = "ArgReportingModule:WidgetDetailActivity";

    protected boolean shouldRefreshWidget = false;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Tag getScreenTag() {
        return Level.ReportingWidgetDetail;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Fragment onCreatePane() {
        // Cleared each time the pane is built, so only a refresh after that point is reported.
        shouldRefreshWidget = false;
        final WidgetMetadata metadata = (WidgetMetadata) getSharedMemObjectFromIntent(ArgWidgetMetadata);
        final String dashboardId = (String) getSharedMemObjectFromIntent(ArgDashboardId);
        final ReportingQueryContext dashboardQueryContext = (ReportingQueryContext) getSharedMemObjectFromIntent
                (ArgDashboardQueryContext);
        final ReportingModule reportingModule = (ReportingModule) getSharedMemObjectFromIntent
                (ArgReportingModule);

        // Metadata must be present, because its DTO supplies the title and picks the fragment.
        final WidgetResponseDTO widgetResponseDTO = metadata.getWidgetResponseDTO();

        final String widgetTitle = widgetResponseDTO.getName();

        if (TextUtils.isEmpty(widgetTitle)) {
            setActivityTitle(R.string.widget_detail);
        } else {
            setActivityTitle(widgetTitle);
        }

        final Bundle bundle = new Bundle();
        // The bundle keys are plain names rather than the intent keys above, and the dashboard
        // context goes under ArgReportingQueryDTO.
        bundle.putInt("ArgWidgetMetadata", getSharedMemory().setObject(metadata));
        bundle.putInt("ArgDashboardId", getSharedMemory().setObject(dashboardId));
        bundle.putInt("ArgReportingQueryDTO", getSharedMemory().setObject(dashboardQueryContext));
        bundle.putInt("ArgReportingModule", getSharedMemory().setObject(reportingModule));

        final Fragment widgetDetailFragment = getWidgetDetailFragment(widgetResponseDTO);
        widgetDetailFragment.setArguments(bundle);

        return widgetDetailFragment;
    }

    /**
     * Any non-null DTO gets a SingleChartResponseDetailFragment, whatever the number of responses
     * it holds.
     */
    private Fragment getWidgetDetailFragment(final WidgetResponseDTO dto) {
        if (dto == null) {
            return null;
        } else {
            return new SingleChartResponseDetailFragment();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Always finishes with RESULT_OK; the caller reads shouldRefresh to learn whether
        // onWidgetRefresh was called.
        final Intent returnIntent = new Intent();
        returnIntent.putExtra("shouldRefresh", shouldRefreshWidget);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWidgetRefresh() {
        shouldRefreshWidget = true;
    }

}
