package com.brarerix.android.beans.settings;

import com.brarerix.android.beans.notifications.EventType;
import java.io.Serializable;

/**
 * A notification event the user may switch on or off for the mobile app.
 */
public class NotificationEvent implements Serializable {

    private EventType eventType;
    private Boolean enabled;
    private String label;
    private String desc;

    public EventType getEventType() {
        return eventType;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the boxed field, so it is null when unset, and unboxing it then throws.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * Takes a primitive, so once set the value is never null.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
