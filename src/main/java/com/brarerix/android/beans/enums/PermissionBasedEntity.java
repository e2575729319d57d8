/*
 * Ties each kind of entity to the fixed set of PermissionType actions that apply to it, and turns
 * entity names given as strings into constants. Each constant passes its actions to the varargs
 * constructor, which stores them as an array, and permissionTypes() hands that array back.
 * getPermissionBasedEntity looks up a name by exact constant name. When that lookup fails, it logs
 * the error and falls back to UNKNOWN, so callers never receive null.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

public enum PermissionBasedEntity {
    /**
     * The order of the actions listed here is the order of the array that permissionTypes()
     * returns for the constant.
     */
    MEDIA_ASSET(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.VIEW_DETAILED,
            PermissionType.COMMENT,
            PermissionType.EXPORT,
            PermissionType.DOWNLOAD,
            PermissionType.POST,
            PermissionType.SUGGEST,
            PermissionType.MANAGE_FEATURED_CURATION,
            PermissionType.LOCK,
            PermissionType.MANAGE_NOTIFICATION_CONFIG
    ),
    USER(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    APPROVAL_PATH(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    MONITORING_DASHBOARDS(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.CREATE_COLUMN,
            PermissionType.EDIT_COLUMN,
            PermissionType.DELETE_COLUMN,
            PermissionType.EXPORT_COLUMN,
            PermissionType.SHARE
    ),
    /**
     * COMMUNITY uses product- and news-scoped actions rather than plain CREATE, EDIT and DELETE,
     * so those three are absent from its array while VIEW is present.
     */
    COMMUNITY(
            PermissionType.VIEW,
            PermissionType.CREATE_PRODUCT,
            PermissionType.EDIT_PRODUCT,
            PermissionType.DELETE_PRODUCT,
            PermissionType.CREATE_NEWS,
            PermissionType.EDIT_NEWS,
            PermissionType.DELETE_NEWS
    ),
    REPORTING_DASHBOARDS(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.EXPORT,
            PermissionType.SHARE,
            PermissionType.CLONE,
            PermissionType.LOCK,
            PermissionType.CREATE_WIDGET,
            PermissionType.EDIT_WIDGET,
            PermissionType.DELETE_WIDGET,
            PermissionType.EXPORT_WIDGET,
            PermissionType.CLONE_WIDGET,
            PermissionType.LOCK_WIDGET,
            PermissionType.CHANGE_WIDGET_CHART
    ),
    /**
     * REPORTING_SETTINGS lists only these two settings actions and has no VIEW entry.
     */
    REPORTING_SETTINGS(
            PermissionType.CUSTOM_METRICS,
            PermissionType.SCHEDULED_REPORTS
    ),
    AUDIENCE_PROFILE(
            PermissionType.VIEW,
            PermissionType.EXPORT
    ),
    SOCIAL_APPS(
            PermissionType.VIEW
    ),
    ACCOUNT(
            PermissionType.VIEW,
            PermissionType.SHARE
    ),
    ENGAGEMENT(
            PermissionType.REPLY
    ),
    CAMPAIGN(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.SUGGEST,
            PermissionType.MANAGE_CAMPAIGN_EVENTS,
            PermissionType.MANAGE_VISIBILITY
    ),
    CUSTOM_FIELD(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT
    ),
    OUTBOUND_MESSAGE(
            PermissionType.VIEW
    ),
    PLANNER(
            PermissionType.VIEW,
            PermissionType.SHARE,
            PermissionType.MANAGE_POST_COLORS
    ),
    PROFILE_LIST(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    QUEUE(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    RULE_ENGINE(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.ENABLE
    ),
    ACCOUNT_GROUP(
            PermissionType.MANAGE
    ),
    USER_GROUP(
            PermissionType.MANAGE
    ),
    CLIENT_GROUP(
            PermissionType.MANAGE
    ),
    LISTENING_DASHBOARDS(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.EXPORT,
            PermissionType.SHARE,
            PermissionType.CREATE_WIDGET,
            PermissionType.EDIT_WIDGET,
            PermissionType.DELETE_WIDGET,
            PermissionType.EXPORT_WIDGET
    ),
    LISTENING_SETTINGS(
            PermissionType.VIEW,
            PermissionType.CREATE_TOPIC,
            PermissionType.EDIT_TOPIC,
            PermissionType.DELETE_TOPIC,
            PermissionType.CREATE_GROUP,
            PermissionType.EDIT_GROUP,
            PermissionType.DELETE_GROUP,
            PermissionType.SHARE_GROUP,
            PermissionType.SCHEDULE_REPORT,
            PermissionType.CUSTOM_SOURCES
    ),
    INSTALLED_APP(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    /**
     * Entities with a single action are written on one line. Each still yields a one-element
     * array.
     */
    TOOLS(PermissionType.VIEW),
    CURATION_DASHBOARDS(PermissionType.VIEW),
    CONTENT_LIST(PermissionType.VIEW),
    SUPPORT_TAB(PermissionType.VIEW),
    QUEUES_WORKFLOW(PermissionType.VIEW),
    ANNOUNCEMENT_BANNER(PermissionType.MANAGE),
    COMMAND_CENTER_DASHBOARDS(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE,
            PermissionType.SHARE,
            PermissionType.CREATE_WIDGET,
            PermissionType.EDIT_WIDGET,
            PermissionType.DELETE_WIDGET,
            PermissionType.EDIT_THEME,
            PermissionType.CREATE_PLAYLIST,
            PermissionType.EDIT_PLAYLIST,
            PermissionType.DELETE_PLAYLIST
    ),
    VANITY_URL(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    URL_SHORTNER(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    CASE_MANAGEMENT(
            PermissionType.CREATE_CASE,
            PermissionType.CREATE_LEAD,
            PermissionType.CREATE_OPPORTUNITY,
            PermissionType.CREATE_CONTACT,
            PermissionType.CREATE_TASK
    ),
    JUNIT_ASSET_FOR_TEST(PermissionType.VIEW),
    /**
     * No arguments reach the varargs constructor here, so it receives a zero-length array, not
     * null, and permissionTypes() returns an empty array.
     */
    PAID_REPORTING(/*no PermissionType here*/),
    CASE(
            PermissionType.VIEW,
            PermissionType.CREATE,
            PermissionType.EDIT,
            PermissionType.DELETE
    ),
    PAID_MANAGER(PermissionType.IMPORT, PermissionType.EXPORT, PermissionType.DELETE, PermissionType.EDIT, PermissionType.VIEW),
    /**
     * UNKNOWN also gets an empty array. It is the value getPermissionBasedEntity returns for any
     * name it cannot resolve.
     */
    UNKNOWN;

    /**
     * Set once per constant in the constructor, to the array Java builds from that constant's
     * varargs list.
     */
    private PermissionType[] permissionTypes;

    /**
     * Runs once for each constant when the enum class is initialised.
     */
    PermissionBasedEntity(PermissionType...permissionTypes) {
        this.permissionTypes = permissionTypes;
    }

    /**
     * Returns the array stored at construction, not a copy, so every caller of a given constant
     * shares one array.
     */
    public PermissionType[] permissionTypes() { return this.permissionTypes; }

    /**
     * The match is exact and case-sensitive on the constant name. For example, "USER" gives USER,
     * while "user", "" or null each log an error and give UNKNOWN.
     */
    public static PermissionBasedEntity getPermissionBasedEntity(String entity) {
        PermissionBasedEntity permissionBasedEntity = null;
        try {
            // Enum.valueOf throws IllegalArgumentException for a name with no matching constant
            // and NullPointerException for a null name. Both are caught below.
            permissionBasedEntity = Enum.valueOf(PermissionBasedEntity.class, entity);
        }
        catch (Exception ex) {
            // The logger is fetched only on this failure path.
            Logger LOGGER = Truffle.getLogger("PermissionBasedEntity");
            LOGGER.LOGE("ERR: permissionBasedEntity - " + entity + "\t" + ex.getMessage());
        }

        // valueOf never returns null, so null here means the lookup threw.
        if (permissionBasedEntity == null)
            permissionBasedEntity = PermissionBasedEntity.UNKNOWN;

        return permissionBasedEntity;
    }
}
