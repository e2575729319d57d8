/*
 * Reacts to a Firebase token refresh by storing the new token in PushManager and, when a user is
 * logged in and the token actually changed, re-registering through the app's push handler. Does
 * nothing until PushManager has been initialized.
 */
package com.brarerix.android.notification.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

public class MessagingInstanceIdService extends FirebaseInstanceIdService {

    private static final Logger LOGGER = Truffle.getLogger(MessagingInstanceIdService.class);

    @Override
    public void onTokenRefresh() {
        if (PushManager.isActive()) {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // Read before the store below overwrites it, so the comparison checks the new token
            // against the previous one.
            String token = PushManager.shared().getRegistrationToken();
            if (TextUtils.isEmpty(refreshedToken)) {
                LOGGER.LOGD("New token is empty. No need to register with server");
            } else {
                PushManager.shared().setRegistrationToken(refreshedToken);
                LoginResponse loginResponse = LocalStore.getLoginResponse();
                if (loginResponse == null) {
                    LOGGER.LOGD("User is not logged in. No need to register with server");
                }
                else if (refreshedToken.equals(token)) {
                    LOGGER.LOGD("Old and new tokens are same. No need to register with server");
                }
                else {
                    // Delegates the server call to whichever push handler Truffle returns.
                    Truffle.getPushNotificationHandler().registerForPushNotification();
                }
            }
        }
    }
}
