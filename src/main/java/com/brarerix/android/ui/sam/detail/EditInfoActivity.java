/*
 * Shows the asset edit form in a single pane and hands the edited name and description back to the
 * screen that started it. The asset arrives under a shared-memory key in the launching intent and
 * is stored again under a new int key in the fragment's arguments. When the fragment reports a
 * confirmed update, both strings go into the result intent, RESULT_OK is set and the activity
 * finishes.
 */
package com.brarerix.android.ui.sam.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class EditInfoActivity extends SinglePaneActivity implements
		EditInfoFragment.Callbacks {
	public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO";
	public static final String UpdatedName = "UpdatedName";
	public static final String UpdatedDescription = "UpdatedDescription";

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected Fragment onCreatePane() {
		setActivityTitle(R.string.edit);

		SocialMediaAsset socialMediaAsset = (SocialMediaAsset) getSharedMemObjectFromIntent(ArgSocialMediaAssetRestDTO);

		Bundle args = new Bundle();
		// The argument holds only the int key that setObject returns, not the asset itself. The
		// key name matches the one EditInfoFragment looks up.
		args.putInt(ArgSocialMediaAssetRestDTO,
				getSharedMemory().setObject(socialMediaAsset));

		EditInfoFragment fragment = new EditInfoFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onInfoUpdated(String name, String description) {
		Intent returnIntent = new Intent();

		// Both values are stored through the shared-memory helper under the public key names, so
		// the caller reads them back with those same names.
		putExtraWithSharedMemKey(returnIntent, UpdatedName, name);
		putExtraWithSharedMemKey(returnIntent, UpdatedDescription, description);

		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
