/*
 * Hosts a DashboardListFragment in a single-pane navigation-drawer screen and routes the
 * fragment's clicks to the next screens. The ReportingModule arrives in shared memory under the
 * key given by ReportingModuleType, and that module titles the screen. It is then stored in shared
 * memory again, and the new integer key goes to the fragment in its arguments. Picking a dashboard
 * opens WidgetListActivity with the dashboard and module passed the same way, while the
 * listening-topics action opens ListeningTopicGroupingListActivity.
 */
package com.brarerix.android.ui.reporting.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.reporting.widget.list.WidgetListActivity;
import com.brarerix.android.ui.reporting.widget.list.listeningGroup.ListeningTopicGroupingListActivity;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * Shows a list of dashboards available to the user
 */
public class DashboardListActivity extends SinglePaneNavDrawerActivity implements DashboardListFragment.Callback {

    public static final String ReportingModuleType = "SMID:argDashboardListActivity:Reporting";

    @Override
    protected Fragment onCreatePane() {
        // The intent extra holds a shared-memory key, not the module itself, so the object is
        // fetched and cast here.
        ReportingModule reportingModuleType = (ReportingModule) getSharedMemObjectFromIntent(ReportingModuleType);
        String title = ResourceUtils.stringFromResource(R.string.reporting_dashboards);
        // The title resource is a format string filled with the module's display name, such as
        // "Listening" for LISTENING.
        setActivityTitle(String.format(title, reportingModuleType.getDisplayName()));
        Bundle args = new Bundle();
        // setObject returns the int key the fragment needs to find the module under
        // ArgReportingModuleType.
        args.putInt(DashboardListFragment.ArgReportingModuleType, getSharedMemory().setObject(reportingModuleType));
        return Fragment.instantiate(this, DashboardListFragment.class.getName(), args);
    }

    @Override
    protected Tag getScreenTag() {
        return Module.REPORTING;
    }

    @Override
    public void onDashboardClicked(ReportingDashboard dashboard, ReportingModule reportingModule) {
        Intent intent = new Intent(this, WidgetListActivity.class);
        // Both objects go into shared memory, and only their string-keyed ids travel in the
        // intent, for WidgetListActivity to read back.
        putExtraWithSharedMemKey(intent, "SMID:argReportingDashBoardActivity:dashBoardId:Activity", dashboard);
        putExtraWithSharedMemKey(intent, "SMID:argReportingModuleActivity:moduleType:Activity", reportingModule);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_REPORTING_WIDGET_ACTIVITY);
    }

    @Override
    public void onListeningTopicsClicked() {
        Intent intent = new Intent(this, ListeningTopicGroupingListActivity.class);
        startActivityForResult(intent, 57);
    }
}
