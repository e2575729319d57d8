/*
 * Builds the system notification Airship shows for each push: the alert text with tag-like markup
 * stripped, used as content text and expandable body under a fixed title, with timestamp and
 * auto-cancel set. On Android O and later it first creates a channel with lights and vibration;
 * older versions set the default notification sound on the builder instead.
 */
package com.brarerix.android.notification.ua;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import com.brarerix.android.R;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Date;

public class UANotificationFactory extends NotificationFactory {

    public UANotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {

        // Uses the Airship application context rather than the context given to the constructor.
        Context ctx = UAirship.getApplicationContext();
        String msg = message.getAlert();
        // Removes each shortest span from '<' to '>', the same stripping the Firebase path
        // applies.
        msg = msg.replaceAll("\\<.*?\\>", "");
        long time = new Date().getTime();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(ctx);
            builder = new Notification.Builder(ctx, "com.brarerix.android.CHANNEL_NOTIFICATION");
        } else {
            builder = new Notification.Builder(ctx);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        builder.setContentTitle("Brarerix")
                .setContentText(msg)
                .setStyle(new Notification.BigTextStyle().bigText(msg))
                .setSmallIcon(R.drawable.icon)
                .setWhen(time)
                .setAutoCancel(true);

        Notification notification = builder.build();
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        CharSequence name = context.getString(R.string.brarerix_notofcation_channel_name);
        String description = context.getString(R.string.sprinkr_notification_descriptions);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel("com.brarerix.android.CHANNEL_NOTIFICATION", name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        // Android vibration pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate
        // 1000.
        mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        mChannel.enableVibration(true);
        notificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public int getNextId(PushMessage message) {
        // Returns 0 for every message, giving all messages one shared notification id.
        return 0;
    }
}
