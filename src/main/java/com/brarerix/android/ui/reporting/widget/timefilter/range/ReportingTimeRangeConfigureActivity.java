package com.brarerix.android.ui.reporting.widget.timefilter.range;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * Hosts the time range picker and returns the chosen range under DateRange, the key it came in under.
 */
public class ReportingTimeRangeConfigureActivity extends SinglePaneActivity implements ReportingTimeRangeConfigureFragment.Callback {

    public static final String DateRange = "REPORTING:DATERANGE";
    public static final String ArgReportingModule = "ArgReportingModule:ReportingTimeRangeConfigureActivity";

    @Override
    protected Fragment onCreatePane() {
        TimeFilterWithRange dateRange = (TimeFilterWithRange) getSharedMemObjectFromIntent(DateRange);
        ReportingModule reportingModule = (ReportingModule) getSharedMemObjectFromIntent(ArgReportingModule);
        ReportingTimeRangeConfigureFragment fragment = new ReportingTimeRangeConfigureFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ReportingTimeRangeConfigureFragment.ArgDateRange, getSharedMemory().setObject(dateRange));
        arguments.putInt(ReportingTimeRangeConfigureFragment.ArgReportingModule, getSharedMemory().setObject(reportingModule));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return Level.ReportingDateRange;
    }

    @Override
    public void onTimeRangeSelected(TimeFilterWithRange timeFilterWithRange) {
        Intent returnIntent = new Intent();
        putExtraWithSharedMemKey(returnIntent, DateRange, timeFilterWithRange);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
