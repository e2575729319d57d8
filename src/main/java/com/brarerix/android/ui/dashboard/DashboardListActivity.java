/*
 * Shows the dashboard list in a single-pane nav-drawer screen and turns the hosted fragment's
 * callbacks into navigation. A tapped column opens a list activity chosen by its channel. The
 * Stream goes to that activity through shared memory, with request code 1, and a RESULT_OK from it
 * makes the fragment rebuild its list. The new-column button starts the channel selection flow.
 * Its RESULT_OK intent carries shared-memory keys for a dashboard id and a new Stream, which the
 * fragment then adds to its cached data.
 */
package com.brarerix.android.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.action.UserAction;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.casemanagment.UniversalCaseListActivity;
import com.brarerix.android.ui.dashboard.column.StreamInboundMessagesListActivity;
import com.brarerix.android.ui.dashboard.column.StreamOutboundMessagesListActivity;
import com.brarerix.android.ui.dashboard.column.StreamSuggestionListActivity;
import com.brarerix.android.ui.paid.list.PaidAdApprovalsListActivity;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.SpaceMigrationUtils;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;

import java.util.Map;

public class DashboardListActivity
    extends SinglePaneNavDrawerActivity
    implements DashboardListFragment.Callbacks
{
    /**
     * Intent extra names whose int values are shared-memory keys; onActivityResult reads the
     * dashboard id and the created Stream back through them after the new-column flow.
     */
    public static final String DashBoardSharedMemId = "SMID:argDashBoardActivity:dashBoardId:Activity";
    public static final String NewStreamSharedMemId = "SMID:argDashBoardActivity:stream:Activity";

    @Override
    protected Tag getScreenTag()
    {
        return Module.DASHBOARD;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.dashboards);
        // Show Alert only.
        SpaceMigrationUtils.showSpaceMigrationAlert(this, BootstrapUtil.getLoggedInUser());
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected Fragment onCreatePane()
    {
        // The fragment is created by class name with no arguments, and getMainFragment depends on
        // this type when it casts.
        return Fragment.instantiate(this, DashboardListFragment.class.getName());
    }

    @Override
    public void onDashboardColumnSelected(Stream stream)
    {
		Intent intent = null;
		// Each listed channel maps to its own list activity and its own shared-memory extra name;
		// any channel not listed falls to the inbound messages list.
		switch (stream.getChannel()) {
		case OUTBOUND:
			intent = new Intent(this, StreamOutboundMessagesListActivity.class);
			putExtraWithSharedMemKey(intent, "streamSMId", stream);
			break;
		case SUGGESTION:
			intent = new Intent(this, StreamSuggestionListActivity.class);
			putExtraWithSharedMemKey(intent, "SMID:argStream:Stream:Suggestion:Activity", stream);
			break;
		case PAID:
			intent = new Intent(this, PaidAdApprovalsListActivity.class);
			putExtraWithSharedMemKey(intent, "SMID:argStream:Stream:Paid:Activity", stream);
			break;
		case CASE_MANAGEMENT:
			intent = new Intent(this, UniversalCaseListActivity.class);
			putExtraWithSharedMemKey(intent, "SMID:argStream:Stream:UniversalCase:Activity", stream);
			break;
		default:
			intent = new Intent(this, StreamInboundMessagesListActivity.class);
			putExtraWithSharedMemKey(intent, "SMID:argStream:Stream:InboundMessage:Activity", stream);
			break;
		}
		if (intent != null) {
			// Request code 1 pairs with case 1 in onActivityResult, so a RESULT_OK from any of
			// these screens rebuilds the dashboard list.
			startActivityForResult(intent, 1);
		}
    }

    @Override
    public void onPublishMenuItemClick()
    {
        // The publish action is reported to analytics before the publish screen opens.
        notifyAction(UserAction.TopBarActionPublish);

        Intent intent = IntentHelper.intentForPublishingFromActionbarMenuItem(this);
        startActivity(intent);
    }

    @Override
    public void onNewColumnButtonClicked(Map<String, String> dashBoardIdVsName)
    {
        Intent intent = IntentHelper.intentForNewColumn(this, dashBoardIdVsName);
        // This request code lets onActivityResult tell the new-column result apart from the
        // results of the column screens.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CHANNEL_LIST_SELECTION_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CHANNEL_LIST_SELECTION_ACTIVITY: {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra gives key 0 through the default of getIntExtra.
                    String dashboardId = (String) getSharedMemory().getObject(data.getIntExtra(DashBoardSharedMemId, 0));
                    Stream stream = (Stream) getSharedMemory().getObject(data.getIntExtra(NewStreamSharedMemId, 0));
                    // The fragment appends the Stream to the matching cached dashboard and calls
                    // refreshDataSet.
                    getMainFragment().onNewColumnCreated(dashboardId, stream);
                }
                break;
            }
            case 1 : {
			    if (resultCode == Activity.RESULT_OK) {
                   // This is the result of a column screen opened in onDashboardColumnSelected;
                   // data is not read, and only the list is rebuilt.
                   getMainFragment().refreshDataSet();
			    }
            break;
            }
            default:
                break;
        }
    }

    private DashboardListFragment getMainFragment()
    {
        return (DashboardListFragment) getFragment();
    }
}
