package com.brarerix.truffle.notification;

/**
 * Lifecycle hooks for push notification registration and display.
 */
public interface PushNotificationHandler {

    void initialize();
    void registerForPushNotification();
    /**
     * onAnswered runs once the server has answered the unregister; it does not run when none is sent.
     */
    void unregisterForPushNotification(Runnable onAnswered);
    void enablePushNotifications();
    void disablePushNotification();
    void clearNotifications();
}
