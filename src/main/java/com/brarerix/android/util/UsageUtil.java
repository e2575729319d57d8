/*
 * Static entry point for reading and recording the user's recent choices. Every method fetches the
 * UsageHistory from LocalStore through getUsageHistory and forwards to the matching getter or
 * setter. No instance is kept here, so each call asks LocalStore afresh. Persistence is left to
 * the UsageHistory setters, which save themselves. The only logic of its own is in
 * setLastSelectedAccountsForMessages, which turns Account objects into their ids before storing
 * them.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SortKey;
import com.brarerix.android.ui.planner.PlannerMessageType;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility to help getting and storing historical information about usage of
 * certain sections of the app.
 */
public class UsageUtil {

    public static List<Long> getLastSelectedUsersForMessages() {
        return getUsageHistory().getLastSelectedUsersForMessages();
    }

    public static List<Long> getLastSelectedAccountsForMessages() {
        return getUsageHistory().getLastSelectedAccountsForMessages();
    }

    public static List<Long> getLastSelectedMessageTypes() {
        return getUsageHistory().getLastSelectedMessageTypes();
    }

    public static List<AccountType> getSupportedAccountTypes() {
        return getUsageHistory().getSupportedAccountTypes();
    }

    /**
     * Example: accounts with ids 5 and 9 are stored as [5, 9], in the order given. An empty
     * selection is stored as null instead of an empty list, so readers of
     * getLastSelectedAccountsForMessages must expect null.
     */
    public static void setLastSelectedAccountsForMessages(List<Account> selectedAccounts) {
        if (CollectionUtils.isEmpty(selectedAccounts)) {
            //  The user has selected none (clears previous selection)
            setLastSelectedAccountIdsForMessages(null);
        } else {
            //  The user has selected some accounts
            List<Long> accountIds = new ArrayList<Long>();

            //  Extract the ids from user selected accounts
            for (Account account : selectedAccounts) {
                accountIds.add(account.getAccountId());
            }

            setLastSelectedAccountIdsForMessages(accountIds);
        }
    }

    /**
     * Also the target of the Account-based overload above, so both paths reach the same field and
     * the same save.
     */
    public static void setLastSelectedAccountIdsForMessages(List<Long> selectedAccountIds) {
        getUsageHistory().setLastSelectedAccountsForMessages(selectedAccountIds);
    }

    public static void setLastSelectedMessageTypes(List<Long> selectedMessageTypes) {
        getUsageHistory().setLastSelectedMessageTypes(selectedMessageTypes);
    }

    public static List<Long> getLastSelectedAccountsForPublishing() {
        return getUsageHistory().getLastSelectedAccountsForPublishing();
    }

    public static String getLastSelectedCampaign() {
        return getUsageHistory().getLastSelectedCampaign();
    }

    public static String getLastSelectedCampaignForReply() {
        return getUsageHistory().getLastSelectedCampaignForReply();
    }

    public static String getLastSelectedUrlShortener() {
        return getUsageHistory().getLastSelectedUrlShortner();
    }

    public static List<String> getLastUsedTags() {
        return getUsageHistory().getLastUsedTags();
    }

    public static void setLastSelectedAccountsForPublishing(List<Long> selectedAccountIds) {
        getUsageHistory().setLastSelectedAccountsForPublishing(selectedAccountIds);
    }

    /**
     * Goes to the UsageHistory setter that does not call saveUsageHistory, unlike most setters
     * forwarded from this class.
     */
    public static void setLastSelectedAccountsForChannelType(ChannelType channelType, List<Long> selectedAccountIds) {
        getUsageHistory().setLastSelectedAccountIdsForChannelType(channelType, selectedAccountIds);
    }

    public static void setLastSelectedCampaign(String campaignName) {
        getUsageHistory().setLastSelectedCampaign(campaignName);
    }

    /**
     * As with the channel-type setter, the UsageHistory side does not call saveUsageHistory for
     * this value.
     */
    public static void setLastSelectedCampaignForReply(String campaignName) {
        getUsageHistory().setLastSelectedCampaignForReply(campaignName);
    }

    public static void setLastSelectedUrlShortener(String selectedDomain) {
        getUsageHistory().setLastSelectedUrlShortner(selectedDomain);
    }

    public static void setLastUsedTags(List<String> tags) {
        getUsageHistory().setLastUsedTags(tags);
    }

    /**
     * Looked up on every call and never cached here, so each getter or setter works on whatever
     * UsageHistory LocalStore returns at that moment.
     */
    private static UsageHistory getUsageHistory() {
        UsageHistory usageHistory = LocalStore.getUsageHistory();

        return usageHistory;
    }

    /**
     * Yields SCHEDULED when nothing has been chosen, through the default in UsageHistory.
     */
    public static PlannerMessageType getLastSelectedMessageTypeForPlanner() {
        return getUsageHistory().getLastSelectedMessageTypeForPlanner();
    }

    public static void setLastSelectedMessageTypeForPlanner(PlannerMessageType selectedMessageType) {
        getUsageHistory().setLastSelectedMessageTypeForPlanner(selectedMessageType);
    }

    public static List<Long> getLastSelectedAccountsForPlanner() {
        return getUsageHistory().getLastSelectedAccountsForPlanner();
    }

    public static void setLastSelectedAccountsForPlanner(List<Long> selectedAccounts) {
        getUsageHistory().setLastSelectedAccountsForPlanner(selectedAccounts);
    }

    public static List<SearchFacetResponse> getLastSelectedFiterForSAM() {
        return getUsageHistory().getLastSelectedFilterForSAM();
    }

    public static void setLastSelectedFilterForSAM(List<SearchFacetResponse> lastSelectedFilter) {
        getUsageHistory().setLastSelectedFilterForSAM(lastSelectedFilter);
    }

    /**
     * Yields createdTime when unset. The default is placed on the object LocalStore returned, but
     * this read does not save it.
     */
    public static SortKey getLastSelectedSortKeyForSAM() {
        return getUsageHistory().getLastSelectedSortKeyForSAM();
    }

    public static void setLastSelectedSortKeyForSAM(SortKey sortKey) {
        getUsageHistory().setLastSelectedSortKeyForSAM(sortKey);
    }

}
