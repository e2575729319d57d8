/*
 * Hosts NewColumnConfigFragment for one column. The activity takes a column configuration and a
 * dashboard map from shared memory, using ids carried in the intent, titles itself with the
 * channel's display name, and hands both objects to the fragment as shared-memory handles. A
 * configuration picked in the fragment opens the detail activity for a result. A RESULT_OK from
 * that activity is passed on to this activity's caller, and then this activity finishes.
 */
package com.brarerix.android.ui.dashboard.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import java.util.Map;

public class NewColumnConfigActivity extends SinglePaneActivity implements NewColumnConfigFragment.Callback {

    // Shred memory id declaration section.
    public static final String ColumnConfigShredMemId = "SMID:argStream:Column:Config:Activity";
    /**
     * Ids under which the caller's intent carries the configuration and dashboard map in shared
     * memory.
     */
    public static final String DashBoardsSharedMemId = "SMID:argColumnCreation:Column:dashBoards:Activity";

    @Override
    protected Fragment onCreatePane() {

        // The configuration must carry a channel, since its display name becomes the title.
        ColumnConfiguration columnBootstrap = (ColumnConfiguration) getSharedMemObjectFromIntent(ColumnConfigShredMemId);
        NewColumnConfigFragment fragment = new NewColumnConfigFragment();
        Map<String, String> dashboards = (Map<String, String>) getSharedMemObjectFromIntent(DashBoardsSharedMemId);

        // Setting the title of the activity.

        ChannelType columnChannel = columnBootstrap.getColumnChannel();

        setActivityTitle(columnChannel.getDisplayName());

        // Creating the bundle and setting the bootstrap data.
        Bundle bundle = new Bundle();
        // setObject returns an int handle; the fragment reads the objects back through these
        // argument keys.
        bundle.putInt(NewColumnConfigFragment.ArgColumnConfig, getSharedMemory().setObject(columnBootstrap));
        bundle.putInt(NewColumnConfigFragment.ArgDashboards, getSharedMemory().setObject(dashboards));

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    public void onConfigItemClicked(ColumnConfiguration columnConfiguration, String selectedConfiguration,
            Map<String, String> dashboardMap) {

        /**
         * Starting the activity for the selected configuration.
         */
        Intent intent = IntentHelper.intentForNewColumnDetailConfig(this, columnConfiguration, selectedConfiguration,
                dashboardMap);
        // The request code lets onActivityResult recognise the detail screen's answer.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_COLUMN_CONFIG_DETAIL_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case IntentRequestCodeConstants.REQUEST_CODE_OPEN_COLUMN_CONFIG_DETAIL_ACTIVITY:
            // Any other result leaves this screen open so another configuration can be picked.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        }
    }
}
