/*
 * Hosts a widget detail fragment and acts as its callback target: each option the fragment raises
 * opens another screen, with its arguments passed through shared-memory keys. Four pickers are
 * started for a result under distinct request codes; onActivityResult reads the chosen value back
 * from shared memory and pushes it into the fragment. Drilldown queries and outbound message
 * selections open screens with startActivity, so nothing is returned from them. Every result
 * branch casts getFragment() to AbstractBaseWidgetDetailFragment, so a subclass must host a
 * fragment of that type or a ClassCastException follows.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import android.content.Intent;

import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrillDownItems;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.android.ui.reporting.widget.detail.drilldown.DrilldownActivity;
import com.brarerix.android.ui.reporting.widget.detail.drilldown.ReportingDrillDownActivity;
import com.brarerix.android.ui.reporting.widget.timefilter.aggregation.AggregationInterval;
import com.brarerix.android.ui.reporting.widget.timefilter.aggregation.AggregationIntervalActivity;
import com.brarerix.android.ui.reporting.widget.timefilter.range.ReportingTimeRangeConfigureActivity;
import com.brarerix.android.ui.reporting.widget.timefilter.zone.ReportingTimeZoneActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public abstract class AbstractDetailActivity extends SinglePaneActivity implements AbstractBaseWidgetDetailFragment.Callbacks {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        // Only a RESULT_OK result is applied; a cancelled result or an unknown request code
        // changes nothing.
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_RANGE_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // The result intent carries an int key into shared memory, not the object; if
                    // the extra is missing, key 0 is looked up. The key name matches the one used
                    // to send the range in onTimeRangeOptionSelected.
                    TimeFilterWithRange timeRange = (TimeFilterWithRange) getSharedMemory()
                            .getObject(returnIntent.getIntExtra("REPORTING:DATERANGE", 0));

                    AbstractBaseWidgetDetailFragment abstractBaseWidgetDetailFragment = (AbstractBaseWidgetDetailFragment) getFragment();
                    abstractBaseWidgetDetailFragment.onTimeRangeOptionChanged(timeRange);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_ZONE_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // The picker returns its choice under the same key name that
                    // onTimeZoneOptionClicked used to send the current zone.
                    TimezoneInfo selectedTimeZone = (TimezoneInfo) getSharedMemory()
                            .getObject(returnIntent.getIntExtra("reportingTimeZoneActivity:selectedTimeZone", 0));

                    AbstractBaseWidgetDetailFragment abstractBaseWidgetDetailFragment = (AbstractBaseWidgetDetailFragment) getFragment();
                    abstractBaseWidgetDetailFragment.onTimezoneOptionChanged(selectedTimeZone);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_AGGREGATION_INTERVAL_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // Unlike the time range and zone, the result key differs from the argument key
                    // used in onAggregationIntervalOptionClicked, and the value comes back as an
                    // AggregationInterval object instead of the string that was sent.
                    AggregationInterval aggregationInterval = (AggregationInterval) getSharedMemory()
                            .getObject(returnIntent.getIntExtra("SelectedAggregationInterval:AggregationIntervalActivity", 0));

                    AbstractBaseWidgetDetailFragment abstractBaseWidgetDetailFragment = (AbstractBaseWidgetDetailFragment) getFragment();
                    abstractBaseWidgetDetailFragment.onAggregationIntervalChanged(aggregationInterval);
                }
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_DRILL_DOWN_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // The selected Dimension comes back under its own key, distinct from the key
                    // that carried the DrillDownItems out.
                    Dimension dimension = (Dimension) getSharedMemory()
                            .getObject(returnIntent.getIntExtra("ReportingDrillDownActivity:ArgReportingSelectedDimension", 0));

                    AbstractBaseWidgetDetailFragment abstractBaseWidgetDetailFragment = (AbstractBaseWidgetDetailFragment) getFragment();
                    abstractBaseWidgetDetailFragment.onDrillDownDimensionSelected(dimension);
                }
                break;
        }
    }


    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    /**
     * Empty here, so a refresh request from the fragment has no effect unless a subclass overrides
     * it.
     */
    @Override
    public void onWidgetRefresh() {

    }

    @Override
    public void onTimeRangeOptionSelected(TimeFilterWithRange dateRange, ReportingModule reportingModule) {
        Intent intent = new Intent(this, ReportingTimeRangeConfigureActivity.class);
        // Arguments go out through putExtraWithSharedMemKey, the counterpart of the shared-memory
        // lookups in onActivityResult; the module key is a constant defined by the target
        // activity.
        putExtraWithSharedMemKey(intent, "REPORTING:DATERANGE", dateRange);
        putExtraWithSharedMemKey(intent, ReportingTimeRangeConfigureActivity.ArgReportingModule, reportingModule);
        // The request code must match the case in onActivityResult, or the chosen range is never
        // delivered to the fragment.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_RANGE_ACTIVITY);
    }

    @Override
    public void onTimeZoneOptionClicked(TimezoneInfo timezoneInfo) {
        Intent intent = new Intent(this, ReportingTimeZoneActivity.class);
        putExtraWithSharedMemKey(intent, "reportingTimeZoneActivity:selectedTimeZone", timezoneInfo);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_TIME_ZONE_ACTIVITY);
    }

    @Override
    public void onAggregationIntervalOptionClicked(String selectedAggregationIntervalString, TimeFilterWithRange timeRange) {

        Intent intent = new Intent(this, AggregationIntervalActivity.class);
        // The interval is sent with the current time range, both read back by
        // AggregationIntervalActivity under these keys.
        putExtraWithSharedMemKey(intent, "ArgAggregationInterval:AggregationIntervalActivity", selectedAggregationIntervalString);
        putExtraWithSharedMemKey(intent, "ArgDateRange:AggregationIntervalActivity", timeRange);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_AGGREGATION_INTERVAL_ACTIVITY);
    }

    @Override
    public void onDrillDownOptionSelected(DrillDownItems drillDownItems) {
        Intent intent = new Intent(this, ReportingDrillDownActivity.class);
        putExtraWithSharedMemKey(intent, "ReportingDrillDownActivity:ArgReportingDrillDownItems", drillDownItems);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_DRILL_DOWN_ACTIVITY);
    }

    @Override
    public void onDrillDownQueryCreated(String dashboardId, ReportingQueryContext queryContext, WidgetMetadata widgetMetadata, ReportingDrilldownQueryDTO drilldownQueryDTO) {

        // Four arguments are passed for the drilldown screen, and it is started without a request
        // code because no result is read back.
        Intent intent = new Intent(this, DrilldownActivity.class);
        putExtraWithSharedMemKey(intent, "ArgDashboardId:DrillDownActivity", dashboardId);
        putExtraWithSharedMemKey(intent, "ArgDashboardQueryContext:DrilldownActivity", queryContext);
        putExtraWithSharedMemKey(intent, "ArgWidgetMetadata:DrillDownActivity", widgetMetadata);
        putExtraWithSharedMemKey(intent, "ArgReportingDrilldownQueryDTO:DrillDownActivity", drilldownQueryDTO);

        startActivity(intent);
    }

    @Override
    public void onBaseOutboundMessageSelected(BaseOutboundMessage selected) {
        // Each branch casts to the concrete type so the matching overload of
        // intentForOutboundMessageDetail is chosen; any other subtype leaves the intent null and
        // nothing is launched.
        Intent intent = null;
        if (selected instanceof Message) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.PLANNER, null, (Message) selected);
        } else if (selected instanceof PostApprovalTask) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.PLANNER, null, (PostApprovalTask) selected);
        } else if (selected instanceof Post) {
            intent = IntentHelper.intentForOutboundMessageDetail(this, Module.PLANNER, null, (Post) selected);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
