/*
 * Decides whether the current user may perform actions, in two separate ways. Per-account checks
 * match the account's permission strings against the names of UserAccountPermissionType constants,
 * where ALL grants every listed action. Role-based checks consult BootstrapUtil: a super user is
 * allowed everything. Otherwise the client configuration's permissions map, keyed by entity name
 * and holding permission type names, decides.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class PermissionUtil {
    /**
     * Each per-account check passes ALL plus the specific type, so holding either one is enough; a
     * null account is refused.
     */
    public static boolean canEngage(Account account) {
        return hasPermission(account, EnumSet.of(UserAccountPermissionType.ALL, UserAccountPermissionType.ENGAGE));
    }

    public static boolean canPublish(Account account) {
        return hasPermission(account, EnumSet.of(UserAccountPermissionType.ALL, UserAccountPermissionType.PUBLISH));
    }

    public static boolean canPerformChannelActions(Account account) {
        return hasPermission(account, EnumSet.of(UserAccountPermissionType.ALL, UserAccountPermissionType.CHANNEL_ACTIONS));
    }

    public static boolean hasPermission(Account account, Set<UserAccountPermissionType> permissionType) {
        if (account != null) {
            return hasAnyPermission(account.getUserPermissions(), permissionType);
        } else {
            return false;
        }
    }

    /**
     * Compares each enum's name() against the raw strings, so a string differing in case does not
     * match. The loop stops at the first hit. An empty user permission set, or an empty set of
     * wanted types, yields false.
     */
    private static boolean hasAnyPermission(Set<String> userPermissions, Set<UserAccountPermissionType> permissionType) {
        boolean hasPermission = false;

        if (!CollectionUtils.isEmpty(userPermissions)) {
            for (UserAccountPermissionType permission : permissionType) {
                if (userPermissions.contains(permission.name())) {
                    hasPermission = true;
                    break;
                }
            }
        }

        return hasPermission;
    }

    // Role based permissions
    public static boolean canEngage() {
        // The role-based engage check requires REPLY on ENGAGEMENT, unlike the account overload
        // above.
        return hasPermission(PermissionBasedEntity.ENGAGEMENT, PermissionType.REPLY);

    }

    public static boolean canPublish() {
        // Publishing access here means VIEW permission on OUTBOUND_MESSAGE.
        return hasPermission(PermissionBasedEntity.OUTBOUND_MESSAGE, PermissionType.VIEW);
    }

    public static boolean isNotificationEnabled() {
        return BootstrapUtil.isNotificationModuleEnabled();
    }

    /**
     * Needs both the module switch and VIEW on MEDIA_ASSET. When the module is off, short-circuit
     * evaluation skips the permission lookup.
     */
    public static boolean isSAMEnabled() {        return BootstrapUtil.isSAMModuleEnabled() && canAccessModule(PermissionBasedEntity.MEDIA_ASSET);       }

    public static boolean canAccessModule(PermissionBasedEntity permissionBasedEntity) {
        return hasPermission(permissionBasedEntity, PermissionType.VIEW);
    }

    public static boolean hasLikePermission() {
        return hasPermission(PermissionBasedEntity.ENGAGEMENT, PermissionType.LIKE);
    }

    public static boolean hasDeletePermission() {
        return hasPermission(PermissionBasedEntity.ENGAGEMENT, PermissionType.DELETE);
    }

    public static boolean hasHidePermission() {
        return hasPermission(PermissionBasedEntity.ENGAGEMENT, PermissionType.HIDE);
    }

    public static boolean hasArchivePermission() {
        return hasPermission(PermissionBasedEntity.ENGAGEMENT, PermissionType.ARCHIVE);
    }

    /**
     * Super-user status is checked first and overrides the map entirely. A missing client
     * configuration, a null map or an entity absent from the map all deny.
     */
    public static boolean hasPermission(PermissionBasedEntity permissionBasedEntity, PermissionType permissionTypeToCheck) {
        boolean isAllowed = false;
        if (BootstrapUtil.isSuperUser()) {
            isAllowed = true;
        } else {
            ClientConfiguration clientConfig = BootstrapUtil.getClientConfig();
            if (clientConfig != null) {
                Map<String, Set<String>> permissions = clientConfig.getPermissions();
                if (permissions != null && permissions.containsKey(permissionBasedEntity.name())) {
                    Set<String> permissionTypes = permissions.get(permissionBasedEntity.name());
                    isAllowed = permissionTypes.contains(permissionTypeToCheck.name());
                }
            }
        }
        return isAllowed;
    }
}
