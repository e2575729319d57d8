/*
 * Holds a notification's text together with the audience it targets. The audience is given either
 * by the all-users flag or by id sets and a map from partner id to user ids. A second flag records
 * whether explicit mark-as-read is asked for.
 */
package com.brarerix.android.api.dto;

import java.util.Map;
import java.util.Set;

public class GroupNotificationDTO {
    /**
     * Starts false; the id sets and the map start null rather than empty until their setters run.
     */
    private boolean allUsers = false;
    private Set<Long> partnerIds;
    private Set<Long> clientIds;
    private Set<String> userGroupIds;
    private Set<String> clientGroupIds;
    /**
     * Maps each Long partner id to a set of Long user ids.
     */
    private Map<Long, Set<Long>> partnerToUserIds;
    private String notification;
    /**
     * Starts false and changes only through setExplicitMarkAsRead.
     */
    private boolean explicitMarkAsRead=false;

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public Set<Long> getPartnerIds() {
        return partnerIds;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show through getPartnerIds; the
     * other collection setters behave the same way.
     */
    public void setPartnerIds(Set<Long> partnerIds) {
        this.partnerIds = partnerIds;
    }

    public Set<Long> getClientIds() {
        return clientIds;
    }

    public void setClientIds(Set<Long> clientIds) {
        this.clientIds = clientIds;
    }

    public Map<Long, Set<Long>> getPartnerToUserIds() {
        return partnerToUserIds;
    }

    public void setPartnerToUserIds(Map<Long, Set<Long>> partnerToUserIds) {
        this.partnerToUserIds = partnerToUserIds;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public boolean isExplicitMarkAsRead() {
        return explicitMarkAsRead;
    }

    public void setExplicitMarkAsRead(boolean explicitMarkAsRead) {
        this.explicitMarkAsRead = explicitMarkAsRead;
    }

    public Set<String> getUserGroupIds() {
        return userGroupIds;
    }

    public void setUserGroupIds(Set<String> userGroupIds) {
        this.userGroupIds = userGroupIds;
    }

    public Set<String> getClientGroupIds() {
        return clientGroupIds;
    }

    public void setClientGroupIds(Set<String> clientGroupIds) {
        this.clientGroupIds = clientGroupIds;
    }
}
