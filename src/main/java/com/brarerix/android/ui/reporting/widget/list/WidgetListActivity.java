package com.brarerix.android.ui.reporting.widget.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.android.ui.reporting.widget.detail.WidgetDetailActivity;
import com.brarerix.android.ui.reporting.widget.list.filter.FilterMenuActivity;
import com.brarerix.android.ui.reporting.widget.timefilter.range.ReportingTimeRangeConfigureActivity;
import com.brarerix.android.ui.reporting.widget.timefilter.zone.ReportingTimeZoneActivity;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the widgets of one dashboard and opens the widget detail, the filter menu and the time range
 * and time zone pickers for it.
 */
public class WidgetListActivity extends SinglePaneActivity implements WidgetListFragment.Callbacks {

    public static final String ArgDashboard = "SMID:argReportingDashBoardActivity:dashBoardId:Activity";
    public static final String ArgReportingModule = "SMID:argReportingModuleActivity:moduleType:Activity";

    /**
     * The list handed to the filter menu; the menu changes it in place and returns no data.
     */
    private List<Filter> mFilterList;

    private static final String StateFilterListKey = "WidgetListActivity:filterListKey";

    @Override
    protected Fragment onCreatePane() {
        ReportingDashboard dashboard = (ReportingDashboard) getSharedMemObjectFromIntent(ArgDashboard);
        ReportingModule reportingModule = (ReportingModule) getSharedMemObjectFromIntent(ArgReportingModule);
        setActivityTitle(dashboard.getName());
        Bundle args = new Bundle();
        args.putInt(WidgetListFragment.ArgDashBoard, getSharedMemory().setObject(dashboard));
        args.putInt(WidgetListFragment.ArgReportingModule, getSharedMemory().setObject(reportingModule));
        return Fragment.instantiate(this, WidgetListFragment.class.getName(), args);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFilterList != null) {
            outState.putInt(StateFilterListKey, getSharedMemory().setObject(mFilterList));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(StateFilterListKey)) {
            mFilterList = (List<Filter>) getSharedMemory().getObject(savedInstanceState.getInt(StateFilterListKey));
        }
    }

    @Override
    protected Tag getScreenTag() {
        return Level.ReportingWidgetList;
    }

    @Override
    public void onWidgetSelected(WidgetMetadata widgetMetadata, ReportingQueryContext dashboardQueryContext, String dashboardId,
                                 ReportingModule reportingModule) {
        Intent intent = new Intent(this, WidgetDetailActivity.class);
        putExtraWithSharedMemKey(intent, WidgetDetailActivity.ArgWidgetMetadata, widgetMetadata);
        putExtraWithSharedMemKey(intent, WidgetDetailActivity.ArgDashboardId, dashboardId);
        putExtraWithSharedMemKey(intent, WidgetDetailActivity.ArgDashboardQueryContext, dashboardQueryContext);
        putExtraWithSharedMemKey(intent, WidgetDetailActivity.ArgReportingModule, reportingModule);
        startActivityForResult(intent, 60);
    }

    @Override
    public void onFilterMenuClicked(List<Filter> filterList, ReportingModule reportingModule) {
        WidgetListFragment fragment = (WidgetListFragment) getFragment();
        // FilterHelper needs a list to look filters up in, and the menu writes into it
        mFilterList = filterList == null ? new ArrayList<Filter>() : new ArrayList<>(filterList);
        Intent intent = new Intent(this, FilterMenuActivity.class);
        putExtraWithSharedMemKey(intent, FilterMenuActivity.ArgReportingDashboard, fragment.getRetainedFragment().getDashboard());
        putExtraWithSharedMemKey(intent, FilterMenuActivity.ArgFilterList, mFilterList);
        putExtraWithSharedMemKey(intent, FilterMenuActivity.ArgReportingModuleType, reportingModule);
        startActivityForResult(intent, 61);
    }

    @Override
    public void onTimeRangeOptionSelected(TimeFilterWithRange timeFilterWithRange, ReportingModule reportingModule) {
        Intent intent = new Intent(this, ReportingTimeRangeConfigureActivity.class);
        putExtraWithSharedMemKey(intent, ReportingTimeRangeConfigureActivity.DateRange, timeFilterWithRange);
        putExtraWithSharedMemKey(intent, ReportingTimeRangeConfigureActivity.ArgReportingModule, reportingModule);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_RANGE_ACTIVITY);
    }

    @Override
    public void onTimeZoneOptionClicked(TimezoneInfo timezoneInfo) {
        Intent intent = new Intent(this, ReportingTimeZoneActivity.class);
        putExtraWithSharedMemKey(intent, ReportingTimeZoneActivity.SelectedTimeZone, timezoneInfo);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_ZONE_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        WidgetListFragment fragment = (WidgetListFragment) getFragment();
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_RANGE_ACTIVITY:
                TimeFilterWithRange timeRange = (TimeFilterWithRange) getSharedMemory()
                        .getObject(data.getIntExtra(ReportingTimeRangeConfigureActivity.DateRange, 0));
                if (timeRange != null) {
                    fragment.onTimeRangeOptionChanged(timeRange);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_ZONE_ACTIVITY:
                TimezoneInfo timezoneInfo = (TimezoneInfo) getSharedMemory()
                        .getObject(data.getIntExtra(ReportingTimeZoneActivity.SelectedTimeZone, 0));
                if (timezoneInfo != null) {
                    fragment.onTimezoneOptionChanged(timezoneInfo);
                }
                break;
            case 60:
                if (data != null && data.getBooleanExtra("shouldRefresh", false)) {
                    fragment.refreshListItems();
                }
                break;
            case 61:
                fragment.onFilterUpdated(mFilterList);
                break;
        }
    }
}
