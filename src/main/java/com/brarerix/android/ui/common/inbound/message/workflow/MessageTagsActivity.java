/*
 * Hosts the inbound message tag picker and returns the chosen tags to its caller. Tags the caller
 * preselected arrive through shared memory and are stored again for the fragment's arguments. When
 * the fragment reports a selection through its callback, the tag names go back in the result
 * intent and the activity finishes with RESULT_OK.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.ui.common.tags.BaseTagsListFragment;
import com.brarerix.android.ui.common.tags.InboundMessageTagsFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class MessageTagsActivity extends SinglePaneActivity implements BaseTagsListFragment.Callbacks {

	public static final String SelectedTagsSharedMemId = "SMID:argSelectedTags:Workflow:MessageTags:Activity";
	public static final String UpdatedMessageTagsSharedMemId = "SMID:updatedMessageTags:Workflow:MessageTags:Activity";
	
	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected Fragment onCreatePane() {
		InboundMessageTagsFragment inboundMessageTagsFragment = new InboundMessageTagsFragment();
		Bundle args = new Bundle();
		List<com.brarerix.android.beans.inbound.Tag> selectedTags = (List<com.brarerix.android.beans.inbound.Tag>)getSharedMemObjectFromIntent(SelectedTagsSharedMemId);

		// A missing or empty preselection adds no argument, so the fragment gets an empty bundle.
		if (!CollectionUtils.isEmpty(selectedTags)) {
			int tagsSharedMemId = getSharedMemory().setObject(selectedTags);
			// The fragment receives the id under a different key from the one this activity reads
			// from its own intent.
			args.putInt("SMID:argSelectedTags:Workflow:InboundMessage:Tags", tagsSharedMemId);
		}

		inboundMessageTagsFragment.setArguments(args);
		return inboundMessageTagsFragment;
	}

	@Override
	public void onTagsSelected(List<String> tags) {
		Intent returnIntent = new Intent();
		
		// An empty selection still returns RESULT_OK, just without the tags extra, so the caller
		// must treat a missing extra as no tags.
		if (!CollectionUtils.isEmpty(tags)) {
			putExtraWithSharedMemKey(returnIntent, UpdatedMessageTagsSharedMemId, tags);
		}
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
