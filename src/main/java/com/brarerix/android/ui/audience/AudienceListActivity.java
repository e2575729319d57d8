/*
 * Shows the audience profile search screen as a single pane inside the navigation drawer, reports
 * it under the audience analytics module, and sets the title on every resume.
 */
package com.brarerix.android.ui.audience;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;

/**
 * The AudienceListActivity contains single pane {@link com.brarerix.android.ui.audience.AudienceProfileListFragment}.
 */
public class AudienceListActivity extends SinglePaneNavDrawerActivity {

	@Override
	protected Tag getScreenTag() {
		return Module.AUDIENCE;
	}

	@Override
	protected Fragment onCreatePane() {
		Bundle arguments = new Bundle();
		// The flag is not stored in the bundle directly: it goes into shared memory, and the int
		// that setObject returns is what the fragment receives.
		arguments.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
		AudienceProfileListFragment fragment = new AudienceProfileListFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActivityTitle(R.string.audience);
	}
}
