/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived checks the
 * enabled flag in PushManager, takes the message entry from the payload and strips tag-like
 * markup; sendNotification then builds a notification that opens NotificationsActivity, creating
 * its channel on Android O and later.
 */
package com.brarerix.android.notification.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brarerix.android.R;
import com.brarerix.android.ui.notifications.NotificationsActivity;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.util.Date;
import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService {

    private static final Logger LOGGER = Truffle.getLogger(PushMessagingService.class);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The flag is off only after setNotificationEnabled(false); in that case the message is
        // logged and dropped.
        if (!PushManager.shared().isNotificationEnabled()) {
            LOGGER.LOGD("Push Notification is disabled");
        } else {
            Map<String, String> data = remoteMessage.getData();
            String msg = data.get("message");
            if (msg == null) {
                LOGGER.LOGD("Push message has no message entry");
                return;
            }
            // Strips anything between angle brackets, lazily matched; for example "<b>Hi</b>
            // there" becomes "Hi there". Payloads without a "message" key are skipped above.
            msg = msg.replaceAll("\\<.*?\\>", "");
            sendNotification(msg);
        }
    }

    private void sendNotification(String msg) {
        Intent intent = new Intent(this, NotificationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and the same intent give every notification an equal PendingIntent
        // identity; FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        long time = new Date().getTime();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.brarerix.android.CHANNEL_NOTIFICATION")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Brarerix")
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setWhen(time)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Runs for every notification; the channel id must equal the one passed to the
            // builder, or the notification has no channel on Android O and later.
            notificationManager.createNotificationChannel(new android.app.NotificationChannel("com.brarerix.android.CHANNEL_NOTIFICATION",
                    getString(R.string.brarerix_notofcation_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Derives the id from the current second: for example 1,500,000,000,000 ms gives
        // 1,500,000,000, below Integer.MAX_VALUE so kept as is; two messages in the same second
        // share an id and the later replaces the earlier.
        int id = (int) ((time / 1000L) % Integer.MAX_VALUE);
        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
    }
}
