/*
 * Hosts an ApprovalPathSelectionFragment in a single pane. It moves the PublishingData from the
 * intent's shared memory into the fragment's arguments, then returns the chosen path as a
 * RESULT_OK result.
 */
package com.brarerix.android.ui.publish.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class ApprovalPathSelectionActivity extends SinglePaneActivity implements
		ApprovalPathSelectionFragment.Callbacks {
	public static final String PublishingDataSharedMemId = "SMID:argPublishingData:Publishing:ApprovalPathSelection:Activity";
	/**
	 * Key under which the chosen ApprovalPath is placed in the result intent.
	 */
	public static final String UpdatedApprovalPathSharedMemId = "SMID:updatedApprovalPath:Publishing:ApprovalPathSelection:Activity";

	@Override
	protected Tag getScreenTag() {
		// No screen tag is given for this screen.
		return null;
	}

	@Override
	protected Fragment onCreatePane() {
		setActivityTitle(R.string.approval_path);

		Bundle args = new Bundle();
		// With no PublishingData in the intent, the fragment receives empty arguments.
		if (intentHasExtra(PublishingDataSharedMemId)) {
			PublishingData publishingData = (PublishingData) getSharedMemObjectFromIntent(PublishingDataSharedMemId);
			if (publishingData != null) {
				// Stores the data again under the key the fragment reads and passes only the
				// returned int id.
				args.putInt("SMID:argPublishingData:Publishing:ApprovalPathSelection", getSharedMemory().setObject(publishingData));
			}
		}

		Fragment fragment = new ApprovalPathSelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onApprovalPathSelected(ApprovalPath approvalPath) {
		Intent intent = new Intent();
		// The path goes into shared memory, with the result key as the intent extra, before the
		// activity finishes.
		putExtraWithSharedMemKey(intent, UpdatedApprovalPathSharedMemId, approvalPath);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
