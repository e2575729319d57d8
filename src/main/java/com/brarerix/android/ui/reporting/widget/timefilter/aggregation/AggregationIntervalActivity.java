/*
 * Hosts AggregationIntervalFragment as a single pane where the user picks an aggregation interval,
 * and returns the choice to the caller as an activity result.
 */
package com.brarerix.android.ui.reporting.widget.timefilter.aggregation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.ui.analytics.level.Level;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class AggregationIntervalActivity extends SinglePaneActivity implements AggregationIntervalFragment.Callback {
    public static final String ArgAggregationInterval = "ArgAggregationInterval:AggregationIntervalActivity";
    public static final String SelectedAggregationInterval = "SelectedAggregationInterval:AggregationIntervalActivity";
    public static final String ArgDateRange = "ArgDateRange:AggregationIntervalActivity";

    @Override
    protected Fragment onCreatePane() {
        // Both values arrive as shared-memory keys in the intent. They are stored again, and the
        // new keys go into the fragment's arguments under the fragment's own key names, which
        // differ from this activity's.
        String aggregatoinInterval = (String) getSharedMemObjectFromIntent(ArgAggregationInterval);
        TimeFilterWithRange dateRange = (TimeFilterWithRange) getSharedMemObjectFromIntent(ArgDateRange);
        AggregationIntervalFragment aggregationIntervalFragment = new AggregationIntervalFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(AggregationIntervalFragment.ArgAggregationInterval, getSharedMemory().setObject(aggregatoinInterval));
        arguments.putInt(AggregationIntervalFragment.ArgDateRange, getSharedMemory().setObject(dateRange));
        aggregationIntervalFragment.setArguments(arguments);
        return aggregationIntervalFragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return Level.ReportingAggregationInterval;
    }

    @Override
    public void onActionBarDoneClicked(AggregationInterval aggregationInterval) {
        Intent returnIntent = new Intent();
        // The extra carries a shared-memory key for the chosen interval. The interval can be null
        // if the passed id matched nothing and no row was clicked.
        putExtraWithSharedMemKey(returnIntent, SelectedAggregationInterval, aggregationInterval);
        setResult(RESULT_OK, returnIntent);
        // Finishing right after setResult delivers RESULT_OK and the extra to the calling
        // activity.
        finish();

    }
}
