/*
 * Keeps the user's most recent choices for the messages, publishing, planner and SAM screens in
 * one mutable object that persists itself. Most setters replace a field and then pass the whole
 * object to LocalStore.saveUsageHistory, so the change is handed over at once.
 * setLastSelectedAccountIdsForChannelType and setLastSelectedCampaignForReply only change memory.
 * Getters return the stored references unchanged, except two: the planner message type falls back
 * to SCHEDULED and the SAM sort key to createdTime when unset. UsageUtil loads this object from
 * LocalStore and delegates to it.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SortKey;
import com.brarerix.android.ui.planner.PlannerMessageType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This classes holds historical information about usage of certain sections of
 * the app
 *
 */
public class UsageHistory {

    /**
     * Each list field holds the reference passed to its setter and is null until first set. A
     * caller that changes a list afterwards therefore changes what this object holds.
     */
    private List<Long> lastSelectedUsersForMessages;
    private List<Long> lastSelectedAccountsForMessages;
    private List<Long> lastSelectedMessageTypes;
    private List<AccountType> supportedAccountTypes;

    private List<Long>                      lastSelectedAccountIdsForpublishing;
    /**
     * Holds one account id list per ChannelType. The map itself stays null until the first
     * setLastSelectedAccountIdsForChannelType call creates it.
     */
    private Map<ChannelType, List<Long>>    lastSelectedAccountIdsForChannelType;
    private String                          lastSelectedCampaignForPublishing;
    private String                          lastSelectedCampaignForReply;
    private String                          lastSelectedUrlShortnerForPublishing;
    private List<String>                    lastUsedTags;

    private PlannerMessageType      lastSelectedMessageTypeForPlanner;
    private List<Long>              lastSelectedAccountsForPlanner;

    private List<SearchFacetResponse> lastSelectedFilterForSAM;
    /**
     * SAM sort order, null until it is set or until getLastSelectedSortKeyForSAM first reads it
     * and fills in createdTime.
     */
    private SortKey sortKey;


    public List<Long> getLastSelectedUsersForMessages() {
        return lastSelectedUsersForMessages;
    }

    public List<Long> getLastSelectedAccountsForMessages() {
        return lastSelectedAccountsForMessages;
    }

    public List<Long> getLastSelectedMessageTypes() {
        return lastSelectedMessageTypes;
    }

    public List<AccountType> getSupportedAccountTypes() {
        return supportedAccountTypes;
    }

    /**
     * Setters of this form assign first and save second, so the object handed to LocalStore
     * already carries the new value.
     */
    public void setLastSelectedUsersForMessages(List<Long> lastSelectedUsersForMessages) {
        this.lastSelectedUsersForMessages = lastSelectedUsersForMessages;
        saveUsageHistory();
    }

    public void setLastSelectedAccountsForMessages(List<Long> currentlySelectedAccountsForMessages) {
        lastSelectedAccountsForMessages = currentlySelectedAccountsForMessages;
        saveUsageHistory();
    }

    public void setLastSelectedMessageTypes(List<Long> currentlySelectedMessageTypes) {
        lastSelectedMessageTypes = currentlySelectedMessageTypes;
        saveUsageHistory();
    }

    public void setSupportedAccountTypes(List<AccountType> supportedAccountTypes) {
        this.supportedAccountTypes = supportedAccountTypes;
        saveUsageHistory();
    }

    public List<Long> getLastSelectedAccountsForPublishing() {
        return lastSelectedAccountIdsForpublishing;
    }

    public String getLastSelectedCampaign() {
        return lastSelectedCampaignForPublishing;
    }

    public String getLastSelectedCampaignForReply() {return lastSelectedCampaignForReply;}

    public String getLastSelectedUrlShortner() {
        return lastSelectedUrlShortnerForPublishing;
    }

    public List<String> getLastUsedTags() {
        return lastUsedTags;
    }

    public void setLastSelectedAccountsForPublishing(List<Long> recentlySelectedAccountsFromQuickPost) {
        lastSelectedAccountIdsForpublishing = recentlySelectedAccountsFromQuickPost;
        saveUsageHistory();
    }

    /**
     * Returns null in three cases: no map exists yet, the channel has no entry, or the channel was
     * stored with a null list. Callers cannot tell these cases apart.
     */
    public List<Long> getLastSelectedAccountIdsForChannelType(ChannelType channelType) {
        return lastSelectedAccountIdsForChannelType != null && lastSelectedAccountIdsForChannelType.containsKey(channelType) ?
                lastSelectedAccountIdsForChannelType.get(channelType) : null;
    }

    /**
     * Creates the map on first use and replaces any earlier list for the same channel. It does not
     * call saveUsageHistory, so unlike most setters here the change is not handed to LocalStore at
     * this point.
     */
    public void setLastSelectedAccountIdsForChannelType(ChannelType chanelType, List<Long> accountIds) {
        if (lastSelectedAccountIdsForChannelType == null) {
            lastSelectedAccountIdsForChannelType = new HashMap<ChannelType, List<Long>>();
        }
        lastSelectedAccountIdsForChannelType.put(chanelType, accountIds);
    }

    public void setLastSelectedCampaign(String lastSelectedCampaign) {
        lastSelectedCampaignForPublishing = lastSelectedCampaign;
        saveUsageHistory();
    }

    /**
     * No saveUsageHistory call is made here, so this value is only assigned in memory.
     */
    public void setLastSelectedCampaignForReply(String lastSelectedCampaignForReply) {
        this.lastSelectedCampaignForReply = lastSelectedCampaignForReply;
    }

    public void setLastSelectedUrlShortner(String lastSelectedUrlShortner) {
        lastSelectedUrlShortnerForPublishing = lastSelectedUrlShortner;
        saveUsageHistory();
    }

    public void setLastUsedTags(List<String> lastUsedTags) {
        this.lastUsedTags = lastUsedTags;
        saveUsageHistory();
    }

    /**
     * Hands LocalStore the whole object rather than the single field that just changed.
     */
    private void saveUsageHistory() {
        LocalStore.saveUsageHistory(this);
    }

    /**
     * Falls back to SCHEDULED without storing it, so the field stays null and nothing is saved
     * until setLastSelectedMessageTypeForPlanner is called.
     */
    public PlannerMessageType getLastSelectedMessageTypeForPlanner() {
        return lastSelectedMessageTypeForPlanner == null ? PlannerMessageType.SCHEDULED : lastSelectedMessageTypeForPlanner;
    }

    public List<Long> getLastSelectedAccountsForPlanner() {
        return lastSelectedAccountsForPlanner;
    }

    public void setLastSelectedMessageTypeForPlanner(PlannerMessageType lastSelectedMessageTypeForPlanner) {
        this.lastSelectedMessageTypeForPlanner = lastSelectedMessageTypeForPlanner;
        saveUsageHistory();
    }

    public void setLastSelectedAccountsForPlanner(List<Long> lastSelectedAccountsForPlanner) {
        this.lastSelectedAccountsForPlanner = lastSelectedAccountsForPlanner;
        saveUsageHistory();
    }

    public List<SearchFacetResponse> getLastSelectedFilterForSAM() {
        return lastSelectedFilterForSAM;
    }

    public void setLastSelectedFilterForSAM(List<SearchFacetResponse> lastSelectedFilterForSAM) {
        this.lastSelectedFilterForSAM = lastSelectedFilterForSAM;
        saveUsageHistory();
    }

    /**
     * Unlike the planner getter, this writes the createdTime default into the field, but it does
     * not call saveUsageHistory.
     */
    public SortKey getLastSelectedSortKeyForSAM() {
        if(sortKey == null) {
            sortKey = SortKey.createdTime;
        }
        return sortKey;
    }

    public void setLastSelectedSortKeyForSAM(SortKey sortKey) {
        this.sortKey = sortKey;
        saveUsageHistory();
    }
}
