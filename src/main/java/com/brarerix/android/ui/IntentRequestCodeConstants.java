/*
 * Int request codes, each named for a screen that is opened for a result; a caller matches the
 * returned code against these to know which screen answered. Every value is distinct, and the
 * values run from 1 to 70 with 13 and 30 unused, so a new code must not repeat one already taken.
 */
package com.brarerix.android.ui;

public class IntentRequestCodeConstants {

    /**
     * Message detail screen; 1 is the lowest code.
     */
    public static final int REQUEST_CODE_OPEN_MESSAGE_DETAIL = 1;

    /**
     * Codes 2 to 12 cover message and profile property, campaign, filter, tag and login
     * environment pickers.
     */
    public static final int REQUEST_CODE_ACCOUNT_SELECTION_FILTER = 2;
    public static final int REQUEST_CODE_OPEN_DEFAULT_MESSAGE_WORKFLOW_PROPERTIES = 3;
    public static final int REQUEST_CODE_OPEN_MESSAGE_CUSTOM_PROPERTIES = 4;
    public static final int REQUEST_CODE_OPEN_PROFILE_CUSTOM_PROPERTIES = 5;
    public static final int REQUEST_CODE_OPEN_PROFILE_LISTS = 6;
    public static final int REQUEST_CODE_OPEN_CAMPAIGNS_FOR_DEFAULT_CAMPAIGN = 7;
    public static final int REQUEST_CODE_OPEN_CHANNEL_MESSAGES_FILTER = 8;
    public static final int REQUEST_CODE_OPEN_MESSAGE_TAGS_LIST = 9;
    public static final int REQUEST_CODE_OPEN_PROFILE_TAGS_LIST = 10;
    public static final int REQUEST_CODE_SWITCH_LOGIN_ENVIRONMENT = 11;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_ACCOUNT_SELECTION_LIST = 12;
    /**
     * 13 is skipped; codes 14 to 22 cover the publishing pickers and the publishing screens.
     */
    public static final int REQUEST_CODE_OPEN_PUBLISHING_CAMPAIGN_SELECTION_LIST = 14;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_URL_SHORTENER_SELECTION_LIST = 15;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_TAGS_SELECTION_LIST = 16;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_WORKLFOW_PROPERTIES = 17;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_APPROVAL_OPTION = 18;
    public static final int REQUEST_CODE_OPEN_PUBLISH_LITE = 19;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_APPROVAL_PATHS = 20;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_APPROVER_USERS = 21;
    public static final int REQUEST_CODE_OPEN_PUBLISHING = 22;
    /**
     * Codes 23 to 26 are used when picking or capturing a photo or video.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA_PHOTO = 23;
    public static final int REQUEST_CODE_OPEN_CAMERA_VIDEO = 24;
    public static final int REQUEST_CODE_OPEN_IMAGE_GALLERY = 25;
    public static final int REQUEST_CODE_OPEN_VIDEO_GALLERY = 26;
    public static final int REQUEST_CODE_OPEN_CUSTOM_URLS = 27;
    public static final int REQUEST_CODE_OPEN_MACRO_LIST = 28;
    /**
     * The highest code before the gap at 30.
     */
    public static final int REQUEST_CODE_OPEN_NOTIFICATION_DETAIL = 29;

    /**
     * 31 follows the unused 30.
     */
    public static final int REQUEST_CODE_CLIENT_SWITCH = 31;
    /**
     * Codes 32 to 48 cover the filter, selection and asset screens named by each constant.
     */
    public static final int REQUEST_CODE_FILTER_SAM = 32;
    public static final int REQUEST_CODE_OPEN_SAM_CAMPAIGN_SELECTION_LIST = 33;
    public static final int REQUEST_CODE_OPEN_STATUS_SELECTION_LIST = 34;
    public static final int REQUEST_CODE_OPEN_RESTRICTED_SELECTION_LIST = 35;
    public static final int REQUEST_CODE_INPUT_TAGS = 36;
    public static final int REQUEST_CODE_SAM_DETAIL_SCREEN = 37;
    public static final int REQUEST_CODE_OPEN_ASSET_CUSTOM_PROPERTIES = 38;
    public static final int REQUEST_CODE_OPEN_ASSET_VISIBILITY_OPTION = 39;
    public static final int REQUEST_CODE_OPEN_ASSET_EDIT_SCREEN = 40;
    public static final int REQUEST_CODE_OPEN_CAMPAIGNS_FOR_DEFAULT_CAMPAIGN_REPLY = 41;
    public static final int REQUEST_CODE_OPEN_PUBLISHING_MULTIPLE_ACCOUNT_SELECTION_LIST = 42;
    public static final int REQUEST_CODE_SELECT_ASSET_FROM_SAM = 43;
    public static final int REQUEST_CODE_PUBLISHING_TARGETING_ASSET = 44;
    public static final int REQUEST_CODE_PUBLISHING_GATING_ASSET = 45;
    public static final int REQUEST_CODE_OPEN_GPLUS_ACTIVITY = 46;
    public static final int REQUEST_CODE_OPEN_GPLUS_UPDATE_ACTIVITY = 47;
    public static final int REQUEST_CODE_SELECT_TARGETING_ASSET_FROM_PRESET = 48;
    public static final int REQUEST_CODE_OPEN_SUGGESTION_EDIT_ACTIVITY = 49;
    public static final int REQUEST_CODE_OPEN_NEW_SUGGESTION_ACTIVITY = 50;
    /**
     * Codes 51 to 55 cover column configuration screens.
     */
    public static final int REQUEST_CODE_OPEN_COLUMN_CONFIG_ACCOUNT_SELECTION_ACTIVITY = 51;
    public static final int REQUEST_CODE_OPEN_COLUMN_CONFIG_DETAIL_ACTIVITY = 52;
    public static final int REQUEST_CODE_OPEN_NEW_COLUMN_CONFIG_ACTIVITY = 53;
    public static final int REQUEST_CODE_OPEN_CHANNEL_LIST_SELECTION_ACTIVITY = 54;
    public static final int REQUEST_CODE_OPEN_COLUMN_CONFIG_DASHBOARD_SELECTION_ACTIVITY = 55;

    /**
     * Codes 56 to 66 cover the reporting and listening option screens.
     */
    public static final int REQUEST_CODE_OPEN_REPORTING_WIDGET_ACTIVITY = 56;
    public static final int REQUEST_CODE_OPEN_WIDGET_FILTER_ACTIVITY = 57;
    public static final int REQUEST_CODE_OPEN_REPORTING_TIME_RANGE_ACTIVITY = 58;
    public static final int REQUEST_CODE_OPEN_REPORTING_TIME_ZONE_ACTIVITY = 59;
    public static final int REQUEST_CODE_OPEN_REPORTING_COUNTRY_TIME_ZONE_ACTIVITY = 60;
    public static final int REQUEST_CODE_OPEN_REPORTING_CUSTOM_TIME_RANGE_ACTIVITY = 61;
    public static final int REQUEST_CODE_OPEN_REPORTING_AGGREGATION_INTERVAL_ACTIVITY = 62;
    public static final int REQUEST_CODE_OPEN_REPORTING_DRILL_DOWN_ACTIVITY = 63;
    public static final int REQUEST_CODE_OPEN_REPORTING_DRILL_DOWN__VIEW_ACTIVITY = 64;
    public static final int REQUEST_CODE_OPEN_REPORTING_DETAIL_ACTIVITY = 65;
    public static final int REQUEST_CODE_OPEN_LISTENING_GROUPING_SORTING_OPTIONS_ACTIVITY = 66;
    public static final int REQUEST_CODE_OPEN_ACCOUNT_SELECTION = 67;
    /**
     * Codes 68 and 69 cover universal case property screens.
     */
    public static final int REQUEST_CODE_OPEN_DEFAULT_UNIVERSAL_CASE_WORKFLOW_PROPERTIES = 68;
    public static final int REQUEST_CODE_OPEN_UNIVERSAL_CASE_CUSTOM_PROPERTIES = 69;
    /**
     * The highest code in use, named for the configuration refresh screen, which returns RESULT_OK
     * or RESULT_CANCELED.
     */
    public static final int REQUEST_CODE_REFRESH_CLIENT_CONFIGURATION = 70;
}
