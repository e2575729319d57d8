/*
 * Enumerates the asset categories an approval can apply to, from accounts, queues and messages to
 * dashboards, rules and users. The constants carry no fields or methods, so each is told apart
 * only by its name and declared order; reordering changes ordinal() values, and renaming changes
 * what valueOf accepts and name() returns.
 */
package com.brarerix.android.beans.approval;

/**
 * AssetClass
 */
public enum AssetClass {
    ACCOUNT,
    QUEUE,
    CLIENT_QUEUE,
    PARTNER_QUEUE,
    TEMPLATE,
    VERSION,
    WIDGET,
    LIBRARY_WIDGET,
    MESSAGE,
    MESSAGE_WORKFLOW,
    PROFILE,

    /**
     * Indicates assets which are special/unique/ that needed to be classified separately
     * like bootstrap assets etc.
     */
    FEATURE,
    GEO_TARGETING_RULE,
    MEDIA_ASSET,
    ACTION,
    RULE,
    USER,
    CLIENT,
    PARTNER,
    FAQ,
    SOCIAL_FEEDBACK,
    CAMPAIGN,
    CUSTOM_FIELD,
    OUTBOUND_MESSAGE,
    PROFILE_WORKFLOW,
    PROFILE_LIST,
    USER_GROUP,
    ACCOUNT_GROUP,
    WEB_ANALYTICS,
    FILTER,
    UNIVERSAL_MESSAGE,
    INBOUND_MESSAGE_SOURCE,
    PUBLISHED_MESSAGE,
    PERSISTENT_SEARCH,
    SOCIAL_STREAM,
    JUNIT_ASSET_FOR_TEST,
    ROLES_AND_PERMISSIONS,
    USER_ROLES,
    APPROVAL_PATH,
    APPROVAL_QUEUE,
    TASK,
    MONITORING_DASHBOARDS,
    REPORTING_DASHBOARDS,
    AUDIENCE_PROFILE,
    POST,
    SOCIAL_APPS,
    CUSTOM_URL,
    OUTBOUND,
    CUSTOM_WIDGET_TEMPLATE,
    PLANNER,
    ENGAGEMENT,
    RULE_ENGINE
}
