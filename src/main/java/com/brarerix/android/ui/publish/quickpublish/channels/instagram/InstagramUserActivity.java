/*
 * Hosts the Instagram user picker. It reads the metadata, the selected user id and the
 * user/account id pair from the launching intent's shared memory, stores each again in shared
 * memory, and passes the resulting int keys to InstagramUserFragment.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.brarerix.android.R;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class InstagramUserActivity extends SinglePaneActivity implements
		BaseItemSelectionFragment.Callbacks {

	public final static String ArgInstagramMetaData = "InstagramUserActivity:ArgInstagramMetaData";

	public final static String ArgUserList = "InstagramUserActivity:ArgUserList";

	public final static String ArgSelectedUserAndSelectedInstagramAccountId = "InstagramUserActivity:ArgSelectedUserAndSelectedInstagramAccountId";

	@Override
	protected Fragment onCreatePane() {
		setActivityTitle(R.string.select_user);
		final InstagramMetadata metaData = (InstagramMetadata) getSharedMemObjectFromIntent(ArgInstagramMetaData);
		final Long usersId = (Long) getSharedMemObjectFromIntent(ArgUserList);
		final Pair<Long, Long> selectedUserAndSelectedInstagramAccountId = (Pair) getSharedMemObjectFromIntent(ArgSelectedUserAndSelectedInstagramAccountId);
		final Bundle args = new Bundle();
		final InstagramUserFragment fragment = new InstagramUserFragment();
		args.putInt("ArgInstagramMetaData", getSharedMemory().setObject(metaData));
		// The value read under ArgUserList is forwarded as the fragment's selected user id.
		args.putInt("ArgSelectedUserId", getSharedMemory().setObject(usersId));
		// The fragment receives a key to a shared-memory true value under ArgShowsDoneButton.
		args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
		args.putInt("ArgSelectedUserAndSelectedInstagramAccountId", getSharedMemory().setObject(selectedUserAndSelectedInstagramAccountId));
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment itemSeletionFragment, Object selectedValues) {
		finish();
	}

}
