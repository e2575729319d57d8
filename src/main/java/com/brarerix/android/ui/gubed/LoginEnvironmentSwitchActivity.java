/*
 * Single-pane screen hosting LoginEnvironmentSwitchFragment; when a login user is chosen, it
 * returns that user to the caller as an activity result and closes.
 */
package com.brarerix.android.ui.gubed;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;

public class LoginEnvironmentSwitchActivity extends SinglePaneActivity implements
        LoginEnvironmentSwitchFragment.Callbacks, BaseItemSelectionFragment.Callbacks {

    /**
     * Key under which the chosen LoginUser is put into the result intent through shared memory.
     */
    public static final String LoginUserWithEnvironmentSharedMemId = "loginUserWithEnvironmentSharedMemId";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        return new LoginEnvironmentSwitchFragment();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onLoginUserSelected(LoginUser loginUser) {
        Intent returnIntent = new Intent();
        putExtraWithSharedMemKey(returnIntent, LoginUserWithEnvironmentSharedMemId, loginUser);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
    }
}
