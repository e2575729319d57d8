/*
 * Hosts ListsSelectionFragment in a single pane. It moves the inbound message and audience profile
 * it received through the intent's shared memory into the fragment's arguments and turns on
 * multi-select. Once the fragment reports the lists were saved, it finishes with RESULT_OK.
 */
package com.brarerix.android.ui.common.inbound.profile.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class ListsActivity extends SinglePaneActivity implements ListsSelectionFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

	public static final String InboundMessageSharedMemId = "SMID:argInboundMessage:Workflow:ProfileLists:Activity";
	public static final String AudienceProfileSharedMemId = "SMID:argAudienceProfile:Workflow:ProfileLists:Activity";
	public static final String UpdatedProfileListsSharedMemId = "updatedDefaultWorkflowPropertiesSharedMemId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setActivityTitle(R.string.profile_lists);
	}

	@Override
	protected Fragment onCreatePane() {
		Fragment fragment = new ListsSelectionFragment();
		Bundle args = new Bundle();
		InboundMessage inboundMessage = (InboundMessage) getSharedMemObjectFromIntent(InboundMessageSharedMemId);
		// Each object is stored again in shared memory, and only the returned int goes into the
		// arguments. The keys are the same ones the fragment returns as its argument keys.
		args.putInt(ListsSelectionFragment.ArgInboundMessage, getSharedMemory().setObject(inboundMessage));

		AudienceProfile audienceProfile = (AudienceProfile) getSharedMemObjectFromIntent(AudienceProfileSharedMemId);
		args.putInt(ListsSelectionFragment.ArgAudienceProfile, getSharedMemory().setObject(audienceProfile));
		// Multi-select lets several lists be chosen at once.
		args.putInt("argAllowMultiSelect",getSharedMemory().setObject(true));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	/*
	 * CALLBACKS.
	 */
	@Override
	public void onProfileListsUpdated(ProfileWorkflowProperties profileWorkflowProperties) {
		Intent returnIntent = new Intent();
		// Only the result code goes back; the returned intent carries no extras.
		setResult(Activity.RESULT_OK,returnIntent);
		finish();
	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
	}

	/*
	 * MISC METHODS.
	 */

	@Override
	protected Tag getScreenTag() {
		return null;
	}

}
