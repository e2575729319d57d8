/*
 * Serializable bean describing one connected account, with a few derived views on top of its plain
 * fields. The accountType string is resolved to an AccountType constant, falling back to UNKNOWN,
 * and the channel type is read from that constant. The properties JSON text is parsed on demand
 * into a cached map that decides isAdmin. Equality and hashing use only accountId, so two
 * instances with the same id are interchangeable in sets and as map keys.
 */
package com.brarerix.android.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.util.Utilities;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class Account implements Serializable {

	/**
	 * Sole identity field: equals and hashCode use nothing else.
	 */
	private Long accountId;

    private Long clientId;

    private Long partnerId;

    private Long autoDMMessageId;

	/**
	 * Held as text and resolved through getChannelAccountType; a value that matches no AccountType
	 * constant reads as UNKNOWN.
	 */
	private String accountType;

	private String accountUserId;

	private String password;

	/**
	 * Timestamps stay as strings here; nothing in this class parses them.
	 */
	private String createdTime;

	private String modifiedTime;

	/**
	 * JSON object text of string pairs; isAdmin parses it into propertiesMap and reads its isAdmin
	 * entry.
	 */
	private String properties;

	private Boolean isActive;

	private Boolean isDeleted;

	private String screenName;

    private String accessToken;

	private String accessSecret;

	private String profileImgUrl;

	private String accountUrl;

	private String pageId;

	private String infinteSessionKey;

	private String graphAccessToken;

	private String profileGraphAccessToken;

	private Boolean movedToGraph;

	private String socialAppKey;
	
	private String socialAppSecret;
	
	private Long ownerUserId;

	private Boolean autoImport;
	
	private String deactivationReason;
	
	/**
	 * Kept as raw text; nothing in this class parses it.
	 */
	private String fbAccessTokenExpires;
	
	/**
	 * Separate from the properties text: isAdmin neither fills nor reads this map.
	 */
	private Map<String, Object> accountProps;

	private String snType;

	private Set<String> userPermissions;

	private String displayName;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public Long getAutoDMMessageId() {
        return autoDMMessageId;
    }

    public void setAutoDMMessageId(Long autoDMMessageId) {
        this.autoDMMessageId = autoDMMessageId;
    }

    public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountUserId() {
		return accountUserId;
	}

	public void setAccountUserId(String accountUserId) {
		this.accountUserId = accountUserId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public Boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	public String getAccountUrl() {
		return accountUrl;
	}

	public void setAccountUrl(String accountUrl) {
		this.accountUrl = accountUrl;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getInfinteSessionKey() {
		return infinteSessionKey;
	}

	public void setInfinteSessionKey(String infinteSessionKey) {
		this.infinteSessionKey = infinteSessionKey;
	}

	public String getGraphAccessToken() {
		return graphAccessToken;
	}

	public void setGraphAccessToken(String graphAccessToken) {
		this.graphAccessToken = graphAccessToken;
	}

	public String getProfileGraphAccessToken() {
		return profileGraphAccessToken;
	}

	public void setProfileGraphAccessToken(String profileGraphAccessToken) {
		this.profileGraphAccessToken = profileGraphAccessToken;
	}

	public Boolean getMovedToGraph() {
		return movedToGraph;
	}

	public void setMovedToGraph(Boolean movedToGraph) {
		this.movedToGraph = movedToGraph;
	}

	public String getSocialAppKey() {
		return socialAppKey;
	}

	public void setSocialAppKey(String socialAppKey) {
		this.socialAppKey = socialAppKey;
	}

	public String getSocialAppSecret() {
		return socialAppSecret;
	}

	public void setSocialAppSecret(String socialAppSecret) {
		this.socialAppSecret = socialAppSecret;
	}

	public Long getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(Long ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public Boolean getAutoImport() {
		return autoImport;
	}

	public void setAutoImport(Boolean autoImport) {
		this.autoImport = autoImport;
	}
	
	public String getDeactivationReason() {
		return deactivationReason;
	}

	public void setDeactivationReason(String deactivationReason) {
		this.deactivationReason = deactivationReason;
	}

	public String getFbAccessTokenExpires() {
		return fbAccessTokenExpires;
	}

	public void setFbAccessTokenExpires(String fbAccessTokenExpires) {
		this.fbAccessTokenExpires = fbAccessTokenExpires;
	}
	
	public String getSnType() {
		return snType;
	}

	public void setSnType(String snType) {
		this.snType = snType;
	}

	public Set<String> getUserPermissions() {
		return userPermissions;
	}

	public void setUserPermissions(Set<String> userPermissions) {
		this.userPermissions = userPermissions;
	}

	public Map<String, Object> getAccountProps() {
		return accountProps;
	}

	public void setAccountProps(Map<String, Object> accountProps) {
		this.accountProps = accountProps;
	}

	/**
	 * Returns screenName whenever displayName is null, so an account whose display name was never
	 * set still shows a name.
	 */
	public String getDisplayName() {
        return (displayName != null) ? displayName : screenName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Enum.valueOf throws for a null or unmatched name, and the catch maps both cases to UNKNOWN,
     * so this never returns null.
     */
    public AccountType getChannelAccountType(){
        AccountType accType = null;
        try {
            accType = AccountType.valueOf(accountType);
        } catch (Exception e) {
            accType = AccountType.UNKNOWN;
        }
        return accType;
    }

	/**
	 * Cache of the parsed properties JSON; it is filled on the first isAdmin call that finds it
	 * empty and is reused on later calls.
	 */
	private java.util.Map<String,String> propertiesMap;

	/**
	 * No properties text means admin. Otherwise the map is parsed while empty, and its isAdmin
	 * entry decides the result. Boolean.valueOf gives true only for "true" in any letter case, so
	 * "TRUE" counts as admin but "yes" or "1" does not. A missing entry, or a map that
	 * Utilities.isEmpty still reports empty after parsing, leaves the default of true.
	 */
	public boolean isAdmin(){
		boolean isAdmin= true;
		if (null == properties) {
			return true;
		}
		if (null != properties && Utilities.isEmpty(propertiesMap)) {
			Gson gson = GsonHelper.getGsonInstance();
			// The anonymous TypeToken subclass keeps the generic Map<String, String> type for
			// Gson, which a plain Map.class would lose.
			Type propsType = new TypeToken<Map<String, String>>() {}.getType();
			propertiesMap = gson.fromJson(properties, propsType);
		}
		if(!Utilities.isEmpty(propertiesMap)){
			if (propertiesMap.containsKey("isAdmin")) {
				String val= propertiesMap.get("isAdmin");
				try {
					isAdmin= Boolean.valueOf(val);
				} catch (Exception e) {

				}
			}	 
			else {
				isAdmin= true;
			}
		}
		return isAdmin;
	}


    /**
     * Only accountId is compared: two accounts with id 42 are equal even if every other field
     * differs, and this must stay consistent with hashCode.
     */
    public boolean equals(Object o) {
        boolean isEquals;
        if (this == o) isEquals = true;
        else if (!(o instanceof Account)) isEquals = false;
        else {
            Account that = (Account) o;
            isEquals = this.accountId.equals(that.getAccountId());
        }
        return isEquals;
    }

    /**
     * The hash is the id's hash times 31, so equal ids give equal hashes, as equals requires; for
     * an id of 42 the Long hash is 42 and the result is 1302.
     */
    public int hashCode() {
        int result = accountId.hashCode();
        result = 31 * result;
        return result;
    }

    /**
     * Delegates through getChannelAccountType, so an unrecognised accountType yields whatever
     * channel UNKNOWN reports.
     */
    public ChannelType getChannelType(){
        return getChannelAccountType().getChannelType();
    }
}
