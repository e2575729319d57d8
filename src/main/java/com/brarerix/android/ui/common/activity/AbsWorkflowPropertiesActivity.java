/*
 * Hosts a subclass-supplied profile properties fragment as its single pane and turns the
 * fragment's callbacks into activity results. Suggested tags are edited in ProfileTagsActivity,
 * started with request code 9, and the list it returns is handed back to the fragment. Back is
 * intercepted while the fragment reports unsaved data: a confirmation dialog is shown, and its
 * positive button finishes the activity without an explicit result.
 */
package com.brarerix.android.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.ui.common.fragment.AbsProfileWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.inbound.profile.workflow.ProfileTagsActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Hosts the custom-properties pane of a profile and returns RESULT_OK once the properties are
 * saved, RESULT_CANCELED when dismissed. Subclasses supply the pane with its data.
 */
public abstract class AbsWorkflowPropertiesActivity extends SinglePaneActivity implements AbsProfileWorkflowPropertiesFragment.Callbacks, ConfirmationDialogFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.custom_properties);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment onCreatePane() {
        return getWorkflowFragment();
    }

    protected abstract AbsProfileWorkflowPropertiesFragment getWorkflowFragment();

    protected abstract String getRetainedFragmentTag();

    @Override
    public void onProfileWorkflowPropertiesUpdated(ProfileWorkflowProperties updatedProperties) {
        // Only RESULT_OK and an empty intent go back; updatedProperties is not put in the result.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onDismissProfileWorkflowProperties() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onShowSuggestedMessageTags(List<String> selectedTags) {
        Intent intent = new Intent(this, ProfileTagsActivity.class);
        // Null or empty tags send no extra, so the tags screen is opened with nothing preselected.
        if (!CollectionUtils.isEmpty(selectedTags)) {
            putExtraWithSharedMemKey(intent, ProfileTagsActivity.SelectedTagsSharedMemId, selectedTags);
        }
        // Request code 9 is matched in onActivityResult below.
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the tags screen updates the fragment; a cancel leaves its tags as
        // they were.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            // updatedTags stays null when the data, its extras or the key is missing, and that
            // null is still passed to the fragment.
            List<String> updatedTags = null;
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null && extras.containsKey(ProfileTagsActivity.UpdatedProfileTagsSharedMemId)) {
                updatedTags = (List<String>) getSharedMemory().getObject(extras.getInt(ProfileTagsActivity.UpdatedProfileTagsSharedMemId));
            }
            ((AbsProfileWorkflowPropertiesFragment) getFragment()).onTagsListSelectionChanged(updatedTags);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragment();
        // The confirmation shows only when the pane is a properties fragment with unsaved data;
        // otherwise back works as usual.
        if (fragment instanceof AbsProfileWorkflowPropertiesFragment
                && ((AbsProfileWorkflowPropertiesFragment) fragment).hasUnsavedData()) {
            Bundle args = new Bundle();
            args.putInt("argDialogTitle", getSharedMemory().setObject(getResources().getString(R.string.custom_properties)));
            args.putInt("argDialogMessage", getSharedMemory().setObject(getResources().getString(R.string.unsaved_custom_properties)));
            // The positive button title is passed as a string resource id (an Integer object),
            // while the title and message are passed as resolved strings.
            args.putInt("argPositiveButtonTitle", getSharedMemory().setObject(R.string.discard));
            showDialogFragment(ConfirmationDialogFragment.class, args, "ProfileWorkflowPropertiesConfirmationDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Discarding just finishes; no result is set, so the edits are dropped.
        finish();
    }

    /**
     * Nothing to do: the user stays on the screen with the edits intact.
     */
    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
    }
}
