/*
 * Hosts ColumnConfigDashboardSelectionFragment so the user can pick dashboards during column
 * configuration. Four inputs arrive as shared-memory keys in the launching intent and are stored
 * again for the fragment, which also gets its done button turned on. Pressing done returns the
 * chosen dashboard ids as a shared-memory extra with RESULT_OK and finishes the screen.
 */
package com.brarerix.android.ui.dashboard.column;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.List;
import java.util.Map;

public class ColumnConfigDashboardSelectionActivity
    extends SinglePaneActivity
    implements ColumnConfigDashboardSelectionFragment.Callback
{

    /**
     * Intent extra names whose int values are shared-memory keys: the id-to-name map, the
     * preselected ids, and whether several or zero selections are allowed.
     */
    public static final String DashBoardsSharedMemId = "SMID:argColumnCreation:dashboard:selection:Activity";
    public static final String SelectedDashboardIds = "SMID:argColumnCreation:dashboard:selection:selected:dashboard:Activity";
    public static final String MultiSelectionAllowed = "SMID:argColumnCreation:dashboard:selection:multi:dashboard:Activity";
    public static final String ZeroSelectionAllowed = "SMID:argColumnCreation:dashboard:selection:zero:dashboard:Activity";

    @Override
    protected Fragment onCreatePane()
    {
        setTitle(R.string.dashboard);
        ColumnConfigDashboardSelectionFragment columnConfigDashboardSelectionFragment = new ColumnConfigDashboardSelectionFragment();
        Map<String, String> dasboardIdVsName = (Map<String, String>) getSharedMemObjectFromIntent(DashBoardsSharedMemId);
        List<String> selectedDashboardIds = (List<String>) getSharedMemObjectFromIntent(SelectedDashboardIds);
        // Both flags are unboxed, so the launching intent must supply them; a null object here
        // would throw NullPointerException.
        boolean isMultiSelectionAllowed = (boolean) getSharedMemObjectFromIntent(MultiSelectionAllowed);
        boolean isZeroSelectionAllowed = (boolean) getSharedMemObjectFromIntent(ZeroSelectionAllowed);
        Bundle args = new Bundle();
        // Each value goes into shared memory and only its int key goes into the arguments.
        // ArgDashboards is the same name that ColumnChannelSelectionListFragment uses.
        args.putInt("ArgDashboards", getSharedMemory().setObject(dasboardIdVsName));
        args.putInt("ArgSelectedDashboardIds", getSharedMemory().setObject(selectedDashboardIds));
        args.putInt("isMultiSelectionAllowed", getSharedMemory().setObject(isMultiSelectionAllowed));
        args.putInt("isZeroSelectionAllowed", getSharedMemory().setObject(isZeroSelectionAllowed));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        columnConfigDashboardSelectionFragment.setArguments(args);
        return columnConfigDashboardSelectionFragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled()
    {
        return true;
    }

    @Override
    protected Tag getScreenTag()
    {
        return null;
    }


    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment selectionFragment, List<String> selectedDashboardIdList)
    {
        Intent returnIntent = new Intent();
        // The caller reads the selected ids back through this extra name, whose value is a
        // shared-memory key.
        putExtraWithSharedMemKey(returnIntent, "SMID:argColumnCreation:Column:selectedDashboards:Activity", selectedDashboardIdList);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

}
