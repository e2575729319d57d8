/*
 * Hosts a single pane that first shows a bootstrap loader and, once the loader reports its data is
 * ready, swaps in the case list fragment set up for the stream taken from the launching intent.
 * Picking a case opens the detail activity with request code 1. On return, the list may drop the
 * last selected case and then reloads. Workflow taps from list rows are passed to the workflow
 * helper, which also receives every activity result.
 */
package com.brarerix.android.ui.casemanagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowAction;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionHelper;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class UniversalCaseListActivity extends SinglePaneActivity implements UniversalCaseBootstrapLoader.Callback, UniversalCaseListFragment.UniversalCaseSelectionListener {

    public static final String StreamSharedMemId = "SMID:argStream:Stream:UniversalCase:Activity";

    @Override
    protected Fragment onCreatePane() {
        // The title is the case-management string until a loaded stream with a name replaces it in
        // onBootstrapDataLoaded.
        setActivityTitle(R.string.case_management);
        return new UniversalCaseBootstrapLoader();
    }

    @Override
    protected Tag getScreenTag() {
        return Module.CASE_MANAGEMENT;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCaseSelected(UniversalCaseWithProfile universalCaseWithProfile) {
        final Intent intent = new Intent(this, UniversalCaseDetailActivity.class);
        // The selected case goes into the intent through a shared-memory key rather than as a
        // plain extra.
        putExtraWithSharedMemKey(intent, "SMID:argUniversalCase:CaseWithProfile:UniversalCase:Activity", universalCaseWithProfile);
        // Request code 1 is the value onActivityResult checks to know the detail screen has
        // returned.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (requestCode == 1) {
            // Defaults to FALSE when the detail screen returned without setting the flag.
            Boolean shouldRemoveMessageFromList = getBooleanFromSharedMem(data, UniversalCaseDetailActivity.ShouldRemoveMessageFromListSharedMemId, Boolean.FALSE);
            final UniversalCaseListFragment universalCaseListFragment = getMainFragment();
            // Returning here also skips the workflow helper call at the end for this request code.
            if(universalCaseListFragment == null){
                return;
            }
            // Removal runs before the refresh, so the reload starts from the list that no longer
            // holds the case.
            if (shouldRemoveMessageFromList) {
                universalCaseListFragment.removeLastSelectedMessageFromList();
            }
            universalCaseListFragment.validateMessagesAndRefresh();
        }
        // Runs for every request code, including 1 after the list handling above, so workflow
        // screens started by the helper get their results.
        UniversalCaseWorkflowActionHelper.onActivityResult(getMainFragment(), requestCode, resultCode, data);
    }

    private UniversalCaseListFragment getMainFragment() {
        // The cast expects the current pane to be the list fragment, which holds after
        // onBootstrapDataLoaded has replaced the loader.
        return (UniversalCaseListFragment) this.getFragment();
    }

    @Override
    public void onWorkflowActionClicked(UniversalCaseWithProfile universalCaseWithProfile, UniversalCaseWorkflowAction workflowAction) {
        UniversalCaseWorkflowActionHelper.onWorkflowPropertySelected(this, workflowAction, universalCaseWithProfile.getUniversalCase());
    }

    @Override
    public void onBootstrapDataLoaded() {
        Bundle args = new Bundle();
        // add case streams
        Stream stream = (Stream) getSharedMemObjectFromIntent(StreamSharedMemId);
        // The stream is stored even when it is null; its int key goes into the fragment arguments.
        args.putInt(UniversalCaseListFragment.ArgUniversalStream, getSharedMemory().setObject(stream));
        // STREAM makes the list fragment's loadListData take the stream branch.
        args.putInt(UniversalCaseListFragment.ArgsType, getSharedMemory().setObject(UniversalCaseListFragment.Type.STREAM));
        if (stream != null) {
            setActivityTitle(stream.getName());
        }
        replaceContentFragment(UniversalCaseListFragment.class, args);
    }

    @NonNull
    @Override
    protected String getContentFragmentTag() {
        return "Tag:UniversalCaseListFragment";
    }
}
