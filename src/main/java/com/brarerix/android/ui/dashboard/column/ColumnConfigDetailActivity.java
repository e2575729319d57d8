/*
 * Hosts the column detail screen and routes its requests to other screens. onCreatePane takes
 * three objects from shared memory: the column configuration, the selected column name and a
 * dashboard id-to-name map. It titles the screen from the name and hands the fragment fresh
 * shared-memory handles to all three. Account and dashboard pickers are started for a result, and
 * onActivityResult feeds the returned id lists back into the fragment. Done returns the dashboard
 * id and stream to the caller and finishes.
 */
package com.brarerix.android.ui.dashboard.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.dashboard.ColumnFieldKey;
import com.brarerix.android.beans.dashboard.ColumnTypeDefinition;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;
import java.util.Map;

public class ColumnConfigDetailActivity extends SinglePaneActivity implements ColumnConfigDetailFragment.Callback {

    /**
     * Intent keys holding shared-memory handles; the two Selected keys are also the extras this
     * activity reads from the pickers' result intents.
     */
    public static final String ColumnConfigSharedMemId = "SMID:argColumnCreation:Column:Config:Activity";
    public static final String SelectedColumnConfigSharedMemId = "SMID:argColumnCreation:SelectedColumn:Config:Activity";
    public static final String SelectedAccountIds = "SMID:argColumnCreation:Column:selectedAccountIds:Activity";
    public static final String SelectedDashboardIds = "SMID:argColumnCreation:Column:selectedDashboards:Activity";
    public static final String DashBoardsSharedMemId = "SMID:argColumnCreation:Column:dashBoards:Activity";

    @Override
    protected Fragment onCreatePane() {

        ColumnConfiguration columnConfiguration = (ColumnConfiguration)getSharedMemObjectFromIntent(ColumnConfigSharedMemId);
        // Despite the key name, this value is read as a String, the selected column name, which
        // also becomes the screen title.
        String selectedColumnConfiguration = (String)getSharedMemObjectFromIntent(SelectedColumnConfigSharedMemId);
        Map<String, String> dashBoards = (Map<String, String>)getSharedMemObjectFromIntent(DashBoardsSharedMemId);
        String columnName = selectedColumnConfiguration;

        // The name is passed through both TextUtils helpers before it is used as the screen title.
        columnName = TextUtils.StringWithoutUnderScore(columnName);
        columnName = TextUtils.upperCaseFirstCharacterLowerCaseOthers(columnName);

        setActivityTitle(columnName);
        ColumnConfigDetailFragment args = new ColumnConfigDetailFragment();
        Bundle bundle = new Bundle();
        // Each object is stored in shared memory again, and only its integer handle goes into the
        // arguments bundle, under keys distinct from the intent keys above.
        bundle.putInt("ArgColumnConfiguration", getSharedMemory().setObject(columnConfiguration));
        bundle.putInt("ArgSelectedColumnConfig", getSharedMemory().setObject(selectedColumnConfiguration));
        bundle.putInt("ArgDashBoards", getSharedMemory().setObject(dashBoards));

        args.setArguments(bundle);
        return args;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        // No screen tag is supplied for this screen.
        return null;
    }

    @Override
    public void onWorkflowPropertiesClicked(ColumnConfiguration column, UniversalWorkflowProperties workflow) {

        // Started without a result request, so nothing from the workflow properties screen comes
        // back here.
        Intent intent = IntentHelper.intentForNewColumnCreationWorkflowProperties(this, column, workflow);
        startActivity(intent);
    }

    @Override
    public void onAccountsItemClicked(ChannelType channelType, ColumnFieldKey columnFieldKey,
                                      ColumnTypeDefinition columnTypeDefinition, List<String> accountIds,
                                      boolean isMultiSelectionAllowed, boolean isZeroSelectionAllowed) {

        Intent intent = IntentHelper.intentForAccountSelectionActivity(this, channelType, columnFieldKey,
                                        columnTypeDefinition, accountIds, isMultiSelectionAllowed, isZeroSelectionAllowed);
        // This request code routes the picker's reply to the account branch of onActivityResult.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_COLUMN_CONFIG_ACCOUNT_SELECTION_ACTIVITY);
    }

    @Override
    public void onDoneButtonClicked(String dashboardId, Stream stream) {

        Intent returnIntent = new Intent();
        // Both values go back through shared memory under these keys, and RESULT_OK marks the
        // reply as a completed choice for the caller.
        putExtraWithSharedMemKey(returnIntent, "SMID:argDashBoardActivity:dashBoardId:Activity", dashboardId);
        putExtraWithSharedMemKey(returnIntent, "SMID:argDashBoardActivity:stream:Activity", stream);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDashboardItemClicked(Map<String, String> dashBoards, List<String> seletedDashboards, boolean isMultiSelectionAllowed, boolean isZeroSelectionAllowed) {

        Intent intent = IntentHelper.intentForDashboardSelectionActivity(this, dashBoards, seletedDashboards,
                                                        isMultiSelectionAllowed,isZeroSelectionAllowed);
        // This request code routes the picker's reply to the dashboard branch of onActivityResult.
        startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_COLUMN_CONFIG_DASHBOARD_SELECTION_ACTIVITY);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled replies and unknown request codes are ignored, leaving the fragment's previous
        // selection as it was.
        switch(requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_COLUMN_CONFIG_ACCOUNT_SELECTION_ACTIVITY:
                if(resultCode == RESULT_OK) {
                    // A missing extra yields handle 0. The cast below relies on the pane being the
                    // ColumnConfigDetailFragment built in onCreatePane.
                    List<Long> accountIds = (List<Long>) getSharedMemory().getObject(data.getIntExtra(ColumnConfigDetailActivity.SelectedAccountIds, 0));
                    ColumnConfigDetailFragment fragment = (ColumnConfigDetailFragment)getFragment();
                    fragment.onAccountSelectionChanged(accountIds);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_COLUMN_CONFIG_DASHBOARD_SELECTION_ACTIVITY:
                if(resultCode == RESULT_OK) {
                    // Same handling as the account branch, with ids read under
                    // SelectedDashboardIds; as the last case it needs no break.
                    List<String> dashBoardIds = (List<String>) getSharedMemory().getObject(data.getIntExtra(ColumnConfigDetailActivity.SelectedDashboardIds, 0));
                    ColumnConfigDetailFragment fragment = (ColumnConfigDetailFragment)getFragment();
                    fragment.onDashboardSelectionChanged(dashBoardIds);
                }
        }
    }

}
