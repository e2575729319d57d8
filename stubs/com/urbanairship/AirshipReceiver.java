/*
 * Stand-in for Urban Airship's AirshipReceiver (not served by any registry): a BroadcastReceiver
 * that turns the push broadcasts it gets into the callbacks below.
 */
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushMessage;

/**
 * Routes push broadcasts by action to callbacks that do nothing by default.
 */
public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_CHANNEL_REGISTRATION_FAILED = "com.urbanairship.push.CHANNEL_FAILED";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_BUTTON_ID = "com.urbanairship.push.BUTTON_ID";

    public static class NotificationInfo {
        private final PushMessage mMessage;
        private final int mNotificationId;

        public NotificationInfo(PushMessage message, int notificationId) {
            mMessage = message;
            mNotificationId = notificationId;
        }

        public PushMessage getMessage() {
            return mMessage;
        }

        public int getNotificationId() {
            return mNotificationId;
        }
    }

    public static class ActionButtonInfo {
        private final String mButtonId;

        public ActionButtonInfo(String buttonId) {
            mButtonId = buttonId;
        }

        public String getButtonId() {
            return mButtonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushMessage message = new PushMessage(intent.getExtras());
        if (ACTION_PUSH_RECEIVED.equals(action)) {
            // notificationPosted is always false here, whereas the library passes whether a
            // notification was posted.
            onPushReceived(context, message, false);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationInfo info = new NotificationInfo(message, intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
            String buttonId = intent.getStringExtra(EXTRA_BUTTON_ID);
            // Either opened callback's return value is ignored here; in the library, false makes
            // it launch the app.
            if (buttonId == null) {
                onNotificationOpened(context, info);
            } else {
                onNotificationOpened(context, info, new ActionButtonInfo(buttonId));
            }
        } else if (ACTION_CHANNEL_REGISTRATION_FAILED.equals(action)) {
            onChannelRegistrationFailed(context);
        }
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }
}
