/*
 * Constants for account permission kinds, ending with an UNKNOWN value.
 */
package com.brarerix.android.beans.enums;

public enum UserAccountPermissionType {
    ALL, PUBLISH, ENGAGE, VIEW_REPORTING, CHANNEL_ACTIONS, UNKNOWN
}
