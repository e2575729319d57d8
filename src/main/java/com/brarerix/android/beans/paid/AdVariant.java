/*
 * Holds one ad variant as a mutable bean on top of AdEntity. It stores identifiers linking it to
 * its channel, campaign group, initiative and ad set, plus status, approval, creative, tracking,
 * budget, targeting, scheduling and timestamps. Each field has a getter and setter, and most of
 * these only store or return the reference. setAdChannel also records the channel in
 * socialChannelTypes, and getValueFromChannelSpecificMap reads one entry of channelSpecificMap
 * with null checks. setAdChannel writes into whatever set socialChannelTypes holds at that moment,
 * so the order of calls to setAdChannel and setSocialChannelTypes decides what the set contains.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Sets;
import com.brarerix.android.beans.enums.ChannelType;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdVariant extends AdEntity {

    private String name;

    private ChannelType adChannel;

    private String activeAdChannelId;

    private String channelCampaignId;

    private String creativeChannelId;

    private String campaignGroupId;

    private String paidInitiativeId;

    // Ad Set Id
    private String adSetId;

    private Long partnerId;

    private Long clientId;

    /**
     * accountIds and accountId are stored separately, and setting one never changes the other.
     */
    private List<Long> accountIds;

    private Long accountId;

    private Long userId;

    private String sprCampaignId;

    private AdObjective adObjective;

    private Currency currency;

    private List<AdPlacement> adPlacements;

    private String fundingSourceId;

    /**
     * Defaults to true, so a new variant reads as present on the channel until
     * setInSyncWithChannel(false) is called.
     */
    private boolean inSyncWithChannel = true; // Whether this AdVariant exists on Ad Channel

    private String permalink;

    /**
     * These three sets start as empty HashSets rather than null, so callers can add to or iterate
     * them at once. Their setters can later swap in null or an unmodifiable set.
     */
    private Set<String> socialAccountChannelIds = Sets.newHashSet();

    /**
     * Besides its own setter, this set is filled by setAdChannel, so it can hold channel types
     * never passed to setSocialChannelTypes.
     */
    private Set<ChannelType> socialChannelTypes = Sets.newHashSet();

    private Set<String> secondarySocialChannelAccountIds = Sets.newHashSet();

    private Long recommendationsSyncTime;

    /**
     * Starts at DRAFT rather than null, so getStatus on a new variant returns DRAFT.
     */
    private AdVariantStatus status = AdVariantStatus.DRAFT;

    /**
     * configuredStatus and previousStatus start null, and setStatus does not touch them, so
     * callers must update them themselves.
     */
    private AdVariantStatus configuredStatus;

    private AdVariantStatus previousStatus;

    private AdVariantApprovalStatus approvalStatus;

    private AdCreativeDetail adCreativeDetail;

    private AdTrackingDetail trackingDetail;

    /**
     * Starts as a fresh BudgetBidDetail, but setBudgetBidDetail accepts null and can replace it.
     */
    private BudgetBidDetail budgetBidDetail = new BudgetBidDetail();

    private AdTargetingAsset targetingAsset;

    private String targetingSamId;

    private SchedulingInfo schedulingInfo;

    /**
     * Boxed, so it has three states: null when never set, true or false.
     */
    private Boolean publishEngagementAudience;

    private String cloneOf;

    private SourceCreationType sourceCreationType;

    private List<String> tags;

    private Map<String, List<String>> partnerCustomProperties;

    private Map<String, List<String>> clientCustomProperties;

    /**
     * startTime and endTime are boxed Longs, null until set. Unboxing them directly throws
     * NullPointerException, and nothing here orders them.
     */
    private Long startTime;

    private Long endTime;

    private Long snCreatedTime;

    private Long createdTime;

    private Long modifiedTime;

    private Long snModifiedTime;

    private List<String> disapprovalReasons;

    /**
     * Values are untyped Object keyed by ChannelSpecificObject. They are read through
     * getValueFromChannelSpecificMap or the raw getter.
     */
    private Map<ChannelSpecificObject, Object> channelSpecificMap;

    private String mediaPlanId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChannelType getAdChannel() {
        return adChannel;
    }

    /**
     * Stores the channel and, when it is not null, also adds it to socialChannelTypes.
     */
    public void setAdChannel(ChannelType adChannel) {
        this.adChannel = adChannel;
        // A null channel clears adChannel but leaves the set as it is. The old channel is never
        // removed either, so switching from channel A to channel B leaves both A and B in the set.
        if (null != adChannel) {
            // Throws NullPointerException if setSocialChannelTypes(null) ran earlier, and
            // UnsupportedOperationException if that setter was given an unmodifiable set.
            this.socialChannelTypes.add(adChannel);
        }
    }

    public String getActiveAdChannelId() {
        return activeAdChannelId;
    }

    public void setActiveAdChannelId(String activeAdChannelId) {
        this.activeAdChannelId = activeAdChannelId;
    }

    public String getChannelCampaignId() {
        return channelCampaignId;
    }

    public void setChannelCampaignId(String channelCampaignId) {
        this.channelCampaignId = channelCampaignId;
    }

    public String getCreativeChannelId() {
        return creativeChannelId;
    }

    public void setCreativeChannelId(String creativeChannelId) {
        this.creativeChannelId = creativeChannelId;
    }

    public String getCampaignGroupId() {
        return campaignGroupId;
    }

    public void setCampaignGroupId(String campaignGroupId) {
        this.campaignGroupId = campaignGroupId;
    }

    public String getPaidInitiativeId() {
        return paidInitiativeId;
    }

    public void setPaidInitiativeId(String paidInitiativeId) {
        this.paidInitiativeId = paidInitiativeId;
    }

    public String getAdSetId() {
        return adSetId;
    }

    public void setAdSetId(String adSetId) {
        this.adSetId = adSetId;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = accountIds;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSprCampaignId() {
        return sprCampaignId;
    }

    public void setSprCampaignId(String sprCampaignId) {
        this.sprCampaignId = sprCampaignId;
    }

    public AdObjective getAdObjective() {
        return adObjective;
    }

    public void setAdObjective(AdObjective adObjective) {
        this.adObjective = adObjective;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public List<AdPlacement> getAdPlacements() {
        return adPlacements;
    }

    public void setAdPlacements(List<AdPlacement> adPlacements) {
        this.adPlacements = adPlacements;
    }

    public String getFundingSourceId() {
        return fundingSourceId;
    }

    public void setFundingSourceId(String fundingSourceId) {
        this.fundingSourceId = fundingSourceId;
    }

    public boolean isInSyncWithChannel() {
        return inSyncWithChannel;
    }

    public void setInSyncWithChannel(boolean inSyncWithChannel) {
        this.inSyncWithChannel = inSyncWithChannel;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    /**
     * Returns the live set, so changes by the caller alter this variant. The other collection
     * getters work the same way.
     */
    public Set<String> getSocialAccountChannelIds() {
        return socialAccountChannelIds;
    }

    public void setSocialAccountChannelIds(Set<String> socialAccountChannelIds) {
        this.socialAccountChannelIds = socialAccountChannelIds;
    }

    public Set<ChannelType> getSocialChannelTypes() {
        return socialChannelTypes;
    }

    /**
     * Replaces the whole set and drops any type that setAdChannel added before. For example,
     * setAdChannel(X) followed by setSocialChannelTypes(an empty set) leaves X out of the set
     * while getAdChannel still returns X.
     */
    public void setSocialChannelTypes(Set<ChannelType> socialChannelTypes) {
        this.socialChannelTypes = socialChannelTypes;
    }

    public Set<String> getSecondarySocialChannelAccountIds() {
        return secondarySocialChannelAccountIds;
    }

    public void setSecondarySocialChannelAccountIds(Set<String> secondarySocialChannelAccountIds) {
        this.secondarySocialChannelAccountIds = secondarySocialChannelAccountIds;
    }

    public Long getRecommendationsSyncTime() {
        return recommendationsSyncTime;
    }

    public void setRecommendationsSyncTime(Long recommendationsSyncTime) {
        this.recommendationsSyncTime = recommendationsSyncTime;
    }

    public AdVariantStatus getStatus() {
        return status;
    }

    /**
     * Only the status field changes. previousStatus is not filled in automatically from the old
     * value.
     */
    public void setStatus(AdVariantStatus status) {
        this.status = status;
    }

    public AdVariantStatus getConfiguredStatus() {
        return configuredStatus;
    }

    public void setConfiguredStatus(AdVariantStatus configuredStatus) {
        this.configuredStatus = configuredStatus;
    }

    public AdVariantStatus getPreviousStatus() {
        return previousStatus;
    }

    public void setPreviousStatus(AdVariantStatus previousStatus) {
        this.previousStatus = previousStatus;
    }

    public AdVariantApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(AdVariantApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public AdCreativeDetail getAdCreativeDetail() {
        return adCreativeDetail;
    }

    public void setAdCreativeDetail(AdCreativeDetail adCreativeDetail) {
        this.adCreativeDetail = adCreativeDetail;
    }

    public AdTrackingDetail getTrackingDetail() {
        return trackingDetail;
    }

    public void setTrackingDetail(AdTrackingDetail trackingDetail) {
        this.trackingDetail = trackingDetail;
    }

    public BudgetBidDetail getBudgetBidDetail() {
        return budgetBidDetail;
    }

    public void setBudgetBidDetail(BudgetBidDetail budgetBidDetail) {
        this.budgetBidDetail = budgetBidDetail;
    }

    public AdTargetingAsset getTargetingAsset() {
        return targetingAsset;
    }

    public void setTargetingAsset(AdTargetingAsset targetingAsset) {
        this.targetingAsset = targetingAsset;
    }

    public String getTargetingSamId() {
        return targetingSamId;
    }

    public void setTargetingSamId(String targetingSamId) {
        this.targetingSamId = targetingSamId;
    }

    public SchedulingInfo getSchedulingInfo() {
        return schedulingInfo;
    }

    public void setSchedulingInfo(SchedulingInfo schedulingInfo) {
        this.schedulingInfo = schedulingInfo;
    }

    public Boolean getPublishEngagementAudience() {
        return publishEngagementAudience;
    }

    public void setPublishEngagementAudience(Boolean publishEngagementAudience) {
        this.publishEngagementAudience = publishEngagementAudience;
    }

    public String getCloneOf() {
        return cloneOf;
    }

    public void setCloneOf(String cloneOf) {
        this.cloneOf = cloneOf;
    }

    public SourceCreationType getSourceCreationType() {
        return sourceCreationType;
    }

    public void setSourceCreationType(SourceCreationType sourceCreationType) {
        this.sourceCreationType = sourceCreationType;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return partnerCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getSnCreatedTime() {
        return snCreatedTime;
    }

    public void setSnCreatedTime(Long snCreatedTime) {
        this.snCreatedTime = snCreatedTime;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Long getSnModifiedTime() {
        return snModifiedTime;
    }

    public void setSnModifiedTime(Long snModifiedTime) {
        this.snModifiedTime = snModifiedTime;
    }

    public List<String> getDisapprovalReasons() {
        return disapprovalReasons;
    }

    public void setDisapprovalReasons(List<String> disapprovalReasons) {
        this.disapprovalReasons = disapprovalReasons;
    }

    public Map<ChannelSpecificObject, Object> getChannelSpecificMap() {
        return channelSpecificMap;
    }

    public void setChannelSpecificMap(Map<ChannelSpecificObject, Object> channelSpecificMap) {
        this.channelSpecificMap = channelSpecificMap;
    }

    /**
     * Returns the value stored for the given key. For example, a map holding X mapped to "a"
     * returns "a" for X and null for any other key.
     */
    public Object getValueFromChannelSpecificMap(ChannelSpecificObject channelSpecificObject) {
        // The first get tests for a present, non-null value, and the map is then read a second
        // time for the result.
        if(channelSpecificMap!= null && channelSpecificMap.get(channelSpecificObject) != null) {
            return channelSpecificMap.get(channelSpecificObject);
        } else {
            // Reached when the map is null, the key is absent, or the key maps to null. Callers
            // cannot tell these three cases apart.
            return null;
        }
    }

    public String getMediaPlanId() {
        return mediaPlanId;
    }

    public void setMediaPlanId(String mediaPlanId) {
        this.mediaPlanId = mediaPlanId;
    }
}
