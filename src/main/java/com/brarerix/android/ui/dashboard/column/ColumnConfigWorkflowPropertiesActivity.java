/*
 * Hosts the workflow properties screen for one column. It pulls the column configuration and its
 * universal workflow properties from shared memory. Each is then stored again, and the fragment
 * receives it as an integer handle under its own argument key. The title comes from a string
 * resource rather than from the column.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ColumnConfigWorkflowPropertiesActivity extends SinglePaneActivity implements ColumnConfigWorkflowPropertiesFragment.Callback {

    public static final String ColumnConfigSharedMemId = "SMID:argColumnCreation:Column:Config:workflow:Activity";
    public static final String UniversalWorkflowPropertiesSharedMemId = "SMID:argColumnCreation:Column::workflow:properties:Activity";

    @Override
    protected Fragment onCreatePane() {

        ColumnConfiguration columnConfiguration = (ColumnConfiguration)getSharedMemObjectFromIntent(ColumnConfigSharedMemId);
        UniversalWorkflowProperties properties = (UniversalWorkflowProperties)getSharedMemObjectFromIntent(UniversalWorkflowPropertiesSharedMemId);

        // The title is fixed here, unlike the detail screen, which derives its title from the
        // column name.
        setTitle(R.string.properties);
        ColumnConfigWorkflowPropertiesFragment args = new ColumnConfigWorkflowPropertiesFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("ArgColumnConfiguration", getSharedMemory().setObject(columnConfiguration));
        bundle.putInt("ArgUniversalWorkflowProperties", getSharedMemory().setObject(properties));

        args.setArguments(bundle);
        return args;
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
     * Done only finishes the screen; no result is set, and the detail activity opens this screen
     * without asking for one.
     */
    @Override
    public void onDoneButtonClicked() {
        finish();
    }
}
