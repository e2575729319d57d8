/*
 * Lists every action a permission can name, and converts strings to these constants. Lookup
 * failures log an error and fall back to UNKNOWN, the same way PermissionBasedEntity handles bad
 * entity names.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.io.Serializable;

/**
 * java.lang.Enum already implements Serializable, so this clause adds no behaviour of its own.
 */
public enum PermissionType implements Serializable {
    VIEW,
    VIEW_DETAILED,
    VIEW_COMMENT,
    VIEW_AUDIT_LOGS,
    VIEW_POST,
    VIEW_SUGGESTIONS,
    LIST,
    CREATE,
    CREATE_BULK,
    EDIT,
    DELETE,
    DOWNLOAD,
    MANAGE_WIDGET,
    TAKE_SNAPSHOT,
    COPY,
    SHARE,
    INSTALL,
    MOVE,
    CLONE,
    CREATE_VERSION,
    CAN,
    MANDATORY,
    POST_EDIT,
    CANNED_REPLY,
    MANAGE_CONTENT_SUGGESTION,
    COMMENT,
    VIEW_STATS,
    EXPORT,
    IMPORT,
    POST,
    CREATE_COLUMN,
    EDIT_COLUMN,
    DELETE_COLUMN,
    CREATE_WIDGET,
    EDIT_WIDGET,
    DELETE_WIDGET,
    EXPORT_WIDGET,
    CLONE_WIDGET,
    LOCK_WIDGET,
    CHANGE_WIDGET_CHART,
    EDIT_THEME,
    CREATE_PLAYLIST,
    EDIT_PLAYLIST,
    DELETE_PLAYLIST,
    REPLY,
    EXPORT_COLUMN,
    ENABLE,
    MANAGE,
    SUGGEST,
    MANAGE_FEATURED_CURATION,
    MANAGE_POST_COLORS,
    MANAGE_CAMPAIGN_EVENTS,
    LOCK,
    CREATE_TOPIC,
    EDIT_TOPIC,
    DELETE_TOPIC,
    CREATE_GROUP,
    EDIT_GROUP,
    DELETE_GROUP,
    SHARE_GROUP,
    SCHEDULE_REPORT,
    CUSTOM_SOURCES,
    MANAGE_VISIBILITY,
    MANAGE_NOTIFICATION_CONFIG,
    CREATE_PRODUCT,
    EDIT_PRODUCT,
    DELETE_PRODUCT,
    CREATE_NEWS,
    EDIT_NEWS,
    DELETE_NEWS,
    CREATE_CASE,
    CREATE_OPPORTUNITY,
    CREATE_TASK,
    CREATE_LEAD,
    CREATE_CONTACT,
    CUSTOM_METRICS,
    SCHEDULED_REPORTS,
    CREATE_SAM_EXTENSION_REQUEST,
    LIKE,
    HIDE,
    ARCHIVE,
    /**
     * UNKNOWN is the fallback returned by getPermissionType and does not appear in any
     * PermissionBasedEntity list.
     */
    UNKNOWN;

    /**
     * Exact, case-sensitive name match. For example, "EXPORT" gives EXPORT, while "export" or null
     * logs the exception message and gives UNKNOWN.
     */
    public static PermissionType getPermissionType(String permissionTypeStr) {
        PermissionType permissionType = null;
        try {
            permissionType = Enum.valueOf(PermissionType.class, permissionTypeStr);
        }
        catch (Exception ex) {
            Logger LOGGER = Truffle.getLogger("PermissionType");
            LOGGER.LOGE("ERR: permissionType - " + permissionTypeStr + "\t" + ex.getMessage());
        }

        // Still null only when Enum.valueOf threw above, since it never returns null.
        if (permissionType == null)
            permissionType = PermissionType.UNKNOWN;

        return permissionType;
    }

}
