/*
 * Describes a group of assets as a mutable bean: its id, name, description and group type, the
 * kind of asset it holds, the ids it contains, custom properties, owning client and user, and a
 * deleted flag. The group and asset types are stored as strings, with getAssetGroupTypeEnum and
 * getAssetTypeEnum as enum views. A static lookup turns an account group id into its name by
 * scanning the groups BootstrapUtil returns.
 */
package com.brarerix.android.beans.configuration;

import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TODO : Find out enums of assetgrouptype and assettypes
 */
public class AssetGroup {

    private String id;

    private String groupName;

    private String description;

    private String assetGroupType;

    /* ids of the grouped assets */
    private Set<String> containedIds;

    private String assetType;

    private Map<String, List<String>> clientCustomProperties;

    private Map<String, List<String>> partnerCustomProperties;

    /**
     * clientId and ownerUserId are primitives, and deleted is a primitive boolean, so they default
     * to 0 and false when never set; an unset id reads the same as id 0.
     */
    private long clientId;

    private boolean deleted;

    private long ownerUserId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssetGroupType() {
        return assetGroupType;
    }

    public void setAssetGroupType(String assetGroupType) {
        this.assetGroupType = assetGroupType;
    }

    public Set<String> getContainedIds() {
        return containedIds;
    }

    public void setContainedIds(Set<String> containedIds) {
        this.containedIds = containedIds;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return partnerCustomProperties;
    }

    public void setPartnerCustomProperties(
            Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    /**
     * Scans the account groups one by one, and the first group whose id equals accountGroupId
     * wins, so any later duplicates are ignored. Returns null when the collection is empty per
     * CollectionUtils.isEmpty or when no id matches. It also returns null when accountGroupId is
     * null, since equals on a non-null id is then false.
     */
    public static String getNameFromAccountGroupId(String accountGroupId) {
        Collection<AssetGroup> accountGroups = BootstrapUtil.getAllAccountGroups();
        String accountGroupName = null;
        if (!CollectionUtils.isEmpty(accountGroups)) {
            for (AssetGroup accountGroup : accountGroups) {
                if (accountGroup.getId().equals(accountGroupId)) {
                    accountGroupName = accountGroup.getGroupName();
                    break;
                }
            }
        }
        return accountGroupName;
    }

    /**
     * Returns UNKNWON for every instance; the assetGroupType string is not read.
     */
    public AssetGroupType getAssetGroupTypeEnum() {
        //TODO : more conditions
        return AssetGroupType.UNKNWON;
    }

    /**
     * Returns AssetType.UNKNOWN for every instance; the assetType string is not read.
     */
    public AssetType getAssetTypeEnum() {
        //TODO : more conditions
        return AssetType.UNKNOWN;
    }

}
