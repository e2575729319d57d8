/*
 * Hosts an InboundProfileTagsFragment in a single pane and acts as its tag-selection callback.
 * Tags that the caller has already selected are read from the launching intent's shared memory and
 * passed on to the fragment. When the user confirms, the chosen tag strings go back to the caller
 * in the result intent and the activity finishes.
 */
package com.brarerix.android.ui.common.inbound.profile.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.ui.common.tags.BaseTagsListFragment;
import com.brarerix.android.ui.common.tags.InboundProfileTagsFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class ProfileTagsActivity extends SinglePaneActivity implements BaseTagsListFragment.Callbacks {

    /**
     * Key under which the caller places the already selected tags it passes in.
     */
    public static final String SelectedTagsSharedMemId = "SMID:argSelectedTags:Workflow:ProfileTags:Activity";
    /**
     * Key under which the result intent carries the chosen tag strings back to the caller.
     */
    public static final String UpdatedProfileTagsSharedMemId = "SMID:updatedProfileTags:Workflow:ProfileTags:Activity";

    @Override
    protected Tag getScreenTag() {
        // TODO: Is it possible to create tag info for the Inbound profile work flow fragments
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        InboundProfileTagsFragment fragment = new InboundProfileTagsFragment();
        Bundle args = new Bundle();

        List<com.brarerix.android.beans.inbound.Tag> selectedTags = (List<com.brarerix.android.beans.inbound.Tag>) getSharedMemObjectFromIntent(SelectedTagsSharedMemId);
        // A null or empty list adds nothing, so the fragment gets an empty arguments bundle and
        // starts with no selection.
        if (!CollectionUtils.isEmpty(selectedTags)) {
            // The list is stored in shared memory again, and the int id that setObject returns is
            // what the fragment receives under its own key.
            args.putInt("SMID:argSelectedTags:Workflow:InboundProfile:Tags", getSharedMemory().setObject(selectedTags));
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onTagsSelected(List<String> selectedTags) {
        Intent returnIntent = new Intent();
        // An empty or null selection still returns RESULT_OK, but without the extra, so the caller
        // must treat a missing extra as no tags.
        if (!CollectionUtils.isEmpty(selectedTags)) {
            putExtraWithSharedMemKey(returnIntent, UpdatedProfileTagsSharedMemId, selectedTags);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
