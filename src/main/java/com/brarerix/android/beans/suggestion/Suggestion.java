/*
 * Serializable record of one content suggestion. It holds the campaign and queue IDs, several
 * timestamps, the priority level and status, the owner and client, text, attached assets,
 * custom-property maps, the users who ignored it, and tags. Accessors read or replace fields
 * directly, with no checks or copies. A new instance starts at RECOMMENDED level, QUEUED status
 * and an empty ignored-user set; SuggestionData replaces these defaults when it builds a new
 * suggestion.
 */
package com.brarerix.android.beans.suggestion;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Suggestion implements Serializable {
    //region Fields
    private String id;
    private String campaignId;
    /**
     * A Set, so adding the same queue ID twice keeps one entry.
     */
    private Set<Long> suggestionQueueIds;

    /**
     * Times are boxed Longs, so an unset time is null. initSuggestionData also sets createdTime,
     * modifiedTime and availableTime to null explicitly.
     */
    private Long expiryTime;
    private Long availableTime;
    private Long createdTime;

    /**
     * These defaults apply only to instances made with new. initSuggestionData sets the level to
     * AVAILABLE and the status to null.
     */
    private SuggestionLevel suggestionLevel = SuggestionLevel.RECOMMENDED;
    private SuggestionStatus suggestionStatus = SuggestionStatus.QUEUED;

    private Long ownerUser;

    private String description;
    private String suggestedText;

    /**
     * Each entry pairs an asset ID with a class tag and the object itself. SuggestionData fills
     * this with a one-element list.
     */
    private List<SuggestionAssetData> suggestionAssets;

    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;

    /**
     * Starts as an empty HashSet, so a new suggestion has a non-null set. The setter accepts null,
     * and SuggestionData passes null.
     */
    private Set<Long> usersIgnored = new HashSet<>();

    private Long suggestedPublishTime;
    private Long modifiedTime;

    private Long clientId;

    /**
     * A List, unlike the tag Set on SocialMediaAsset, so duplicates and order are kept.
     */
    private List<String> tags;
//endregion

    //region Getter and Setters
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public Long getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(Long availableTime) {
        this.availableTime = availableTime;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public SuggestionLevel getSuggestionLevel() {
        return suggestionLevel;
    }

    public void setSuggestionLevel(SuggestionLevel suggestionLevel) {
        this.suggestionLevel = suggestionLevel;
    }

    public SuggestionStatus getSuggestionStatus() {
        return suggestionStatus;
    }

    public void setSuggestionStatus(SuggestionStatus suggestionStatus) {
        this.suggestionStatus = suggestionStatus;
    }

    public Long getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(Long ownerUser) {
        this.ownerUser = ownerUser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSuggestedText() {
        return suggestedText;
    }

    public void setSuggestedText(String suggestedText) {
        this.suggestedText = suggestedText;
    }

    public List<SuggestionAssetData> getSuggestionAssets() {
        return suggestionAssets;
    }

    public void setSuggestionAssets(List<SuggestionAssetData> suggestionAssets) {
        this.suggestionAssets = suggestionAssets;
    }

    public Set<Long> getSuggestionQueueIds() {
        return suggestionQueueIds;
    }

    public void setSuggestionQueueIds(Set<Long> suggestionQueueIds) {
        this.suggestionQueueIds = suggestionQueueIds;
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

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public Set<Long> getUsersIgnored() {
        return usersIgnored;
    }

    public void setUsersIgnored(Set<Long> usersIgnored) {
        this.usersIgnored = usersIgnored;
    }

    public Long getSuggestedPublishTime() {
        return suggestedPublishTime;
    }

    public void setSuggestedPublishTime(Long suggestedPublishTime) {
        this.suggestedPublishTime = suggestedPublishTime;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
    //endregion

    @Override
    public String toString() {
        // Quotes id, description and text but not campaignId, and prints suggestedText under the
        // label text. usersIgnored, suggestedPublishTime, modifiedTime, clientId and tags are left
        // out.
        return "Suggestion{" +
                "id='" + id + '\'' +
                ", campaignId=" + campaignId +
                ", suggestionQueueIds=" + suggestionQueueIds +
                ", expiryTime=" + expiryTime +
                ", availableTime=" + availableTime +
                ", createdTime=" + createdTime +
                ", suggestionLevel=" + suggestionLevel +
                ", suggestionStatus=" + suggestionStatus +
                ", ownerUser=" + ownerUser +
                ", description='" + description + '\'' +
                ", text='" + suggestedText + '\'' +
                ", suggestionAssets=" + suggestionAssets +
                ", clientCustomProperties=" + clientCustomProperties +
                ", partnerCustomProperties=" + partnerCustomProperties +
                '}';
    }
}
