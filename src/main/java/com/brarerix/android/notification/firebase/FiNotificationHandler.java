/*
 * Implements the push handler contract on Firebase messaging, with PushManager as the shared store
 * for the registration token and enabled flag. Registration prefers the stored token, falls back
 * to the Firebase instance token, and sends it to the server, marking notifications enabled on
 * success. Unregistration wipes stored settings, cancels shown notifications, asks the server to
 * drop the token, then records notifications as disabled; initialize must run first because these
 * methods read PushManager.shared().
 */
package com.brarerix.android.notification.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brarerix.android.api.dto.PushRegistrationDTO;
import com.brarerix.android.api.request.AuthInfo;
import com.brarerix.android.api.services.UserNotificationService;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.notification.PushNotificationHandler;

public class FiNotificationHandler implements PushNotificationHandler {

    private static final Logger LOGGER = Truffle.getLogger(FiNotificationHandler.class);
    private Context mContext;

    public FiNotificationHandler(Context context) {
        mContext = context;
    }

    @Override
    public void initialize() {
        // Replaces any existing PushManager, so its in-memory token cache starts empty and is
        // reloaded from preferences on first read.
        PushManager.init();
    }

    /**
     * Registers the Firebase token with the server
     */
    @Override
    public void registerForPushNotification() {
        PushManager pushManager = PushManager.shared();
        // Null when initialize has not run, in which case nothing is registered.
        if (pushManager != null) {

            String channelId = pushManager.getRegistrationToken();
            // An empty stored token triggers a fresh fetch from Firebase, which is saved so later
            // calls and unregistration can reuse it; if Firebase has none yet, no server call is
            // made.
            if (TextUtils.isEmpty(channelId)) {
                channelId = FirebaseInstanceId.getInstance().getToken();
                if (TextUtils.isEmpty(channelId)) {
                    LOGGER.LOGD("Registration token is empty");
                    return;
                }
                pushManager.setRegistrationToken(channelId);
            }
            PushRegistrationDTO PushRegistrationDTO = new PushRegistrationDTO(channelId);
            UserNotificationService UserNotificationService = new UserNotificationService();
            UserNotificationService.registerForPushNotifications(
                    PushRegistrationDTO,
                    response -> {
                        LOGGER.LOGD("Token registration onResponse: %s", response);
                        // Only a successful server response sets the enabled flag; errors are
                        // logged and leave it unchanged.
                        pushManager.setNotificationEnabled(true);
                    },
                    error -> {
                        LOGGER.LOGE("Token registration onError" + (error != null ? error.getMessage() : "Failed "));
                    }
            );
        }
    }


    @Override
    public void unregisterForPushNotification(Runnable onAnswered) {
        // clear() wipes stored preferences but not the cached token field, so the unregister call
        // below can still send a token read earlier; disabling runs last so the stored flag ends
        // false rather than the default true that clear would leave.
        PushManager.shared().clear();
        clearNotifications();
        unregisterPushNotification(onAnswered);
        disablePushNotification();
    }

    /**
     * Enables Push notifications
     */
    @Override
    public void enablePushNotifications() {
        // Runs initialize first, which replaces the shared PushManager before the flag is set.
        initialize();
        PushManager.shared().setNotificationEnabled(true);
    }

    /**
     * Disables Push notifications
     */
    @Override
    public void disablePushNotification() {
        PushManager.shared().setNotificationEnabled(false);
    }

    /**
     * Clears notifications on Home Screen
     */
    @Override
    public void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // Cancels every notification this app has shown, whatever its source.
        notificationManager.cancelAll();
    }


    /**
     * API call to unregister the Firebase token
     */
    private void unregisterPushNotification(Runnable onAnswered) {
        AuthInfo authInfo = AuthInfo.getAuthInfo();
        // Without auth info no server call is made, but onAnswered still runs; it also runs after
        // both a success and an error response, so callers are answered on every path.
        if (authInfo != null) {
            String channelId = PushManager.shared().getRegistrationToken();
            PushRegistrationDTO PushRegistrationDTO = new PushRegistrationDTO(channelId);
            UserNotificationService UserNotificationService = new UserNotificationService();
            UserNotificationService.unregisterForPushNotifications(
                    PushRegistrationDTO,
                    authInfo,
                    response -> {
                        LOGGER.LOGD("Unregistered from Push Notification");
                        onAnswered.run();
                    },
                    error -> {
                        LOGGER.LOGE("Failed to unregister from Push Notification");
                        onAnswered.run();
                    }
            );
        } else {
            onAnswered.run();
        }
    }
}
