/*
 * Names topic attributes, each with a display label and a field id.
 */
package com.brarerix.android.beans.reporting;

public enum TopicDimension {
    // QTopic Settings
    TOPIC_GROUP ("Topic Group"),
    LANGUAGE ("Language", "lng"),
    COUNTRY ("Country"),


    // QTopic Keyword Filters
    LISTENING_MEDIA ("Data Source","listeningMedia"),

    // QTopic Global Filter Criteria
    DATA_FETCH_ENABLED ("Data Fetch Enabled"),
    BLOCKED_DOMAINS ("Blocked Urls"),
    BLOCKED_PARTNER_PROFILE_LIST ("Blocked Partner ProfileList"),
    BLOCKED_CLIENT_PROFILE_LIST ("Blocked Client ProfileList"),
    INCLUSIVE_DOMAINS ("Inclusive Urls"),
    INCLUSIVE_PARTNER_PROFILE_LIST ("Inclusive Partner ProfileList"),
    INCLUSIVE_CLIENT_PROFILE_LIST ("Inclusive Client ProfileList"),

    // Qtopic Administration
    OWNER_USER_ID ("Owner"),
    CLIENT_ID ("Client"),
    TAG ("Tag"),
    CREATED_TIME ("Created Time"),

    NONE ("none");
    private final String fieldId;
    private final String displayName;

    /**
     * Uses the constant's own name as the field id, so COUNTRY maps to "COUNTRY". Only LANGUAGE
     * and LISTENING_MEDIA give a different id, through the two-argument constructor.
     */
    TopicDimension(String displayName) {
        this.fieldId = this.name();
        this.displayName = displayName;
    }

    /**
     * The display name comes first and the field id second; for example, LANGUAGE gets the label
     * "Language" and the field id "lng".
     */
    TopicDimension(String displayName, String fieldId) {
        this.displayName = displayName;
        this.fieldId = fieldId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
