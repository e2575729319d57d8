/*
 * Implements the push handler contract on Airship: a lazily created singleton that configures and
 * starts Airship, reports the Airship channel id to the server, and turns Airship push on or off.
 * Unregistration disables push locally, cancels shown notifications and then asks the server to
 * drop the channel id, answering the caller's Runnable on every path. The register, enable,
 * disable and unregister methods read UAirship.shared(), so initialize must have run first.
 */
package com.brarerix.android.notification.ua;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.PushRegistrationDTO;
import com.brarerix.android.api.request.AuthInfo;
import com.brarerix.android.api.services.UserNotificationService;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.notification.PushNotificationHandler;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class UANotificationHandler implements PushNotificationHandler {

    private static final Logger LOGGER = Truffle.getLogger(UANotificationHandler.class);
    private Context mContext;
    private static UANotificationHandler sUANotificationHandler;

    /**
     * Created on first call with the application instance as context, then reused; the constructor
     * is private, so this is the only way to get one.
     */
    public static UANotificationHandler getNotificationManager() {
        if (sUANotificationHandler == null) {
            sUANotificationHandler = new UANotificationHandler(GlobalApplication.instance);
        }
        return sUANotificationHandler;
    }

    private UANotificationHandler(Context context) {
        mContext = context;
    }

    @Override
    public void initialize() {
        // The app is marked as in production, so the production key, secret and ERROR log level
        // apply; the development values are configured but not used while that flag is set.
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
                .setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
                .setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
                .setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
                .setInProduction(true)
                .setGcmSender("YOUR_GCM_SENDER_ID")
                .setNotificationIcon(R.drawable.icon)
                .setDevelopmentLogLevel(Log.DEBUG)
                .setProductionLogLevel(Log.ERROR).build();

        // The callback runs once Airship is ready; it enables user notifications and push, and on
        // Honeycomb or later installs UANotificationFactory so pushes are rendered by it.
        UAirship.takeOff(GlobalApplication.instance, options, airShip -> {
            airShip.getPushManager().setUserNotificationsEnabled(true);
            UAirship.shared().getPushManager().setPushEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                UANotificationFactory notificationFactory = new UANotificationFactory(mContext);
                UAirship.shared().getPushManager().setNotificationFactory(notificationFactory);
            }

        });
    }

    /**
     * Registers the UA channel id with the server
     */
    @Override
    public void registerForPushNotification() {
        PushManager pushManager = UAirship.shared().getPushManager();
        if (pushManager != null) {

            // Sends the current channel id; success only logs the response and changes no push
            // flag.
            String channelId = pushManager.getChannelId();
            PushRegistrationDTO PushRegistrationDTO = new PushRegistrationDTO(channelId);
            UserNotificationService UserNotificationService = new UserNotificationService();
            UserNotificationService.registerForPushNotifications(
                    PushRegistrationDTO,
                    response -> LOGGER.LOGD("onResponse: %s", response),
                    error -> {
                        if (error != null) {
                            LOGGER.LOGE("" + error.getMessage());
                        }
                    }
            );
        }
    }


    @Override
    public void unregisterForPushNotification(Runnable onAnswered) {
        // Push is switched off locally before the server call, so local state is disabled whatever
        // the server answers.
        disablePushNotification();
        clearNotifications();
        unregisterPushNotification(onAnswered);
    }

    /**
     * Enables Push notifications  UA
     */
    @Override
    public void enablePushNotifications() {
        // Sets the same two flags that disablePushNotification clears, without repeating the
        // factory setup done in initialize.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        UAirship.shared().getPushManager().setPushEnabled(true);
    }

    /**
     * Disables Push notifications  UA
     */
    @Override
    public void disablePushNotification() {
        // Both flags are cleared. enablePushNotifications restores both flags.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        UAirship.shared().getPushManager().setPushEnabled(false);
    }

    /**
     * Clears notifications on Home Screen
     */
    @Override
    public void clearNotifications() {
        // Cancels every notification this app shows, not only Airship ones.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * API call to unregister UA token
     */
    private void unregisterPushNotification(Runnable onAnswered) {
        AuthInfo authInfo = AuthInfo.getAuthInfo();
        // With no auth info the server is skipped, but onAnswered still runs; it also runs after
        // both a success and an error response.
        if (authInfo != null) {
            String channelId = UAirship.shared().getPushManager().getChannelId();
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
