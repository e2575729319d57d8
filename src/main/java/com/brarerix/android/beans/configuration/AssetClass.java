/*
 * Lists the kinds of asset the configuration beans can refer to, grouped by product area, each
 * with a label for display. Constants built with a string keep it as their label. The rest use the
 * no-argument constructor and fall back to their constant name through getDisplayName. AssetType
 * points at these constants to pair a single-asset class with its group class, and uses UNKNOWN
 * for anything unmapped.
 */
package com.brarerix.android.beans.configuration;

import com.brarerix.truffle.util.TextUtils;

/**
 * Ordinals follow declaration order, so inserting a constant anywhere but the end shifts the
 * ordinal of every constant after it.
 */
public enum AssetClass {

    /********** ENTITY ***********/
    ACCOUNT(
        "Account"
    ),

    USER(
        "User"
    ),

    CLIENT(
        "Client"
    ),

    /***** ENTITY GROUPS********/
    ACCOUNT_GROUP,

    /**
     * Group counterpart of USER: AssetType.USER returns it from getGroupAssetClass, and
     * ACCOUNT_GROUP and CLIENT_GROUP play the same part for ACCOUNT and CLIENT.
     */
    USER_GROUP,

    CLIENT_GROUP,

    /****** ANALYTICAL DIMENSION *******/
    BRAND(
        "Brand"
    ),

    /**
     * Declared without a label, so its display name is the raw constant name BRAND_GROUP, unlike
     * BRAND, which shows "Brand".
     */
    BRAND_GROUP,

    /******* BENCHMARKING ********/
    BENCHMARKING_ACCOUNT,

    BENCHMARKING_ACCOUNT_GROUP,

    BENCHMARKING_BRAND,

    BENCHMARKING_BRAND_GROUP,

    BENCHMARKING_SIGNAL,

    /******* UNIVERSAL INBOX ********/
    QUEUE,

    CLIENT_QUEUE,

    PARTNER_QUEUE,

    TEMPLATE,

    VERSION,

    WIDGET,

    MESSAGE(
        "Message"
    ),

    /**
     * The label differs from the constant name: getDisplayName returns "Case", not anything
     * derived from UNIVERSAL_CASE.
     */
    UNIVERSAL_CASE(
        "Case"
    ),

    UNIVERSAL_TASK,

    MESSAGE_WORKFLOW,

    /******* CARE ********/
    PROFILE(
        "Profile"
    ),

    FEATURE,

    GEO_TARGETING_RULE,

    /******* REPOSITORY ********/
    MEDIA_ASSET(
        "Media Asset"
    ),

    USER_GENERATED_CONTENT(
        "User Generated Content"
    ),

    UGC_APPROVAL_REQUEST,

    UGC_APPROVAL_REQUEST_CONFIG,

    /******* WORKFLOW  ********/
    ACTION,

    RULE,

    RULE_TRIGGER,

    /******* PARTNERS  ********/
    PARTNER,

    FAQ,

    SOCIAL_FEEDBACK,

    PERSONA(
        "Persona"
    ),

    CAMPAIGN(
        "Campaign"
    ),

    /******* COMMON ASSETS *********/

    CUSTOM_FIELD,

    /******* TVA  */
    OUTBOUND_MESSAGE("Outbound Message"),

    PROFILE_WORKFLOW,

    PROFILE_LIST,

    POST,

    WEB_ANALYTICS,

    /******** REPORTING ********/
    FILTER,

    UNIVERSAL_MESSAGE,

    INBOUND_MESSAGE_SOURCE,

    PUBLISHED_MESSAGE,

    PERSISTENT_SEARCH,

    SOCIAL_STREAM,

    /******* CXM PRIMITIVES **********/

    ROLES_AND_PERMISSIONS,

    USER_ROLES,

    APPROVAL_PATH,

    APPROVAL_QUEUE,

    TASK,

    REPORTING_DASHBOARDS,

    LISTENING_DASHBOARDS,

    LISTENING_WIDGET,

    LISTENING_FILTER,

    LISTENING_TOPIC,

    LISTENING_TOPIC_TEMPLATE,

    LISTENING_GROUP,

    KEYWORD_GROUP,

    DOMAINS_LIST,

    LISTENING_THEME,

    LISTENING_VOLUME_THRESHOLD_CONFIG,

    LISTENING_BLACK_LIST,

    SENTIMENT_PHRASES,

    /********** PAID MEDIA **********/

    PAID_DASHBOARDS,

    PAID_WIDGET,

    /******** SUGGESTION ENGINE */

    SUGGESTION,

    /******* COMMON ASSETS FOR UNIVERSAL INBOX **********/

    ENTITY,

    SOCIAL_APPS_SAMPLE_DATA,

    BUDGET,

    BUDGET_USAGE,

    THEME,

    TARGET_METRIC,

    ANNOTATION,

    INSTALLED_APP,

    YOUTUBE_PLAYLIST,

    PAID,
    COMMUNITY_PRODUCT,

    COMMAND_CENTER_DASHBOARD,

    COMMAND_CENTER_WIDGET,

    SOCIAL_APPS_APPLICATION,

    SOCIAL_APPS_WIDGET,

    SOCIAL_APPS_SITE,

    SOCIAL_APPS_PAGE,

    SOCIAL_APPS_VARIANT,

    SOCIAL_APPS_APPLICATION_VARIANT,

    SLIDESHOW_CONFIGURATION,

    VANITY_URL,

    URL_SHORTNER,

    /*********** PERMISSIONS ASSETS ***********/
    USER_DEFAULT_SETTING,

    CLIENT_DEFAULT_SETTING,

    DEFAULT_SETTING,

    /****** XX XX ****** ANALYTICAL DIMENSION XX XX ******/
    CUSTOM_MEASUREMENT,

    CALCULATED_DIMENSION,

    /********** PAID MEDIA **********/
    PAID_INITIATIVE("Paid Initiative"),

    AD_VARIANT("Ad Variant"),

    AD_SET("Ad Set"),

    DASHBOARD,

    MACRO,

    FUNDING_SOURCE,

    TFA,

    GUIDELINE,

    RSS_FEED,

    IDEATION,

    SOCIAL_ASSET_SAVED_SEARCH,

    CUSTOM_AUDIENCE,

    CONVERSION_PIXEL,

    AUDIENCE_SEGMENT,

    SCHEDULED_EXPORT_CONFIG,

    IDEATION_TASK,

    EVENT,

    /** CHECKLIST */
    CHECKLIST,

    ASSETS_NOTIFICATION("Assets Notification"),

    ASSOCIATE_MESSAGE,

    COMMENT,

    SPR_TASK,

    TOPIC_CLUSTER,

    TRENDING_HASHTAG,

    PAID_TRACKING_TEMPLATE,

    SITE_USER,
    SITE_USER_PROFILE,

    CONSUMER_POST,

    SOURCED_CONTENT,
    
    MATCH_SCHEDULE,
    
    TV_SCHEDULE,
    WEATHER_DETAIL,

    ENCRYPTION_KEY_MANAGEMENT,
    
    SBS_OBJECT,
    
    SSO_SERVICE_PROVIDER,

    /**
     * Fallback class; AssetType.UNKNOWN uses it for both its asset class and its group class.
     */
    UNKNOWN;


    /**
     * Label shown for the asset class; when not set, the constant's name is used instead.
     */
    private String displayName;

    /**
     * Leaves displayName null, which makes getDisplayName return name().
     */
    AssetClass() {

    }

    AssetClass(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Uses the stored label unless TextUtils.isEmpty reports it empty, in which case it uses the
     * constant name. For example, ACCOUNT gives "Account", ACCOUNT_GROUP gives "ACCOUNT_GROUP",
     * and AD_SET gives "Ad Set".
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? name() : displayName;
    }

}
