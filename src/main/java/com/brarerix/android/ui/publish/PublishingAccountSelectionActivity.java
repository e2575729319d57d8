/*
 * Shows a PublishingAccountSelectionFragment and hands it the caller's shared-memory objects plus
 * an optional set of permission types to check. onCreatePane builds the fragment's arguments; when
 * done is tapped, a read-only fragment makes the activity cancel instead of returning a selection.
 */
package com.brarerix.android.ui.publish;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.android.ui.common.activity.AccountSelectionActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

import java.util.Set;

/**
 * Activity to be used for account selection
 *
 */
public class PublishingAccountSelectionActivity extends AccountSelectionActivity {

	public static final String ArgUserAccountPermissionsToCheck = "ArgUserAccountPermissionsToCheck";

	private Set<UserAccountPermissionType> mUserPermissionsToCheck;

	@Override
	protected Fragment onCreatePane() {
		PublishingAccountSelectionFragment fragment = new PublishingAccountSelectionFragment();
		Bundle arguments = createBundleFromSharedMemoryObejcts();
		if (intentHasExtra(ArgUserAccountPermissionsToCheck)) {
			mUserPermissionsToCheck = (Set<UserAccountPermissionType>) getSharedMemObjectFromIntent(ArgUserAccountPermissionsToCheck);
			// The permission set is stored again in shared memory and only its id goes into the
			// bundle, under the key the fragment reads; without the extra, no key is added.
			arguments.putInt("SMID:argUserAccountPermissionsToCheck:AccountSelection", getSharedMemory().setObject(mUserPermissionsToCheck));
		}
		fragment.setArguments(arguments);
		return fragment;
}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment sender, Object itemList) {
		PublishingAccountSelectionFragment fragment = getMainFragment();
		boolean readOnly = fragment.isReadOnly();

		// Read-only selections end with RESULT_CANCELED, so the caller gets no changed accounts.
		if (readOnly) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			super.onActionItemDoneClicked(fragment, itemList);
		}
	}

	private PublishingAccountSelectionFragment getMainFragment() {
		return (PublishingAccountSelectionFragment) getFragment();
	}

}
