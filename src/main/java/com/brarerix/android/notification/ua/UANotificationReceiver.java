/*
 * Receives Airship push events: registration failures and received pushes are only logged, while
 * opening a notification, from its body or an action button, starts NotificationsActivity.
 */
package com.brarerix.android.notification.ua;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brarerix.android.ui.notifications.NotificationsActivity;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

public class UANotificationReceiver extends AirshipReceiver {

    private static final Logger LOGGER = Truffle.getLogger(UANotificationReceiver.class);

    @Override
    protected  void onChannelRegistrationFailed(Context context){
        LOGGER.LOGD("Push Registration Failed");
    }

    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        LOGGER.LOGI("Received push message. Alert: %s. posted notification:  %s ",
                message.getAlert(),
                notificationPosted);
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        LOGGER.LOGI("Notification opened. Alert: %s. NotificationId: %s ",
                notificationInfo.getMessage().getAlert(),
                notificationInfo.getNotificationId());

        Intent launch = new Intent(context, NotificationsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity context
        // such as a receiver's.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        // Returning true reports the open as handled here, with this receiver performing the
        // launch.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context,
                                           @NonNull NotificationInfo notificationInfo,
                                           @NonNull ActionButtonInfo actionButtonInfo) {
        // Logs the button id, then launches the same screen as a plain notification open, so the
        // button pressed does not change where the user lands.
        LOGGER.LOGI("Notification action button opened. Button ID: " + actionButtonInfo.getButtonId() +
                ". NotificationId: " + notificationInfo.getNotificationId());

        Intent launch = new Intent(context, NotificationsActivity.class);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }
}
