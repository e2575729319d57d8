package com.brarerix.android.beans.settings;

import java.io.Serializable;
import java.util.List;

/**
 * A category of notification events, as shown in the notification preferences.
 */
public class NotificationCategory implements Serializable {

    private String label;
    /**
     * Serializing a category writes this list, so its events must stay Serializable.
     */
    private List<NotificationEvent> notificationEvents;

    public String getLabel() {
        return label;
    }

    public List<NotificationEvent> getNotificationEvents() {
        return notificationEvents;
    }

}
