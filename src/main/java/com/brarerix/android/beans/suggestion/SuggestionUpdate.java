/*
 * Collects the fields of one suggestion update. It has only setters: a caller fills it and it is
 * read as a whole, for example when written out as the request body. Any field never set stays
 * null.
 */
package com.brarerix.android.beans.suggestion;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Body of a suggestion update (PUT /suggestion/save/{id}).
 */
public class SuggestionUpdate implements Serializable {

    private String id;
    private String campaignId;
    private String description;
    private String suggestedText;
    /**
     * Times are boxed Longs, so an unset time stays null instead of 0.
     */
    private Long expiryTime;
    private Long availableTime;
    private Long suggestedPublishTime;
    private SuggestionLevel suggestionLevel;
    /**
     * One of DRAFT or QUEUED, or null when left unset.
     */
    private SuggestionStatus suggestionStatus;
    /**
     * A Set, so a queue id added twice is kept once.
     */
    private Set<Long> suggestionQueueIds;
    private List<String> tags;
    /**
     * Maps each custom property name to its list of values. Client and partner properties are kept
     * in separate maps.
     */
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;

    public void setId(String id) {
        this.id = id;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSuggestedText(String suggestedText) {
        this.suggestedText = suggestedText;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setAvailableTime(Long availableTime) {
        this.availableTime = availableTime;
    }

    public void setSuggestedPublishTime(Long suggestedPublishTime) {
        this.suggestedPublishTime = suggestedPublishTime;
    }

    public void setSuggestionLevel(SuggestionLevel suggestionLevel) {
        this.suggestionLevel = suggestionLevel;
    }

    public void setSuggestionStatus(SuggestionStatus suggestionStatus) {
        this.suggestionStatus = suggestionStatus;
    }

    public void setSuggestionQueueIds(Set<Long> suggestionQueueIds) {
        this.suggestionQueueIds = suggestionQueueIds;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

}
