package com.brarerix.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarerix.android.api.services.UserService;
import com.brarerix.android.react.ReactManager;
import com.brarerix.android.util.AppSharedPreferencesUtil;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.LoginHandler;
import com.brarerix.truffle.Preferences;
import com.brarerix.truffle.Truffle;

/**
 * The app's session: a login is required while no access token is stored; the login screen is
 * LoginActivity; logout tells the server, unregisters push and clears what the session stored.
 */
public class SprLoginHandler implements LoginHandler {

    private final Context mContext;

    public SprLoginHandler(Context context) {
        mContext = context;
    }

    @Override
    public boolean startLoginScreen() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean startLoginScreen(Activity activity, Intent intent) {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(loginIntent);
        activity.finish();
        return true;
    }

    @Override
    public void logout() {
        // The server and push calls need the stored session, so they are built before it is cleared;
        // the server ends the session on logout, so the logout is sent once the unregister is answered.
        Runnable sendLogout = new UserService().logout(response -> { }, error -> { });
        Truffle.getPushNotificationHandler().unregisterForPushNotification(sendLogout);
        ReactManager.getInstance().onUserLoggedOut();
        LocalStore.deleteUserAppPreferences(BootstrapUtil.getLoggedInUserId());
        LocalStore.clearData();
        Preferences.clearData();
        AppSharedPreferencesUtil.clearData();
    }

    @Override
    public boolean isLoginRequired() {
        return BootstrapUtil.getAccessToken() == null;
    }
}
