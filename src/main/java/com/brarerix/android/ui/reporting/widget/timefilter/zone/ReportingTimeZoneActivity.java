/*
 * Wraps ReportingTimeZoneFragment in a single pane and relays its pick back to the caller as an
 * activity result. The zone passed in under SelectedTimeZone is stored again under a fresh
 * shared-memory key as the fragment's ArgSelectedTimeZone argument, so its row can start checked.
 */
package com.brarerix.android.ui.reporting.widget.timefilter.zone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * Hosts the time zone picker and returns the chosen zone under SelectedTimeZone, the key it came in
 * under.
 */
public class ReportingTimeZoneActivity extends SinglePaneActivity implements ReportingTimeZoneFragment.Callback {

    public static final String SelectedTimeZone = "reportingTimeZoneActivity:selectedTimeZone";

    @Override
    protected Fragment onCreatePane() {
        TimezoneInfo timezoneInfo = (TimezoneInfo) getSharedMemObjectFromIntent(SelectedTimeZone);
        ReportingTimeZoneFragment fragment = new ReportingTimeZoneFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ReportingTimeZoneFragment.ArgSelectedTimeZone, getSharedMemory().setObject(timezoneInfo));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return Level.ReportingTimeZone;
    }

    @Override
    public void onTimeZoneSelected(TimezoneInfo timezoneInfo) {
        Intent returnIntent = new Intent();
        // The zone goes back through shared memory under the same key it came in under, and
        // RESULT_OK is set before finish so the caller receives it.
        putExtraWithSharedMemKey(returnIntent, SelectedTimeZone, timezoneInfo);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
