/*
 * Hosts CampaignSelectionFragment in a single pane, passing on the campaigns already chosen and
 * whether more than one may be chosen, then returns the final set. Both inputs are read from the
 * intent's shared memory and stored again under the fragment's argument keys. When the fragment
 * reports its set, the set goes into the result intent under UpdatedCampaignsSharedMemId and the
 * activity finishes with RESULT_OK.
 */
package com.brarerix.android.ui.publish.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Set;

public class CampaignSelectionActivity extends SinglePaneActivity
		implements CampaignSelectionFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

	public static final String UpdatedCampaignsSharedMemId = "SMID:updatedCampaign:Publishing:CampaignSelection:Activity";
	public static final String SelectedCampaignsSharedMemId = "SMID:argSelectedCampaign:Publishing:CampaignSelection:Activity";

	public static final String ArgAllowMultipleSelection = "SMID:ArgAllowMultipleSelection:Publishing:CampaignSelection:Activity";

	/* (non-Javadoc)
	 * @see com.brarerix.truffle.core.activity.SinglePaneActivity#getScreenTag()
	 */
	@Override
	protected Tag getScreenTag() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarerix.truffle.core.activity.SinglePaneActivity#onCreatePane()
	 */
	@Override
	protected Fragment onCreatePane() {
		// The title resource id comes from Utilities.campaignOrCountry rather than a fixed string.
		int campaignId = Utilities.campaignOrCountry();
		setActivityTitle(campaignId);
		Bundle args = new Bundle();
		if (intentHasExtra(SelectedCampaignsSharedMemId)) {
			Set<Campaign> campaign = (Set<Campaign>) getSharedMemObjectFromIntent(
					SelectedCampaignsSharedMemId);
			// Stores the set in shared memory and passes only its int handle as the argument.
			args.putInt(CampaignSelectionFragment.ArgSelectedCampaigns,
					getSharedMemory().setObject(campaign));
		}
		if (intentHasExtra(ArgAllowMultipleSelection)) {
			Boolean ArgAllowMultipleSelection = (Boolean) getSharedMemObjectFromIntent(
					CampaignSelectionActivity.ArgAllowMultipleSelection);
			// This literal key has no constant here, so it must match whatever the fragment side
			// reads for multi-selection; the value is again passed as a shared-memory handle.
			args.putInt("argAllowMultiSelect",
					getSharedMemory().setObject(ArgAllowMultipleSelection));
		}
		Fragment fr = new CampaignSelectionFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	/**
	 * Left empty; the result is returned only through onCampaignSelected.
	 */
	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object result) {
		// no implementation required
	}

	@Override
	public void onCampaignSelected(Set<Campaign> campaign) {
		Intent intent = new Intent();
		// The set is passed back as received from the fragment, which may be empty.
		putExtraWithSharedMemKey(intent, UpdatedCampaignsSharedMemId, campaign);
		setResult(RESULT_OK, intent);
		finish();
	}
}
