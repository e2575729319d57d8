/*
 * First screen of the new-column flow: it lists channels through
 * ColumnChannelSelectionListFragment and opens the configuration screen of the channel the user
 * picks. The dashboard id-to-name map arrives through shared memory and is passed on to the
 * fragment, and from there to the configuration screen. A RESULT_OK from configuration is handed
 * unchanged to this screen's caller, and this screen then finishes too.
 */
package com.brarerix.android.ui.dashboard.column;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Map;

public class ColumnChannelSelectionListActivity
    extends SinglePaneActivity
    implements ColumnChannelSelectionListFragment.Callback
{

    /**
     * Intent extra whose int value is the shared-memory key of the dashboard id-to-name map.
     */
    public static final String DashBoardsSharedMemId = "SMID:argColumnCreation:Column:dashBoards:Activity";

    @Override
    protected Fragment onCreatePane()
    {
        setActivityTitle(R.string.select_channel);
        Map<String, String> dasboardIdVsName = (Map<String, String>) getSharedMemObjectFromIntent(DashBoardsSharedMemId);
        ColumnChannelSelectionListFragment columnChannelSelectionListFragment = new ColumnChannelSelectionListFragment();
        Bundle args = new Bundle();
        // The map is stored in shared memory again, and only the returned int key goes into the
        // arguments.
        args.putInt(ColumnChannelSelectionListFragment.ArgDashboards, getSharedMemory().setObject(dasboardIdVsName));
        columnChannelSelectionListFragment.setArguments(args);
        return columnChannelSelectionListFragment;
    }

    @Override
    protected Tag getScreenTag()
    {
        return null;
    }

    @Override
    public void onChannelClicked(ColumnConfiguration columnConfiguration, Map<String, String> dasboardIdVsName)
    {
        Intent intent = IntentHelper.intentForChannelConfig(this, columnConfiguration, dasboardIdVsName);
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_NEW_COLUMN_CONFIG_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_NEW_COLUMN_CONFIG_ACTIVITY: {
                if (resultCode == Activity.RESULT_OK) {
                    // Forwarding the same intent keeps the dashboard id and Stream extras for the
                    // caller, which reads them after this screen finishes.
                    setResult(Activity.RESULT_OK,data);
                    finish();
                }
                break;
            }

        }
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled()
    {
        return true;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment itemSelectionFragment, Object selectedValues)
    {
        // Done closes the screen without setting a result, so the caller receives a cancel.
        finish();
    }

}
