/*
 * Stand-in for Urban Airship's PushManager (not served by any registry): keeps the push switches
 * and notification factory, and this install's channel id (a random identifier made on creation).
 */
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private final String mChannelId = UUID.randomUUID().toString();
    private boolean mUserNotificationsEnabled;
    private boolean mPushEnabled;
    private NotificationFactory mNotificationFactory;

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        mNotificationFactory = factory;
    }

    public String getChannelId() {
        // Never null, unlike the library before registration completes.
        return mChannelId;
    }
}
