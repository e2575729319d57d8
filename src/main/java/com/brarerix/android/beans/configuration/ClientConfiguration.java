/*
 * Holds one client's configuration as a serializable bean. It keeps full lookup maps of accounts,
 * campaigns and users, plus id lists that pick the subset this client uses. Three derived getters
 * (accessible accounts, client campaigns, approver users) join an id list against its full map on
 * every call, so both setters must run first. cleanRelatedUsers replaces allUsers with a filtered,
 * name-sorted map, which changes what getAllUsers and getApproverUsers return afterwards. The
 * remaining members mostly store and return the references they are given.
 */
package com.brarerix.android.beans.configuration;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.enums.AssetScopeType;
import com.brarerix.android.beans.profile.ProfileList;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.queues.ClientQueue;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serializable, so each non-transient field's runtime value must also be serializable for an
 * instance to be written out.
 */
public class ClientConfiguration implements Serializable {
	/**
	 * Fixed stream version id; changing it stops previously serialized instances from being read
	 * back into this class.
	 */
	private static final long serialVersionUID = 2958603307609276492L;


    private Long clientId;
	/**
	 * Map AccountId : Account
	 */
	private Map<Long, Account> allAccounts;
	/**
	 * Map CampaignId : Campaign
	 */
	private Map<String, Campaign> allCampaigns;
	/**
	 * Keyed by user id; after cleanRelatedUsers it becomes a LinkedHashMap whose iteration order
	 * is by user name.
	 */
	private Map<Long, User> allUsers;
	private Collection<AssetGroup> allAccountGroups;
	private Collection<AssetGroup> accessibleAccountGroups;
	private Collection<AssetGroup> accessibleUserGroups;


	/**
	 * Keys into allCampaigns, read by getClientCampaigns; ids with no entry there are skipped
	 * rather than rejected.
	 */
	private List<String> clientCampaignIds;
	/**
	 * Keys into allAccounts, read by getAccessibleAccounts.
	 */
	private List<Long> accessibleAccountIds;
	private List<Map<String, String>> clientVanityUrls;
	private List<ClientQueue> clientQueues;
	private List<PartnerQueue> partnerQueues;
	private List<ProfileList> clientProfileLists;
	private List<ProfileList> partnerProfileLists;

	private Map<String, String> audienceTargetFieldLookup;
	/**
	 * Keys into allUsers, read by getApproverUsers.
	 */
	private List<Long> approverUserIds;
	/**
	 * Only stored and returned here; nothing in this class resolves these ids to users.
	 */
	private List<Long> assignmentuserIds;
	private boolean approvalMandatory;
	
	private Map<String, Boolean> clientPublishingSwitchProperties;
	
	private String defaultCampaignId;
	private String defaultCampaignIdForReply;
	
	/**
	 * Declared as LinkedHashMap, so insertion order of channels is kept and the setter accepts
	 * only that concrete type.
	 */
	private LinkedHashMap<String, List<ChannelMessageTypeFilter>> channelMessageTypefilters;
	/**
	 * Outer key is a channel, inner map goes from a Long key to a length; insertion order of
	 * channels is kept.
	 */
	private LinkedHashMap<String, Map<Long, Integer>> maxCharacterLengths;

	// PERMISSIONS
	private Map<String, Set<String>> permissions;
    /**
     * Package-private, so other classes in this package can read and replace it without the
     * accessors.
     */
    Map<AssetScopeType, List<Macro>> macros;
	private List<ClientShortUrl> urlShortners;
	private ClientShortUrl defaultUrlShortner;
	
	//client specific things
	private String clientDNS;
	private List<CustomField> inboundMessageCustomFields;
	private List<CustomField> inboundProfileCustomFields;
	private List<CustomField> outboundMessageCustomFields;
	
	private List<UniversalMessageStatus> allMessageStatusValues;
	private List<UniversalMessagePriority> allMessagePriorityValues;
	private Map<String, Long> defaultUserHandles;
	
	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	/**
	 * Builds a new map on each call by looking each accessible id up in allAccounts. Both fields
	 * must be set first, because a null list or map throws when it is read. Example: ids [3, 7, 3]
	 * with allAccounts holding only 3 gives {3}: 7 is dropped and the repeated 3 collapses into
	 * one entry. The result is a HashMap, so the order of the id list is lost.
	 */
	public Map<Long, Account> getAccessibleAccounts() {
		Map<Long, Account> accessibleAccounts = new HashMap<>();
		for (Long accountId : accessibleAccountIds) {
			// A key that maps to a null value is skipped the same way as a missing key.
			if (allAccounts.get(accountId) != null) {
				accessibleAccounts.put(accountId, allAccounts.get(accountId));
			}
		}
		return accessibleAccounts;
	}

	/**
	 * Same join as getAccessibleAccounts, using clientCampaignIds against allCampaigns. Unknown
	 * ids are dropped and duplicates collapse into one entry.
	 */
	public Map<String, Campaign> getClientCampaigns() {
		Map<String, Campaign> clientCampaigns = new HashMap<>();
		for (String campaignId : clientCampaignIds) {
			if (allCampaigns.get(campaignId) != null) {
				clientCampaigns.put(campaignId, allCampaigns.get(campaignId));
			}
		}
		return clientCampaigns;
	}

	public List<Map<String, String>> getClientVanityUrls() {
		return clientVanityUrls;
	}

	public void setClientVanityUrls(List<Map<String, String>> clientVanityUrls) {
		this.clientVanityUrls = clientVanityUrls;
	}

	public List<ClientQueue> getClientQueues() {
		return clientQueues;
	}

	public void setClientQueues(List<ClientQueue> clientQueues) {
		this.clientQueues = clientQueues;
	}

	public List<PartnerQueue> getPartnerQueues() {
		return partnerQueues;
	}

	public void setPartnerQueues(List<PartnerQueue> partnerQueues) {
		this.partnerQueues = partnerQueues;
	}

	public List<ProfileList> getClientProfileLists() {
		// Lazily creates and stores an empty list, so callers never get null and items they add
		// stay in this object.
		if (clientProfileLists == null) {
			clientProfileLists = new ArrayList<>();
		}
		return clientProfileLists;
	}

	public void setClientProfileLists(List<ProfileList> clientProfileLists) {
		this.clientProfileLists = clientProfileLists;
	}

	public List<ProfileList> getPartnerProfileLists() {
		// Same lazy creation as for client profile lists.
		if (partnerProfileLists == null) {
			partnerProfileLists = new ArrayList<>();
		}
		return partnerProfileLists;
	}

	public void setPartnerProfileLists(List<ProfileList> partnerProfileLists) {
		this.partnerProfileLists = partnerProfileLists;
	}


	/**
	 * Joins approverUserIds against allUsers. If cleanRelatedUsers ran earlier, users it removed
	 * no longer appear here.
	 */
	public Map<Long, User> getApproverUsers() {
		Map<Long, User> approverUsers = new HashMap<>();
		for (Long userId : approverUserIds) {
			if (allUsers.get(userId) != null) {
				approverUsers.put(userId, allUsers.get(userId));
			}
		}
		return approverUsers;
	}

	public boolean isApprovalMandatory() {
		return approvalMandatory;
	}

	public void setApprovalMandatory(boolean approvalMandatory) {
		this.approvalMandatory = approvalMandatory;
	}

	public String getDefaultCampaignId() {
		return defaultCampaignId;
	}

	public void setDefaultCampaignId(String defaultCampaignId) {
		this.defaultCampaignId = defaultCampaignId;
	}

	public String getDefaultCampaignIdForReply() {
		return defaultCampaignIdForReply;
	}

	public void setDefaultCampaignIdForReply(String defaultCampaignIdForReply) {
		this.defaultCampaignIdForReply = defaultCampaignIdForReply;
	}

	public LinkedHashMap<String, List<ChannelMessageTypeFilter>> getChannelMessageTypefilters() {
		return channelMessageTypefilters;
	}

	public void setChannelMessageTypefilters(LinkedHashMap<String, List<ChannelMessageTypeFilter>> channelMessageTypefilters) {
		this.channelMessageTypefilters = channelMessageTypefilters;
	}

	public List<UniversalMessageStatus> getAllMessageStatusValues() {
		return allMessageStatusValues;
	}

	public void setAllMessageStatusValues(List<UniversalMessageStatus> allMessageStatusValues) {
		this.allMessageStatusValues = allMessageStatusValues;
	}

	public List<UniversalMessagePriority> getAllMessagePriorityValues() {
		return allMessagePriorityValues;
	}

	public void setAllMessagePriorityValues(List<UniversalMessagePriority> allMessagePriorityValues) {
		this.allMessagePriorityValues = allMessagePriorityValues;
	}
	
	

	/**
	 * Rebuilds allUsers without users whose name is empty or whose id is null, ordered by name
	 * ignoring case. Example: bob(2), Alice(5), an unnamed user and a user with a null id become
	 * {5: Alice, 2: bob}.
	 */
	public void cleanRelatedUsers() {
		try {
			Map<Long, User> sortedRelatedUsers = new LinkedHashMap<Long, User>();
			// Copies values() into a List. The removeAll and sort below then act on that
			// copy of allUsers.
			List<User> users = new ArrayList<User>(allUsers.values());

			List<User> usersToRemove = new ArrayList<User>();
			for (User user : users) {
				// Filtering comes before the sort, so the comparator only sees users whose name is
				// non-empty.
				if (TextUtils.isEmpty((Utilities.userName(user)))) {
					usersToRemove.add(user);
				} else if (user.getUserId() == null) {
					usersToRemove.add(user);
				} 
			}
			users.removeAll(usersToRemove);

			Collections.sort(users, new Comparator<User>() {
			    @Override
			    public int compare(User lhs, User rhs) {
			        // Names that compare equal ignoring case keep their earlier relative order,
			        // because Collections.sort is stable.
			        return Utilities.userName(lhs).compareToIgnoreCase(Utilities.userName(rhs));
			    }
			});
			
			for(User user : users){
				// Keys come from getUserId rather than from the old map keys. If two users report
				// the same id, the later one in sorted order replaces the earlier one.
				sortedRelatedUsers.put(user.getUserId(), user);
			}
			// The field is replaced only after every step has succeeded. If an exception is thrown
			// earlier, the catch leaves allUsers as it was.
			allUsers = sortedRelatedUsers;
			 
		} catch (Exception e) {

		}
	}

	public Map<String, Campaign> getAllCampaigns() {
		return allCampaigns;
	}

	public void setAllCampaigns(Map<String, Campaign> allCampaigns) {
		this.allCampaigns = allCampaigns;
	}

	public List<String> getClientCampaignIds() {
		return clientCampaignIds;
	}

	public void setClientCampaignIds(List<String> clientCampaignIds) {
		this.clientCampaignIds = clientCampaignIds;
	}
	
	public Map<Long, Account> getAllAccounts() {
		return allAccounts;
	}

	public void setAllAccounts(Map<Long, Account> allAccounts) {
		this.allAccounts = allAccounts;
	}

	public List<Long> getAccessibleAccountIds() {
		return accessibleAccountIds;
	}

	public void setAccessibleAccountIds(List<Long> accessibleAccountIds) {
		this.accessibleAccountIds = accessibleAccountIds;
	}
	
	public LinkedHashMap<String, Map<Long, Integer>> getMaxCharacterLengths() {
		return maxCharacterLengths;
	}

	/**
	 * Stores the given map itself, so later changes the caller makes to it show through
	 * getMaxCharacterLengths.
	 */
	public void setMaxCharacterLengths(LinkedHashMap<String, Map<Long, Integer>> maxCharacterLengthsByChannelAndType) {
		this.maxCharacterLengths = maxCharacterLengthsByChannelAndType;
	}

	public List<ClientShortUrl> getUrlShortners() {
		return urlShortners;
	}

	public void setUrlShortners(List<ClientShortUrl> urlShortners) {
		this.urlShortners = urlShortners;
	}

	public ClientShortUrl getDefaultUrlShortner() {
		return defaultUrlShortner;
	}

	public void setDefaultUrlShortner(ClientShortUrl defaultUrlShortner) {
		this.defaultUrlShortner = defaultUrlShortner;
	}

	public String getClientDNS() {
		return clientDNS;
	}

	public void setClientDNS(String clientDNS) {
		this.clientDNS = clientDNS;
	}

	public List<CustomField> getInboundMessageCustomFields() {
		return inboundMessageCustomFields;
	}

	public void setInboundMessageCustomFields(List<CustomField> inboundMessageCustomFields) {
		this.inboundMessageCustomFields = inboundMessageCustomFields;
	}

	public List<CustomField> getInboundProfileCustomFields() {
		return inboundProfileCustomFields;
	}

	public void setInboundProfileCustomFields(List<CustomField> inboundProfileCustomFields) {
		this.inboundProfileCustomFields = inboundProfileCustomFields;
	}

	public List<CustomField> getOutboundMessageCustomFields() {
		return outboundMessageCustomFields;
	}

	public void setOutboundMessageCustomFields(List<CustomField> outboundMessageCustomFields) {
		this.outboundMessageCustomFields = outboundMessageCustomFields;
	}


	public Map<Long, User> getAllUsers() {
		return allUsers;
	}

	/**
	 * Replacing this map changes the results of getApproverUsers and the input to
	 * cleanRelatedUsers.
	 */
	public void setAllUsers(Map<Long, User> allusers) {
		this.allUsers = allusers;
	}

	public List<Long> getAssignmentuserIds() {
		return assignmentuserIds;
	}

	public void setAssignmentuserIds(List<Long> assignmentuserIds) {
		this.assignmentuserIds = assignmentuserIds;
	}

	public List<Long> getApproverUserIds() {
		return approverUserIds;
	}

	public void setApproverUserIds(List<Long> approverUserIds) {
		this.approverUserIds = approverUserIds;
	}
	
	public Map<String, Boolean> getClientPublishingSwitchProperties() {
		return clientPublishingSwitchProperties;
	}

	public void setClientPublishingSwitchProperties(Map<String, Boolean> clientPublishingSwitchProperties) {
		this.clientPublishingSwitchProperties = clientPublishingSwitchProperties;
	}


	public Map<String, Set<String>> getPermissions() {
		return permissions;
	}

	public void setPermissions(Map<String, Set<String>> permissions) {
		this.permissions = permissions;
	}

	public Map<AssetScopeType, List<Macro>> getMacros() {
		return macros;
	}

	public void setMacros(Map<AssetScopeType, List<Macro>> macros) {
		this.macros = macros;
	}

	public Collection<AssetGroup> getAccessibleAccountGroups() {
		return accessibleAccountGroups;
	}

	public void setAccessibleAccountGroups(Collection<AssetGroup> accessibleAccountGroups) {
		this.accessibleAccountGroups = accessibleAccountGroups;
	}




	public Collection<AssetGroup> getAllAccountGroups() {
		return allAccountGroups;
	}
	

	public void setAllAccountGroups(Collection<AssetGroup> allAccountGroups) {
		this.allAccountGroups = allAccountGroups;
	}

	public Map<String, String> getAudienceTargetFieldLookup() {
		return audienceTargetFieldLookup;
	}

	public void setAudienceTargetFieldLookup(Map<String, String> audienceTargetFieldLookup) {
		this.audienceTargetFieldLookup = audienceTargetFieldLookup;
	}

	/**
	 * Static accessor for the stream version constant; it needs no instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Map<String, Long> getDefaultUserHandles() {
		return defaultUserHandles;
	}

	public void setDefaultUserHandles(Map<String, Long> defaultUserHandles) {
		this.defaultUserHandles = defaultUserHandles;
	}

	public Collection<AssetGroup> getAccessibleUserGroups() {
		return accessibleUserGroups;
	}

	public void setAccessibleUserGroups(Collection<AssetGroup> accessibleUserGroups) {
		this.accessibleUserGroups = accessibleUserGroups;
	}
}
