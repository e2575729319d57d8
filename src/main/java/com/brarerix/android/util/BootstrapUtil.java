/*
 * Gives read access to the signed-in session that LocalStore holds. That session has two parts:
 * the login response, which carries the partners, their clients and the user id, and the current
 * client's configuration, which carries users, accounts, account groups, campaigns, queues,
 * macros, message options and feature switches. The class keeps no state of its own: each method
 * re-reads LocalStore, mostly through getLoggedInUser or getClientConfig, then looks items up by
 * id, filters them, flattens a map into a list or sorts. Only the two default-campaign setters
 * write, by changing the configuration and saving it back. Every feature flag goes through
 * isClientSwitchPropertyEnabled, each with its own fallback value.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.beans.Partner;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AccessToken;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.configuration.ChannelMessageTypeFilter;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.configuration.UniversalMessagePriority;
import com.brarerix.android.beans.configuration.UniversalMessageStatus;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.AssetScopeType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.queues.ClientQueue;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BootstrapUtil provide bootstrap entities
 */
public class BootstrapUtil {

    @Deprecated
    public static String getApiKey(){
        // Unlike getAccessToken, this reads the key with no null check, so a login response must
        // already be stored.
        LoginResponse loginResponse = BootstrapUtil.getLoggedInUser();
        return loginResponse.getApiKey();
    }


    public static AccessToken getAccessToken(){
        LoginResponse loginResponse = getLoggedInUser();
        // Yields null when no login response is stored, so it is usable before login.
        return (loginResponse==null)?null:loginResponse.getAccessToken();
    }

    public static Long getCurrentClientId(){
        // The configuration is fetched twice; a missing configuration yields a null id rather than
        // an exception.
        return (getClientConfig()!=null)?getClientConfig().getClientId():null;
    }

    public static Client getDefaultClient(LoginResponse loginResponse) {
        // Looks up the login's own default client id across all partners; the login response must
        // be non-null because its client id is read first.
        return getClient(loginResponse, loginResponse.getClientId());
    }

    public static Client getClient(LoginResponse loginResponse, Long clientId) {
        // Walks the partners in the map's iteration order and returns the client from the first
        // partner whose client map holds the id. A null login response or null partner map throws
        // inside the try, is logged at debug level and ends in null, as does an id that no partner
        // holds.
        try {
            Map<Long, Partner> partners = loginResponse.getPartners();
            for (Partner partner: partners.values()) {
                Map<Long, Client> clientMap = partner.getClients();
                if (!Utilities.isEmpty(clientMap) && clientMap.containsKey(clientId)) {
                    return clientMap.get(clientId);
                }
            }
        } catch(Exception e) {
            Truffle.getLogger(BootstrapUtil.class).LOGD(e.getClass().getName(), e.getMessage());
        }
        return null;
    }

    public static Collection<Client> getClients(){
        LoginResponse loginResponse = BootstrapUtil.getLoggedInUser();
        // The login response must be non-null, because its client id is read before the try.
        Long clientId = loginResponse.getClientId();
        try {
            Map<Long, Partner> partners = loginResponse.getPartners();
            for (Partner partner: partners.values()) {
                Map<Long, Client> clientMap = partner.getClients();
                if (!Utilities.isEmpty(clientMap) && clientMap.containsKey(clientId)) {
                    // Returns every client of the partner that owns the login's default client.
                    // Example: if one partner holds clients 1, 2 and 3 and the login's client id
                    // is 2, the result is clients 1, 2 and 3.
                    return clientMap.values();
                }
            }
        } catch(Exception e) {
            Truffle.getLogger(BootstrapUtil.class).LOGD(e.getClass().getName(), e.getMessage());
        }
        return null;
    }


    public  static Client getClient(Long clientId){
        // Resolves against the stored login response; with none stored, getClient catches the
        // resulting exception and returns null.
        return getClient(getLoggedInUser(), clientId);
    }


    public static Client getCurrentClient(){
        // Uses the client id from the configuration, not the login's default client id.
        return getClient(getCurrentClientId());
    }

    public static Partner getCurrentPartner() {
        // Resolves in two steps: the current client supplies its partner id, which is then matched
        // against the login's partners. The current client must resolve, because its partner id is
        // read with no null check.
        Client client = BootstrapUtil.getClient(BootstrapUtil.getCurrentClientId());
        return BootstrapUtil.getPartner(client.getPartnerId());
    }

    public static Partner getPartner(Long partnerId){
        // A null id skips the lookup and returns null.
        if(partnerId != null) {
            try {
                Map<Long, Partner> partners = getLoggedInUser().getPartners();
                for(Partner partner : partners.values()) {
                    // Matches with equals on the boxed id, so two distinct Long objects with the
                    // same value still match; any exception during the scan is logged at info
                    // level and the method returns null.
                    if(partner.getPartnerId().equals(partnerId)){
                        return partner;
                    }
                }

            } catch (Exception e) {
                Truffle.getLogger(BootstrapUtil.class).LOGI(e.getClass().getName(), e.getMessage());
            }
        }
        return null;
    }

    public static Map<Long,Partner> getPartners() {
        return getLoggedInUser().getPartners();
    }

    public static Map<Long, User> getAllUsers(){
        return getClientConfig().getAllUsers();
    }

    public static List<User> getAllUserList() {
        // Copies the map values into a new list, in the map's iteration order, so callers may sort
        // or change the list without touching the configuration's map.
        List<User> users = new ArrayList<>();
        Map<Long,User> userMap = getClientConfig().getAllUsers();
        for(User user:userMap.values()) {
            users.add(user);
        }
        return users;
    }

    public static List<Long> getAssignmentUserIds(){
        return getClientConfig().getAssignmentuserIds();
    }

    public static List<User> getAssignmentUsersSorted(){

        Map<Long, User> allUsers = BootstrapUtil.getAllUsers();
        List<Long> assignmentUserIds = BootstrapUtil.getAssignmentUserIds();
        List<User> assignmentUsers = new ArrayList<>();
        // Ids with no entry in the all-users map are skipped rather than adding null; the
        // assignment-id order is lost by the sort that follows.
        for(Long userId:assignmentUserIds){
            if(allUsers.containsKey(userId)){
                User user = allUsers.get(userId);
                assignmentUsers.add(user);
            }
        }

        // Sorts by name ignoring case, so "alice" and "Bob" come out as alice, Bob; users with
        // equal names keep their relative order because Collections.sort is stable.
        Collections.sort(assignmentUsers, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        return assignmentUsers;
    }

    public static Map<String, Campaign> getClientCampaignsMap(){
        Map<String, Campaign> campaignsMap = getClientConfig().getClientCampaigns();
        if(campaignsMap!=null){
            for (String key:campaignsMap.keySet()) {
                Campaign campaign = campaignsMap.get(key);
                if(campaign.getCampaignName().equalsIgnoreCase("[Auto Import]")){

                }
            }
        }
        // Returns the configuration's campaign map, keyed by the ids getClientCampaign looks up,
        // including any campaign named [Auto Import], which getClientCampaigns leaves out.
        return getClientConfig().getClientCampaigns();
    }

    public static List<Campaign> getClientCampaigns(){
        Map<String, Campaign> campaignsMap = getClientConfig().getClientCampaigns();
        List<Campaign> campaigns = new ArrayList<Campaign>();
        if(campaignsMap!=null){
            for (String key:campaignsMap.keySet()) {
                Campaign campaign = campaignsMap.get(key);
                // Leaves out campaigns named [Auto Import] in any letter case; a null map yields
                // an empty list rather than null.
                if(!campaign.getCampaignName().equalsIgnoreCase("[Auto Import]")){
                    campaigns.add(campaign);
                }
            }
        }
        return campaigns;
    }

    public static void getUrlShortners(){
    }

    public static Map<Long, Account> getAllAccounts(){
        return getClientConfig().getAllAccounts();
    }

    public static Map<Long, Account> getAccessibleAccounts(){
        return getClientConfig().getAccessibleAccounts();
    }

    public static List<Long> getAccessibleAccountIds(){
        return getClientConfig().getAccessibleAccountIds();
    }

    public static List<Account> getAccessibleAccountsList() {
        // A null accessible-account map gives an empty list; otherwise a fresh list of the map
        // values, which sortedAccessibleAccounts sorts without affecting the configuration.
        List<Account> accounts = new ArrayList<>();
        Map<Long,Account> allAccounts = getAccessibleAccounts();
        if(allAccounts!=null) {
            for(Account account:allAccounts.values()) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    public static AssetGroup getAccountGroup(String accountGroupId){
        Collection<AssetGroup> accountGroups = getAllAccountGroups();
        if(!CollectionUtils.isEmpty(accountGroups)){
            for(AssetGroup group:accountGroups){
                String id = group.getId();
                // Searches all account groups, not just accessible ones, and returns the first
                // whose id equals the argument, or null when none match.
                if(id.equals(accountGroupId)){
                    return group;
                }
            }
        }
        return null;
    }


    public static  Collection<AssetGroup> getAccessibleAccountGroups() {
        return getClientConfig().getAccessibleAccountGroups();
    }

    public static  Collection<AssetGroup> getAllAccountGroups() {
        return getClientConfig().getAllAccountGroups();
    }


    public static List<String> getAccessibleAccountGroupIds() {
        // Ids come from the accessible groups only, in collection order; an empty collection gives
        // an empty list.
        List<String> accountGroupIds = new ArrayList<>();
        Collection<AssetGroup> accountGroups = getClientConfig().getAccessibleAccountGroups();
        if (!CollectionUtils.isEmpty(accountGroups)) {
            for (AssetGroup accountGroup : accountGroups) {
                accountGroupIds.add(accountGroup.getId());
            }
        }
        return accountGroupIds;
    }

    public static List<Account> getAccessibleAccountsOfType(AccountType accountType){
        Map<Long,Account> allAccounts = getAccessibleAccounts();
        List<Account> accountsOfGivenType = new ArrayList<>();
        if(allAccounts!=null) {
            for(Account account:allAccounts.values()) {
                // Calls equals on the requested type, so the argument must not be null; accounts
                // of any other type are dropped.
                if(accountType.equals(account.getChannelAccountType())){
                    accountsOfGivenType.add(account);
                }
            }
        }
        return accountsOfGivenType;
    }


    public static Account getAccount(Long accountId){
        Account account = null;
        // Looks in all accounts, so an account outside the accessible set is still returned; a
        // null id or a missing map gives null.
        if(accountId!=null) {
            Map<Long,Account> accounts = getAllAccounts();
            if(accounts!=null){
                account = accounts.get(accountId);
            }
        }
        return account;
    }

    public static Set<Account> getAccounts(Set<Long> accountIds) {
        Set<Account> accounts = null;
        // A null or empty id set yields null, not an empty set, so callers must check for null.
        if(accountIds != null && accountIds.size() != 0) {
            accounts = new HashSet<>();
            Map<Long, Account> idVsAccounts = getAllAccounts();
            for(Long accountId : accountIds) {
                // An id absent from the all-accounts map adds a null element; because the result
                // is a HashSet, duplicates, including repeated nulls, collapse into one entry.
                accounts.add(idVsAccounts.get(accountId));
            }
        }
        return accounts;
    }


    public static List<Account> getAccountsForClient(Long clientId){
        List<Account> accounts = new ArrayList<>();
        // Builds a new list from the accessible-account map values, so the caller can change it
        // freely; the map itself must be non-null.
        accounts.addAll(getClientConfig().getAccessibleAccounts().values());
        return accounts;
    }

    /**
     * Gets accounts for current client and sorts by account type.
     */
    public static Map<AccountType, List<Account>> getSortedAccountsByAccountType() {
        // Groups the sorted accounts by channel account type. The LinkedHashMap keeps insertion
        // order, so types appear in descending sort priority and each type's list stays ordered by
        // screen name. Example: priority-5 accounts a and b followed by priority-3 account c give
        // {type5=[a, b], type3=[c]}.
        List<Account> sortedAccounts = sortedAccessibleAccounts();
        Map<AccountType, List<Account>> sortedAccountsByAccountType;
        // An empty result has no order to keep, so a plain HashMap is used for it.
        if (CollectionUtils.isEmpty(sortedAccounts)) {
            //noinspection unchecked
            sortedAccountsByAccountType = new HashMap();
        } else {
            sortedAccountsByAccountType = new LinkedHashMap<>();
            for ( Account account : sortedAccounts ) {
                AccountType accountType = account.getChannelAccountType();
                List<Account> accounts = sortedAccountsByAccountType.get(accountType);
                if (accounts == null) {
                    accounts = new ArrayList<>();
                    sortedAccountsByAccountType.put(accountType, accounts);
                }
                accounts.add(account);
            }
        }
        return sortedAccountsByAccountType;
    }

    /**
     * Sorts accounts by account type and screen name.
     */
    public static List<Account> sortedAccessibleAccounts() {
        List<Account> accessibleAccounts = getAccessibleAccountsList();
        // A higher sort priority sorts first; equal priorities fall back to the screen name
        // ignoring case. Example: priorities 5 and 3 give -1, so the priority-5 account comes
        // first; two priority-5 accounts named "beta" and "Alpha" order as Alpha, beta.
        Collections.sort(accessibleAccounts, new Comparator<Account>() {
            @Override
            public int compare(Account account1, Account account2) {
                int ret = -1;
                try {
                    AccountType accountType1 = account1.getChannelAccountType();
                    AccountType accountType2 = account2.getChannelAccountType();

                    if(accountType1.getSortPriority() == accountType2.getSortPriority()) {
                        ret = account1.getScreenName().compareToIgnoreCase(account2.getScreenName());
                    } else {
                        // The priorities differ here, so >= acts as >, returning -1 when the first
                        // account's priority is higher.
                        ret = accountType1.getSortPriority() >= accountType2.getSortPriority() ? -1 : 1;
                    }
                } catch (Exception e) {
                    Truffle.getLogger(BootstrapUtil.class).LOGD(e.getClass().getName(), e.getMessage());
                    // Any failure, such as a null type or screen name, treats the pair as equal
                    // instead of stopping the sort.
                    ret = 0;
                }

                return ret;
            }
        });
        return accessibleAccounts;
    }

    public static List<AccountType> getAccountTypesForAllAccessibleAccounts(){
        Map<Long,Account> allAccounts = getAccessibleAccounts();
        // Copies the accessible accounts into a list for getAccountTypes; the accessible-account
        // map must not be null here.
        return getAccountTypes(new ArrayList<Account>(allAccounts.values()));
    }

    public static List<AccountType> getAccountTypes(List<Account> accounts){
        // The HashSet removes duplicate types, so the returned list has each type once, in no
        // defined order; null input gives an empty list.
        Set<AccountType> accountTypes = new HashSet<>();
        if(accounts!=null){
            for(Account account:accounts){
                accountTypes.add(account.getChannelAccountType());
            }
        }
        return new ArrayList<>(accountTypes);
    }

    public static User getUser(Long userId){
        User user = null;
        if(userId!=null) {
            Map<Long,User> allUsers = getAllUsers();
            // Both a missing userId and a userId mapped to null end in null.
            if(allUsers!=null && allUsers.containsKey(userId)){
                user = allUsers.get(userId);
            }
        }
        return user;
    }

    public static List<CustomField> getInboundMessageCustomFields(){
        return getClientConfig().getInboundMessageCustomFields();
    }

    public static List<CustomField> getInboundProfileCustomFields(){
        return getClientConfig().getInboundProfileCustomFields();
    }

    public static List<CustomField> getOutboundMessageCustomFields(){
        return getClientConfig().getOutboundMessageCustomFields();
    }

    public static  Map<Long, User> getApprovers(){
        // Reads the configuration from LocalStore directly, the same source getClientConfig uses.
        return LocalStore.getClientConfiguration().getApproverUsers();
    }

    public static boolean isApprovalMandatory(){
        return LocalStore.getClientConfiguration().isApprovalMandatory();
    }

    public static List<AccountType> getQuickPostSupportedAccountTypes(){
        List<AccountType> supportedAccountTypesList = Arrays.asList(
                AccountType.TWITTER,
                AccountType.FACEBOOK,
                AccountType.FBPAGE,
                AccountType.FBPROFILE,
                AccountType.LINKEDIN_COMPANY,
                AccountType.GOOGLE_PLUS_PAGE
        );

        // The fixed-size Arrays.asList view is copied into an ArrayList, so the caller receives a
        // list it can add to or remove from.
        List<AccountType> quickpostSupportAccountTypes = new ArrayList<>(supportedAccountTypesList);

        Collections.sort(quickpostSupportAccountTypes, new Comparator<AccountType>() {
            @Override
            public int compare(AccountType lhs, AccountType rhs) {
                // Higher sort priority comes first and equal priorities order by enum constant
                // name. Example: priorities 5 and 3 give -1, putting the priority-5 type first.
                return lhs.getSortPriority() == rhs.getSortPriority() ? (lhs.name()).compareTo(rhs.name()) :
                        ((lhs.getSortPriority() > rhs.getSortPriority()) ? -1 : 1);
            }
        });

        return quickpostSupportAccountTypes;
    }


    public static Integer getMaxCharacterLengthByChannelAndMessageType(String channelName,Long messageType){
        Map<String, Map<Long, Integer>> maxCharacterLengths = getClientConfig().getMaxCharacterLengths();
        // Channel names key the outer map and message-type ids key the inner one; a missing
        // channel or message type gives -1. Example: lengths {"A"={1=100}} give 100 for ("A", 1)
        // and -1 for ("A", 2).
        if(maxCharacterLengths.containsKey(channelName)){
            Map<Long, Integer> maxLengthsByMessageType = maxCharacterLengths.get(channelName);
            if(maxLengthsByMessageType.containsKey(messageType)){
                return  maxLengthsByMessageType.get(messageType);
            }
        }
        return -1;
    }

    public static Map<String, Integer> getMaxCharacterLengthsForChannelByMessageType(Long messageType){
        Map<String, Integer> maxCharacterLengthsByChannel = new HashMap<>();
        Map<String, Map<Long, Integer>> maxCharacterLengths = getClientConfig().getMaxCharacterLengths();
        Set<String> accountTypeNames = maxCharacterLengths.keySet();
        for (String accountTypeName:accountTypeNames) {
            Map<Long, Integer> maxCharacterLengthsByMessageType = maxCharacterLengths.get(accountTypeName);
            // Every channel gets an entry, even one with no limit for this message type; such
            // channels map to null. Example: {A={1=100}, B={2=50}} with message type 1 gives
            // {A=100, B=null}.
            maxCharacterLengthsByChannel.put(accountTypeName,maxCharacterLengthsByMessageType.get(messageType));
        }

        return maxCharacterLengthsByChannel;
    }

    public static Map<String,List<ChannelMessageTypeFilter>> getChannelMessageTypefilters(){
        Map<String,List<ChannelMessageTypeFilter>> filterMap = getClientConfig().getChannelMessageTypefilters();
        return filterMap;
    }

    public static List<ChannelMessageTypeFilter> channelMessageFiltersForChannelType(ChannelType channelType){
        Map<String,List<ChannelMessageTypeFilter>> filterMap =  getClientConfig().getChannelMessageTypefilters();
        // Filters are keyed by the enum constant name of the channel type; a channel with no entry
        // gives null.
        return filterMap.get(channelType.name());
    }
    public static List<UniversalMessageStatus> getAllMessageStatusOptions(){
        ClientConfiguration configuration = getClientConfig();
        List<UniversalMessageStatus> statusList = configuration.getAllMessageStatusValues();
        return statusList;
    }
    public static List<UniversalMessageStatus> getAllMessageStatusOptionsSortedAlphabetically(){
        ClientConfiguration configuration = getClientConfig();
        List<UniversalMessageStatus> statusList = configuration.getAllMessageStatusValues();
        // Sorts the list obtained from the configuration by display name, ignoring case.
        Collections.sort(statusList,new Comparator<UniversalMessageStatus>() {

            @Override
            public int compare(UniversalMessageStatus lhs, UniversalMessageStatus rhs) {
                return lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
            }
        });;
        return statusList;
    }

    public static List<String> getAllMessageStatusValues(){
        ClientConfiguration configuration = getClientConfig();
        List<UniversalMessageStatus> statusList = configuration.getAllMessageStatusValues();
        List<String> statusValues = new ArrayList<>();
        // Maps each status object to its raw status string, keeping configuration order; an empty
        // list gives an empty result.
        if(!CollectionUtils.isEmpty(statusList)){
            for(UniversalMessageStatus status:statusList){
                statusValues.add(status.getStatus());
            }
        }
        return statusValues;
    }

    public static List<String> getAllMessagePriorityValues(){
        ClientConfiguration configuration = getClientConfig();
        List<UniversalMessagePriority> statusList = configuration.getAllMessagePriorityValues();
        List<String> priorityValues = new ArrayList<>();
        // Maps each priority object to its raw priority string, keeping configuration order; an
        // empty list gives an empty result.
        if(!CollectionUtils.isEmpty(statusList)){
            for(UniversalMessagePriority priority:statusList){
                priorityValues.add(priority.getPriority());
            }
        }
        return priorityValues;
    }

    public static ClientShortUrl getDefaultClientShortUrl() {
        return getClientConfig().getDefaultUrlShortner();
    }

    public static List<ClientShortUrl> getClientShortUrls() {
        return getClientConfig().getUrlShortners();
    }


    public static ClientShortUrl getClientShortUrl(String urlShortener) {
        List<ClientShortUrl> shortUrls = getClientShortUrls();
        if(!CollectionUtils.isEmpty(shortUrls)){
            for(ClientShortUrl url:shortUrls){
                // Returns the first short-URL entry whose id equals the argument, or null when
                // none match or the list is empty.
                if(url.getId().equals(urlShortener)){
                    return url;
                }
            }
        }
        return null;
    }


    public static String getDefaultCampaignId() {
        return getClientConfig().getDefaultCampaignId();
    }

    public static String getDefaultCampaignIdForReply() {
        return getClientConfig().getDefaultCampaignIdForReply();
    }


    public static void setDefaultCampaignId(String client_campaignId){
        // Changes the configuration object and then saves it through LocalStore; the save is what
        // makes the new id visible to later getDefaultCampaignId calls.
        ClientConfiguration clientConfiguration = getClientConfig();
        clientConfiguration.setDefaultCampaignId(client_campaignId);
        LocalStore.saveClientConfiguration(clientConfiguration);
    }

    public static void setDefaultCampaignIdForReply(String client_campaignId){
        // Same set-then-save order as setDefaultCampaignId, for the reply default read by
        // getDefaultCampaignIdForReply.
        ClientConfiguration clientConfiguration = getClientConfig();
        clientConfiguration.setDefaultCampaignIdForReply(client_campaignId);
        LocalStore.saveClientConfiguration(clientConfiguration);
    }

    public static Campaign getClientCampaign(String campaignId) {
        Campaign campaign = null;
        if(campaignId!=null) {
            // Looks only in the client campaign map; getCampaign below searches the all-campaigns
            // map instead.
            Map<String,Campaign> clientCampaigns = getClientConfig().getClientCampaigns();
            if(clientCampaigns!=null){
                campaign = clientCampaigns.get(campaignId);
            }
        }
        return campaign;
    }

    public static Campaign getCampaign(String campaignId) {
        Campaign campaign = null;
        if(campaignId!=null) {
            // A null id or a missing all-campaigns map gives null.
            Map<String,Campaign> allCampaigns = getClientConfig().getAllCampaigns();
            if(allCampaigns!=null){
                campaign = allCampaigns.get(campaignId);
            }
        }
        return campaign;
    }
    public static List<Map<String,String>> getCustomurls() {
        List<Map<String,String>> customurlsMap = getClientConfig().getClientVanityUrls();
        return customurlsMap;
    }

    public static boolean renameCampaignAsCountry() {
        // Each switch method names a configuration key and the value used when that key is absent.
        // The quick-post tiny-URL and tagging switches, the two fixed custom tag switches and the
        // SAM targeting switch default to on; all others default to off.
        return isClientSwitchPropertyEnabled("renameCampaignAsCountry", false);
    }

    public static boolean isSamDefaultNeverExpiresDisabled() {
        return isClientSwitchPropertyEnabled("samDisableDefaultNeverExpires", false);
    }

    public static boolean isSamAssetAvailabilityTimeGlobalEnabled() {
        return isClientSwitchPropertyEnabled("enableSamAssetAvailabilityTime", false);
    }
    public static boolean isSamAssetVisibilityGlobal() {
        return isClientSwitchPropertyEnabled("samAssetVisibilityGlobal", false);
    }

    public static boolean shouldEnableCustomTinyUrlInQuickPost() {
        return isClientSwitchPropertyEnabled("enableCustomTinyUrlInQuickPost", true);
    }

    public static boolean shouldEnableTaggingInQuickPost() {
        return isClientSwitchPropertyEnabled("enableTagsInQuickPost", true);
    }

    public static boolean shouldEnableFixedCustomMessageTags() {
        return isClientSwitchPropertyEnabled("enableFixedCustomMessageTags", true);
    }

    public static boolean shouldEnableFixedCustomProfileTags() {
        return isClientSwitchPropertyEnabled("enableFixedCustomProfileTags", true);
    }

    public static boolean isNotificationModuleEnabled() {
        return isClientSwitchPropertyEnabled("enableNotifications", false);
    }

    public static boolean isSAMModuleEnabled() {
        return isClientSwitchPropertyEnabled("enableSAM", false);
    }


    public static boolean isAccountGroupsPublishingEnabled() {
        return isClientSwitchPropertyEnabled("accountGroupsPublishing", false);
    }

    public static boolean shouldEnableUnpublishedPostsInPublishing(){
        return isClientSwitchPropertyEnabled("unpublishedPostInQuickPublishEnabled", false);
    }

    public static boolean shouldEnableFacebookNativePublishing(){
        return isClientSwitchPropertyEnabled("facebookNativePublishingEnabled", false);
    }

    public static boolean shouldDisableDMReply(){
        return isClientSwitchPropertyEnabled("disableDMReply", false);
    }
    public static boolean isAudienceSectionEnabled(){
        return isClientSwitchPropertyEnabled("audienceSectionV3", false);
    }

    public static boolean isPaidSectionEnabled(){
        return isClientSwitchPropertyEnabled("enablePaidV3", false);
    }

    public static boolean isListeningSectionEnabled(){
        return isClientSwitchPropertyEnabled("enableListeningV3", false);
    }

    public static boolean enableGatingInPublishing(){
        return isClientSwitchPropertyEnabled("enableGatingInPublishing", false);
    }

    public static boolean shouldEnableTargetingAssetInSAM(){
        return isClientSwitchPropertyEnabled("samTargetingAsset", true);
    }

    public static boolean isSuggestionEnabled(){
        return isClientSwitchPropertyEnabled("contentSuggestionsV3", false);
    }

    public static boolean showAccountSelectionOnTwitterFavorite() {
        return isClientSwitchPropertyEnabled("enableTwitterFavoriteAccountSelection", false);
    }

    public static boolean shouldEnableTwitterReplyAll(){
        return isClientSwitchPropertyEnabled("twitterReplyAllEnabled", false);
    }

    public static boolean shouldEnableReporting() {
        return isClientSwitchPropertyEnabled("reportingInsightsV3", false);
    }

    public static boolean twitterPublishPostCharacterCountUpdated(){
        return isClientSwitchPropertyEnabled("enableUpdatedTwitterPublishPostCharacterCount", false);
    }

    public static boolean enableWorkflowCommentDefaultGlobal() {
        return isClientSwitchPropertyEnabled("enableWorkflowCommentDefaultGlobal", false);
    }

    private static boolean isClientSwitchPropertyEnabled(String clientSwitchPropertyKey, boolean defaultValue) {
        // Starts from the caller's default and overrides it only when the configuration, its
        // switch map and the key's entry are all present. Example: with switches
        // {enableTagsInQuickPost=false}, that key gives false, while an absent key such as
        // enableSAM keeps its default of false.
        ClientConfiguration configuration = getClientConfig();
        if (configuration != null) {
            Map<String, Boolean> switches = configuration.getClientPublishingSwitchProperties();
            if (switches != null) {
                Boolean isEnabled = switches.get(clientSwitchPropertyKey);
                // A key mapped to null counts as absent, so the default stands.
                if(isEnabled != null) {
                    defaultValue = isEnabled;
                }
            }
        }

        return defaultValue;
    }

    public static List<ClientQueue> getAccessibleClientQueues() {
        return getClientConfig().getClientQueues();
    }

    public static List<PartnerQueue> getAccessiblePartnerQueues() {
        return getClientConfig().getPartnerQueues();
    }

    public static List<Long> getAccessibleClientQueueIds() {
        List<Long> accessibleClientQueueIds = new ArrayList<>();
        List<ClientQueue> clientQueues = getClientConfig().getClientQueues();
        // The queue list must be non-null; ids keep the configuration's queue order.
        for (ClientQueue clientQueue : clientQueues) {
            accessibleClientQueueIds.add(clientQueue.getId());
        }
        return accessibleClientQueueIds;
    }

    public static List<Long> getAccessiblePartnerQueueIds() {
        List<Long> accessiblePartnerQueueIds = new ArrayList<>();
        List<PartnerQueue> partnerQueues = getClientConfig().getPartnerQueues();
        // The queue list must be non-null; ids keep the configuration's queue order.
        for (PartnerQueue partnerQueue : partnerQueues) {
            accessiblePartnerQueueIds.add(partnerQueue.getId());
        }
        return accessiblePartnerQueueIds;
    }

    public static Long getLoggedInUserId() {
        LoginResponse loginResponse = BootstrapUtil.getLoggedInUser();
        // Null when no login response is stored.
        return (loginResponse != null) ? loginResponse.getUserId() : null;
    }

    /**
     * Collects all accountIds of the given accounts
     * @param accounts accounts whose ids are collected
     * @return the ids, or null if there are no accounts
     */
    public static List<Long> getAccountIds(List<Account> accounts) {
        List<Long> accountIds = null;
        if (!CollectionUtils.isEmpty(accounts)) {
            accountIds = new ArrayList();
            for(Account account : accounts) {
                // Ids keep the order of the given accounts, with one id per account, duplicates
                // included.
                accountIds.add(account.getAccountId());
            }
        }
        return accountIds;
    }

    /**
     * Check if the given channel has any accounts accessible to the user having enough
     * engagement rights
     * True if at least one exist, False otherwise.
     * @param channelType
     */
    public static boolean hasAccessibleAccountsWithEngagementPermission(ChannelType channelType) {
        Map<Long, Account> accessibleAccounts = getAccessibleAccounts();
        for(Account account : accessibleAccounts.values()) {
            // Stops at the first account on the requested channel that PermissionUtil.canEngage
            // accepts; canEngage runs only for accounts on that channel. The accessible-account
            // map must be non-null.
            if(account.getChannelType() == channelType && PermissionUtil.canEngage(account)) {
               return true;
            }
        }
        return false;
    }


    /**
     * Validates if the account is present in the list of accessible accounts, or not
     * @param accountId account to check; a null id counts as accessible
     */

    public static boolean isAccessibleAccount(Long accountId) {
        boolean isAccessibleAccount = true;
        if(accountId != null) {
            Map<Long, Account> accessibleAccounts = getAccessibleAccounts();
            // Example: with accessible ids {10, 11}, id 11 gives true and id 12 gives false.
            if(!accessibleAccounts.containsKey(accountId)) {
                isAccessibleAccount = false;
            }
        }
        return isAccessibleAccount;
    }

    public static List<AccountType> getSupportedAccountTypesForPublishing(){
        List<AccountType> supportedAccountTypesList = Arrays.asList(
                AccountType.TWITTER,
                AccountType.FACEBOOK,
                AccountType.FBPAGE,
                AccountType.FBPROFILE,
                AccountType.FB_GROUP,
                AccountType.LINKEDIN_COMPANY,
                AccountType.GOOGLE_PLUS_PAGE,
                AccountType.LINKEDIN_GROUP,
                AccountType.TENCENT_WEIBO,
                AccountType.RENREN,
                AccountType.SINA_WEIBO,
                AccountType.WORDPRESS,
                AccountType.YOUTUBE,
                AccountType.FLICKR,
                AccountType.TUMBLR,
                AccountType.FOURSQUARE_PAGE,
                AccountType.FOURSQUARE_VENUE,
                AccountType.VK_GROUP
        );

        // Returns the Arrays.asList view directly, so unlike the quick-post list it cannot grow or
        // shrink; it holds eighteen types in declaration order, unsorted.
        return supportedAccountTypesList;
    }

    public static LoginResponse getLoggedInUser(){
        // Every login-derived lookup in this class starts here; a null result means no login
        // response is stored.
        return LocalStore.getLoginResponse();
    }

    public static boolean isSuperUser(){
        LoginResponse loginResponse = getLoggedInUser();
       // The literal is on the left, so a null user type gives false; a missing login response
       // also gives false.
       return loginResponse!=null && "SUPUSER".equals(loginResponse.getUserType());
    }

    public static List<Macro> getSortedMacros(){
        // Sorts by name ignoring case; because getMacros builds a fresh list, the configuration's
        // per-scope lists stay unchanged.
        List<Macro> macros = getMacros();
        Collections.sort(macros, new Comparator<Macro>() {
            @Override
            public int compare(Macro m1, Macro m2) {
                return m1.getName().compareToIgnoreCase(m2.getName());
            }
        });
        return macros;
    }

    public static List<Macro> getMacros(){
        Map<AssetScopeType, List<Macro>> macros = getClientConfig().getMacros();
        List<Macro> macroList = new ArrayList<>();
        Set<String> uniqueMacroIds = new HashSet<>();
        // Flattens the per-scope macro lists into one, keeping the first macro seen for each id in
        // map iteration order. Example: scope A [m1, m2] and scope B [m2, m3] give [m1, m2, m3]
        // when A is visited first. The macro map must be non-null.
        Iterator it = macros.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<AssetScopeType, List<Macro>> entry = (Map.Entry) it.next();
            List<Macro> value = entry.getValue();
            for(Macro macro : value){
                if(!uniqueMacroIds.contains(macro.getId())){
                    uniqueMacroIds.add(macro.getId());
                    macroList.add(macro);
                }
            }
        }
        return macroList;
    }

    public static ClientConfiguration getClientConfig(){
        // Most methods here use this result with no null check, so they need a stored
        // configuration; getCurrentClientId and isClientSwitchPropertyEnabled are the ones that
        // handle a null result.
        return LocalStore.getClientConfiguration();
    }

    public static String getClientQueueName(String queueId) {
        String queueName = null;
        // Long.parseLong throws NumberFormatException for a null or non-numeric id; the loop
        // returns the name of the first queue with that id, or null.
        long id = Long.parseLong(queueId);
        List<ClientQueue> clientQueues = getAccessibleClientQueues();
        for (ClientQueue queue : clientQueues) {
            if (queue.getId() == id) {
                queueName = queue.getName();
                break;
            }
        }
        return queueName;
    }

    public static String getPartnerQueueName(String queueId) {
        String queueName = null;
        // The same lookup as getClientQueueName, run over the partner queues.
        long id = Long.parseLong(queueId);
        List<PartnerQueue> partnerQueues = getAccessiblePartnerQueues();
        for (PartnerQueue queue : partnerQueues) {
            if (queue.getId() == id) {
                queueName = queue.getName();
                break;
            }
        }
        return queueName;
    }


    public static String getAudienceTargetFieldDisplayName(
            String audienceTargetField) {
        Map<String, String> audienceTargetFieldLookup = getClientConfig()
                .getAudienceTargetFieldLookup();
        // Falls back to the raw field name when the lookup map is missing or lacks the key.
        // Example: the lookup {x="X label"} maps x to X label and leaves y as y.
        if (audienceTargetFieldLookup != null
                && audienceTargetFieldLookup.containsKey(audienceTargetField)) {
            return audienceTargetFieldLookup.get(audienceTargetField);
        }
        return audienceTargetField;
    }

}
