/*
 * Hosts PasscodePreferencesFragment and handles its Callbacks: a clicked lock mode opens the
 * passcode screen that PasscodeUtils builds for that mode and waits for its result. When that
 * screen returns RESULT_OK, the fragment's list is reloaded so its rows show whether a passcode is
 * now set; any other result leaves the list unchanged.
 */
package com.brarerix.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.passcode.LockMode;
import com.brarerix.truffle.passcode.PasscodeUtils;

public class PasscodePreferencesActivity extends SinglePaneActivity implements PasscodePreferencesFragment.Callbacks {

    /**
     * Request code matched in onActivityResult to recognise the passcode screen's result.
     */
    private static final int REQUEST_PASSCODE_AUTHENTICATION = 30;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {

        setActivityTitle(R.string.manage_passcode);

        return new PasscodePreferencesFragment();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onPasscodePreferenceClicked(LockMode lockMode) {
        Intent intent = PasscodeUtils.getIntent(PasscodePreferencesActivity.this, lockMode);
        startActivityForResult(intent, REQUEST_PASSCODE_AUTHENTICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PASSCODE_AUTHENTICATION) {
            PasscodePreferencesFragment fragment = (PasscodePreferencesFragment) getFragment();
            // The reload is skipped when no pane fragment is present.
            if (resultCode == Activity.RESULT_OK && fragment != null) {
                fragment.refreshLoader(true);
            }
        }
    }

}
