/*
 * Reads and updates the logged-in user's preferences. The user id from BootstrapUtil keys the
 * LocalStore lookup, and changing the notification switch alters the fetched object and then
 * writes it back under that id.
 */
package com.brarerix.android.util;

public class UserAppPreferencesUtil {

    public static UserAppPreferences getUserAppPreferencesForCurrentUser() {
        Long userId = BootstrapUtil.getLoggedInUserId();
        return LocalStore.getUserAppPreferences(userId);
    }

    public static boolean isPushNotificationEnabled() {
        UserAppPreferences userAppPreferences = getUserAppPreferencesForCurrentUser();
        return userAppPreferences.isEnablePushNotifications();
    }

    public static void setNotificationEnabled(boolean isNotificationEnabled) {
        UserAppPreferences userAppPreferences = getUserAppPreferencesForCurrentUser();
        userAppPreferences.setEnablePushNotifications(isNotificationEnabled);

        Long userId = BootstrapUtil.getLoggedInUserId();

        LocalStore.saveUserAppPreferences(userId, userAppPreferences);
    }

}
