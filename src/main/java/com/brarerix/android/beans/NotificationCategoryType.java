/*
 * Enum of notification categories, each carrying a short label and a longer description passed to
 * its constructor; declaration order fixes the ordinal values and the order that values() returns.
 */
package com.brarerix.android.beans;

public enum NotificationCategoryType {
    PLATFORM_ANNOUNCEMENT("Brarerix Announcements", "Important announcements about Brarerix"),
    PLATFORM_USER_MESSAGE("Direct Messages", "Messages sent to you directly by other users"),
    INBOUND("Inbound", "Notifications pertaining to messages received"),
    OUTBOUND("Outbound", "Notifications pertaining to messages sent"),
    SAM("Social Assets", "Notifications related to Social Asset Management"),
    LISTENING("Listening", "Notifications pertaining Listening"),
    ADVERTISING("Ads", "Notifications related to Ads"),
    UNIVERSAL_CASE_MANAGEMENT("Case Management","Notifications pertaining to Case Management"),
    PLATFORM_MESSAGES("Platform Messages", "Important events related to the platform");

    /**
     * Fixed for each constant; there are no setters, so it never changes after construction.
     */
    private String label;

    private String description;

    /**
     * The first argument, named displayName, is what getLabel returns; the second is what
     * getDescription returns.
     */
    private NotificationCategoryType(String displayName, String description) {
        this.label = displayName;
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
