/*
 * Describes one ad set on top of AdEntity and exposes its fields through getters only. The fields
 * are identifiers that tie it to a channel campaign, campaign group, initiative, partner, client,
 * account and user, plus status, targeting, placements, budget, scheduling, tracking,
 * recommendations and timestamps. A few fields start with non-null defaults: empty sets, a fresh
 * BudgetBidDetail, AUCTION buying and in sync with the channel. The rest start null. Each getter
 * returns the stored reference, so changing a returned set, list or map changes this AdSet's own
 * state.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Sets;
import com.brarerix.android.beans.enums.ChannelType;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSet extends AdEntity {

    private String channelCampaignId;

    private String campaignGroupId;

    private String paidInitiativeId;

    private Long partnerId;

    private Long clientId;

    private Long accountId;

    private Long userId;

    private AdObjective adObjective;

    /**
     * status, configuredStatus and previousStatus are separate values of the same enum, and
     * nothing in this class keeps them consistent with one another.
     */
    private AdSetStatus status;

    private AdSetStatus configuredStatus;

    private AdSetStatus previousStatus;

    private Currency currency;

    private ChannelType channelType;

    private String permalink;

    /**
     * Starts true, so a new instance reports itself as present on the channel until another value
     * is stored.
     */
    private boolean inSyncWithChannel = true; // Whether this AdSet exists on Ad Channel

    /**
     * These three sets start as empty HashSets, so their getters give an empty set rather than
     * null on a new instance.
     */
    private Set<String> socialAccountChannelIds = Sets.newHashSet();

    private Set<ChannelType> socialChannelTypes = Sets.newHashSet();

    private Set<String> secondarySocialChannelAccountIds = Sets.newHashSet();

    private String targetingSamId;

    private AdTargetingAsset targetingAsset;

    /**
     * adPlacements and adVariantIds have no initializer and stay null until assigned, unlike the
     * sets above.
     */
    private List<AdPlacement> adPlacements;

    private Set<String> adVariantIds;

    /**
     * Starts as a fresh BudgetBidDetail, so getBudgetBidDetail on a new instance is not null.
     */
    private BudgetBidDetail budgetBidDetail = new BudgetBidDetail();

    private SchedulingInfo schedulingInfo;

    private ChannelBudgetPacing channelBudgetPacing;

    private SourceCreationType sourceCreationType;

    /**
     * Holds AUCTION unless another buying type has been stored.
     */
    private AdBuyingType buyingType = AdBuyingType.AUCTION;

    private AdSetRotationType adSetRotationType;

    private Long reachEstimate;

    /**
     * Boxed and null until assigned, like reachEstimate. Unboxing either directly, as in count +
     * 1, throws NullPointerException.
     */
    private Integer reachEstimateRetryCount;

    private String cloneOf;

    private List<String> tags;

    private Map<String, List<String>> partnerCustomProperties;

    private Map<String, List<String>> clientCustomProperties;

    /**
     * Values are untyped Object, so readers must check and cast each entry themselves.
     */
    private Map<String, Object> additional;

    /**
     * Keyed by ChannelSpecificObject with untyped values. It is null until assigned, so readers
     * must check the map before calling get.
     */
    private Map<ChannelSpecificObject, Object> channelSpecificMap;

    /**
     * startTime and endTime are boxed Longs that may be null, and nothing here checks that endTime
     * comes after startTime.
     */
    private Long startTime;

    private Long endTime;

    private Boolean startEndDateCopied;

    private Long createdTime;

    private Long modifiedTime;

    private Long snCreatedTime;

    private Long snModifiedTime;

    private Long targetingSnModifiedTime;

    private Long recommendationsSyncTime;

    private AdTrackingDetail trackingDetail;

    private TrackingPlacementInfo trackingPlacementInfo;

    private List<AdRecommendation> recommendations;

    private List<FrequencyCapping> frequencyCappings;

    private String mediaPlanId;

    public String getChannelCampaignId() {
        return channelCampaignId;
    }

    public String getCampaignGroupId() {
        return campaignGroupId;
    }

    public String getPaidInitiativeId() {
        return paidInitiativeId;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public Long getClientId() {
        return clientId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public Long getUserId() {
        return userId;
    }

    public AdObjective getAdObjective() {
        return adObjective;
    }

    public AdSetStatus getStatus() {
        return status;
    }

    public AdSetStatus getConfiguredStatus() {
        return configuredStatus;
    }

    public AdSetStatus getPreviousStatus() {
        return previousStatus;
    }

    public Currency getCurrency() {
        return currency;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public String getPermalink() {
        return permalink;
    }

    public boolean isInSyncWithChannel() {
        return inSyncWithChannel;
    }

    /**
     * Returns the live set, so adding to or clearing it changes this AdSet directly.
     */
    public Set<String> getSocialAccountChannelIds() {
        return socialAccountChannelIds;
    }

    public Set<ChannelType> getSocialChannelTypes() {
        return socialChannelTypes;
    }

    public Set<String> getSecondarySocialChannelAccountIds() {
        return secondarySocialChannelAccountIds;
    }

    public String getTargetingSamId() {
        return targetingSamId;
    }

    public AdTargetingAsset getTargetingAsset() {
        return targetingAsset;
    }

    public List<AdPlacement> getAdPlacements() {
        return adPlacements;
    }

    public Set<String> getAdVariantIds() {
        return adVariantIds;
    }

    public BudgetBidDetail getBudgetBidDetail() {
        return budgetBidDetail;
    }

    public SchedulingInfo getSchedulingInfo() {
        return schedulingInfo;
    }

    public ChannelBudgetPacing getChannelBudgetPacing() {
        return channelBudgetPacing;
    }

    public SourceCreationType getSourceCreationType() {
        return sourceCreationType;
    }

    public AdBuyingType getBuyingType() {
        return buyingType;
    }

    public AdSetRotationType getAdSetRotationType() {
        return adSetRotationType;
    }

    public Long getReachEstimate() {
        return reachEstimate;
    }

    public Integer getReachEstimateRetryCount() {
        return reachEstimateRetryCount;
    }

    public String getCloneOf() {
        return cloneOf;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return partnerCustomProperties;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    public Map<String, Object> getAdditional() {
        return additional;
    }

    public Map<ChannelSpecificObject, Object> getChannelSpecificMap() {
        return channelSpecificMap;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Boolean getStartEndDateCopied() {
        return startEndDateCopied;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public Long getSnCreatedTime() {
        return snCreatedTime;
    }

    public Long getSnModifiedTime() {
        return snModifiedTime;
    }

    public Long getTargetingSnModifiedTime() {
        return targetingSnModifiedTime;
    }

    public Long getRecommendationsSyncTime() {
        return recommendationsSyncTime;
    }

    public AdTrackingDetail getTrackingDetail() {
        return trackingDetail;
    }

    public TrackingPlacementInfo getTrackingPlacementInfo() {
        return trackingPlacementInfo;
    }

    public List<AdRecommendation> getRecommendations() {
        return recommendations;
    }

    public List<FrequencyCapping> getFrequencyCappings() {
        return frequencyCappings;
    }

    public String getMediaPlanId() {
        return mediaPlanId;
    }

}
