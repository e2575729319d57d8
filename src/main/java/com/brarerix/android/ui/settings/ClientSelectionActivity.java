/*
 * Hosts the client-switching list in a single pane and turns its outcome into an activity result.
 * onCreatePane passes the fragment its options as shared-memory ids: single selection, no empty
 * selection, and the home-screen flag when the launching intent carries one. When the fragment
 * reports a changed configuration, the activity may show the home screen, then returns RESULT_OK
 * and finishes. A negative answer in the confirmation dialog finishes without setting a result.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.ConfirmationDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class ClientSelectionActivity extends SinglePaneActivity
        implements ClientSelectionFragment.Callbacks, ConfirmationDialogFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    /**
     * Same string as ClientSelectionFragment.ArgShowHomeScreenOnConfigChange, so the value
     * forwarded under this key is what the fragment looks up.
     */
    public static final String ShouldShowHomeScreenSharedMemId =
            "SMID:argShouldShowHomeScreenOnConfigChange:Settings:ClientSelection";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle(R.string.switch_client);
        Fragment fragment = Fragment.instantiate(this, ClientSelectionFragment.class.getName());

        Bundle args = new Bundle();
        Boolean zeroSelectionAllowed = false;
        // Arguments carry the ids returned by setObject, not the values themselves; the fragment
        // resolves each id by its key.
        args.putInt("argZeroSelectionAllowed", getSharedMemory().setObject(zeroSelectionAllowed));
        args.putInt("argAllowMultiSelect", getSharedMemory().setObject(false));

        Boolean shouldShowHomeScreenOnConfigChange = true;
        // The flag goes into the arguments only when the intent carries this extra.
        if (intentHasExtra(ShouldShowHomeScreenSharedMemId)) {
            shouldShowHomeScreenOnConfigChange = (Boolean) getSharedMemObjectFromIntent(ShouldShowHomeScreenSharedMemId);
            args.putInt(ShouldShowHomeScreenSharedMemId, getSharedMemory().setObject(shouldShowHomeScreenOnConfigChange));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onClientConfigurationChanged(boolean showHomeScreen) {
        // The home screen is opened before the result is set and this activity finishes.
        if (showHomeScreen) showHomeScreen();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPositiveButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Nothing to do
    }

    @Override
    public void onNegativeButtonClicked(ConfirmationDialogFragment dialogFragment) {
        // Closes the screen without calling setResult.
        finish();
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        // Nothing to do
    }
}
