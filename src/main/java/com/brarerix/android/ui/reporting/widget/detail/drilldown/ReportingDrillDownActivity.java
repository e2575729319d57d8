/*
 * Hosts the drill-down dimension picker. It reads the drill-down items from shared memory named in
 * the launching intent and hands them to a new picker fragment through a fresh shared-memory
 * handle. The dimension the user confirms goes back to the caller as the activity result.
 */
package com.brarerix.android.ui.reporting.widget.detail.drilldown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrillDownItems;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ReportingDrillDownActivity extends SinglePaneActivity
                                        implements ReportingDrillDownFragment.Callback {
    public static final String ArgReportingDrillDownItems =
            "ReportingDrillDownActivity:ArgReportingDrillDownItems";

    public static final String ArgReportingSelectedDimension =
            "ReportingDrillDownActivity:ArgReportingSelectedDimension";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {

        setActivityTitle(R.string.drill_down_dimension);
        DrillDownItems drillDownItems = (DrillDownItems) getSharedMemObjectFromIntent(
            ArgReportingDrillDownItems);
        ReportingDrillDownFragment fragment = new ReportingDrillDownFragment();
        Bundle args = new Bundle();
        // Only the integer handle returned by setObject goes into the bundle, and the fragment
        // reads it under this literal key.
        args.putInt("ArgReportingDrillDownItems",
                    getSharedMemory().setObject(drillDownItems));

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onActionBarDoneClicked(Dimension selectedDimension) {
        // The chosen dimension is returned through shared memory under
        // ArgReportingSelectedDimension with RESULT_OK, and the activity then closes.
        Intent returnIntent = new Intent();
        putExtraWithSharedMemKey(returnIntent, ArgReportingSelectedDimension, selectedDimension);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
