package com.brarerix.truffle;

import android.app.Activity;
import android.content.Intent;

/**
 * Hook the host app supplies to drive login, account switching and logout.
 */
public interface LoginHandler {

    /**
     * Use this method to update the login screen will UI on each app launch
     *
     * @return whether login was success or not
     */
    boolean startLoginScreen();

    /**
     * Use this method to update the login screen when changing accounts. At this point, the older
     * UI should be disposed
     *
     * @return is login was success or not
     */
    boolean startLoginScreen(Activity activity, Intent intent);


    /**
     * This is a hook to perform logout for various reasons like:
     * 1. User specifically trying to logout
     * 2. User session got invalidated
     */
    void logout();

    /**
     * Use this method to check if user is logged in or not
     * @return true if login is required else false
     */
    boolean isLoginRequired();
}
