/*
 * Analytics action constants for top-bar buttons, adding an asset and settings choices, each
 * wrapping a string resource id; the settings group is what ActionHelper.getSettingOption returns.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum UserAction implements Action {

    // Top bar
    TopBarActionPublish(R.string.publish_a),
    TopBarActionFilter(R.string.filter_a),
    TopBarActionRefresh(R.string.refresh_a),
    TopBarActionPreferences(R.string.preferences_a),

    AddAsset(R.string.add_asset_a),

    // Settings
    Notifications(R.string.notification_a),
    DefaultPreferences(R.string.default_preferences_a),
    PinLock(R.string.pinlock_a),
    RefreshClientConfig(R.string.refresh_client_config_a),
    SwitchClient(R.string.switch_client_a),
    /**
     * Also serves as the result for any settings option that ActionHelper.getSettingOption does
     * not list.
     */
    Logout(R.string.logout_a);

    private int mActionName;

    UserAction(int resId){
        mActionName = resId;
    }

    @Override
    public int getNameResource() {
        return mActionName;
    }

    @Override
    public String getName() {
        return "";
    }

}
