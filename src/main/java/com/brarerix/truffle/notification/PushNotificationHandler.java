package com.brarerix.truffle.notification;

/**
 * Lifecycle hooks for push notification registration and display.
 */
public interface PushNotificationHandler {

    void initialize();
    void registerForPushNotification();
    void unregisterForPushNotification();
    void enablePushNotifications();
    void disablePushNotification();
    void clearNotifications();
}
