/*
 * Holds the mutable state of one paid initiative, extending AdEntity with owner ids, channel and
 * account ids, budget and schedule figures, statuses, timestamps, custom properties and the ids of
 * its ad sets and ad variants. Plain setters store the given reference and getters return that
 * same reference, so collections handed out stay shared with this object. Only setChannelType
 * reaches across fields, adding the type to socialChannelTypes. The id sets and channelSpecificMap
 * start null and are created on first add, activate and pause change status alone, and clone
 * delegates to the parent.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaidInitiative extends AdEntity {

	private String name;

	private Long partnerId;

	private Long clientId;

	private Long accountId;

	private Long userId;

	private List<Long> accountIds;

	private String channelCampaignGroupId;

	private String permalink;

	private String sprCampaignId;

	private ChannelType channelType;

	/**
	 * Defaults to NONE rather than null, so getAdObjective returns non-null until
	 * setAdObjective(null) is called.
	 */
	private AdObjective adObjective = AdObjective.NONE;

	private String budgetId;

	private String nameConventionId;

	private List<AdSetCreateDTO> adSetCreateDTOList;

	private Currency currency;

	private TimezoneDetail timezoneDetail;

	private SourceCreationType sourceCreationType;

	private TrackingCampaignInfo trackingCampaignInfo;

	private TrackingPlacementInfo trackingPlacementInfo;

	private Map<String, Object> additional;

	private String mediaPlanId;

	private String approvalPathId;

	private Long approvalUserId;

	/**
	 * Starts as DRAFT; activate and pause overwrite it, and nothing in this class updates
	 * effectiveStatus or previousStatus to match.
	 */
	private PaidInitiativeStatus status = PaidInitiativeStatus.DRAFT;

	/**
	 * Kept apart from status with no link in this class; it stays null until set.
	 */
	private PaidInitiativeStatus effectiveStatus;

	private PaidInitiativeStatus previousStatus;

	/**
	 * Defaults to true, so a new instance counts as in sync until setInSyncWithChannel(false) is
	 * called.
	 */
	private boolean inSyncWithChannel = true;

	private ChannelBudgetPacing channelBudgetPacing;

	private AdBuyingType buyingType;

	private Long createdTime;

	private Long snCreatedTime;

	private Long modifiedTime;

	private Long snModifiedTime;

	private Long targetingSnModifiedTime;

	private Map<String,List<String>> partnerCustomProperties;

	private Map<String,List<String>> clientCustomProperties;

	/**
	 * Null until addToChannelSpecificMap or setChannelSpecificMap supplies a map, so
	 * getChannelSpecificMap can return null.
	 */
	private Map<ChannelSpecificObject, Object> channelSpecificMap;

	private String cloneOf;

	private Boolean processedThroughRuleEngine;

	private String targetingSamId;

	private AdTargetingAsset targetingAsset;

	private List<AdPlacement> adPlacements;

	private FrequencyCapping frequencyCapping;

	private List<AdRecommendation> recommendations;

	private boolean dcmAlphaEnabled;

	private String goalMetricName;

	private Double goalMetricValue;
	/**
	 * Whether the initiative should be paused once all its ads have met their goals.
	 */
	private Boolean pauseAfterGoalsMet;

	private Long startDate;

	private Long endDate;

	/**
	 * Null until addAdSetId or a non-empty addAdSetIds creates it, so getAdSetIds can return null.
	 */
	private Set<String> adSetIds;

	private Double lifetimeBudget;

	private Double dailyBudget;

	private Double targetCPA;

	/**
	 * Null until an add or remove method creates it; removeAdVariantId also creates it, even when
	 * there is nothing to remove.
	 */
	private Set<String> adVariantIds;

	/**
	 * adSets, adSetIds and adSetCreateDTOList are held separately, so adding an id through
	 * addAdSetId does not add an AdSet to this list.
	 */
	private List<AdSet> adSets;

	/**
	 * Starts as an empty HashSet, but the setter can replace it with null.
	 */
	private Set<String> secondarySocialChannelAccountIds = Sets.newHashSet();

	private List<String> tags;

	private Boolean publishEngagementAudience;

	/**
	 * Starts empty and grows through setChannelType; it can hold several types, because setting a
	 * new channel type adds it without removing earlier ones.
	 */
	private Set<ChannelType> socialChannelTypes = Sets.newHashSet();

	private Set<String> socialAccountChannelIds = Sets.newHashSet();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public List<Long> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(List<Long> accountIds) {
		this.accountIds = accountIds;
	}

	public String getChannelCampaignGroupId() {
		return channelCampaignGroupId;
	}

	public void setChannelCampaignGroupId(String channelCampaignGroupId) {
		this.channelCampaignGroupId = channelCampaignGroupId;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public String getSprCampaignId() {
		return sprCampaignId;
	}

	public void setSprCampaignId(String sprCampaignId) {
		this.sprCampaignId = sprCampaignId;
	}

	public ChannelType getChannelType() {
		return channelType;
	}

	public void setChannelType(ChannelType channelType) {
		this.channelType = channelType;
		// Recording the type here keeps every non-null channel type ever set: setting A then B
		// leaves channelType as B and the set holding both. A null type is stored in channelType
		// but not added. The set must be non-null at this point, so setSocialChannelTypes(null)
		// followed by a non-null type throws NullPointerException.
		if (channelType != null) {
			this.socialChannelTypes.add(channelType);
		}
	}

	public Set<String> getSocialAccountChannelIds() {
		return socialAccountChannelIds;
	}

	public void setSocialAccountChannelIds(Set<String> socialAccountChannelIds) {
		this.socialAccountChannelIds = socialAccountChannelIds;
	}

	/**
	 * Returns the live set, so changes the caller makes show up in this object.
	 */
	public Set<ChannelType> getSocialChannelTypes() {
		return socialChannelTypes;
	}

	/**
	 * Replaces the set outright, dropping types that setChannelType added earlier.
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

	public AdObjective getAdObjective() {
		return adObjective;
	}

	public void setAdObjective(AdObjective adObjective) {
		this.adObjective = adObjective;
	}

	public PaidInitiativeStatus getStatus() {
		return status;
	}

	public void setStatus(PaidInitiativeStatus status) {
		this.status = status;
	}

	public PaidInitiativeStatus getEffectiveStatus() {
		return effectiveStatus;
	}

	public void setEffectiveStatus(PaidInitiativeStatus effectiveStatus) {
		this.effectiveStatus = effectiveStatus;
	}

	public String getBudgetId() {
		return budgetId;
	}

	public void setBudgetId(String budgetId) {
		this.budgetId = budgetId;
	}

	public Double getLifetimeBudget() {
		return lifetimeBudget;
	}

	public void setLifetimeBudget(Double lifetimeBudget) {
		this.lifetimeBudget = lifetimeBudget;
	}

	public Double getDailyBudget() {
		return dailyBudget;
	}

	public void setDailyBudget(Double dailyBudget) {
		this.dailyBudget = dailyBudget;
	}

	public Double getTargetCPA() {
		return targetCPA;
	}

	public void setTargetCPA(Double targetCPA) {
		this.targetCPA = targetCPA;
	}

	public Double getGoalMetricValue() {
		return goalMetricValue;
	}

	public void setGoalMetricValue(Double goalMetricValue) {
		this.goalMetricValue = goalMetricValue;
	}

	public Boolean getPauseAfterGoalsMet() {
		return pauseAfterGoalsMet;
	}

	public void setPauseAfterGoalsMet(Boolean pauseAfterGoalsMet) {
		this.pauseAfterGoalsMet = pauseAfterGoalsMet;
	}

	public Long getApprovalUserId() {
		return approvalUserId;
	}

	public void setApprovalUserId(Long approvalUserId) {
		this.approvalUserId = approvalUserId;
	}

	public String getApprovalPathId() {
		return approvalPathId;
	}

	public void setApprovalPathId(String approvalPathId) {
		this.approvalPathId = approvalPathId;
	}

	public List<AdSet> getAdSets() {
		return adSets;
	}

	public void setAdSets(List<AdSet> adSets) {
		this.adSets = adSets;
	}

	public Set<String> getAdSetIds() {
		return adSetIds;
	}

	public void setAdSetIds(Set<String> adSetIds) {
		this.adSetIds = adSetIds;
	}

	/**
	 * Replaces the whole set, including with null; the add and remove methods then recreate it on
	 * demand.
	 */
	public void setAdVariantIds(Set<String> adVariantIds) {
		this.adVariantIds = adVariantIds;
	}
	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public TimezoneDetail getTimezoneDetail() {
		return timezoneDetail;
	}

	public void setTimezoneDetail(TimezoneDetail timezoneDetail) {
		this.timezoneDetail = timezoneDetail;
	}

	public String getNameConventionId() {
		return nameConventionId;
	}

	public void setNameConventionId(String nameConventionId) {
		this.nameConventionId = nameConventionId;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public boolean isInSyncWithChannel() {
		return inSyncWithChannel;
	}

	public void setInSyncWithChannel(boolean inSyncWithChannel) {
		this.inSyncWithChannel = inSyncWithChannel;
	}

	public List<AdSetCreateDTO> getAdSetCreateDTOList() {
		return adSetCreateDTOList;
	}

	public void setAdSetCreateDTOList(List<AdSetCreateDTO> adSetCreateDTOList) {
		this.adSetCreateDTOList = adSetCreateDTOList;
	}

	public SourceCreationType getSourceCreationType() {
		return sourceCreationType;
	}

	public void setSourceCreationType(SourceCreationType sourceCreationType) {
		this.sourceCreationType = sourceCreationType;
	}

	public ChannelBudgetPacing getChannelBudgetPacing() {
		return channelBudgetPacing;
	}

	public void setChannelBudgetPacing(ChannelBudgetPacing channelBudgetPacing) {
		this.channelBudgetPacing = channelBudgetPacing;
	}

	public PaidInitiativeStatus getPreviousStatus() {
		return previousStatus;
	}

	public void setPreviousStatus(PaidInitiativeStatus previousStatus) {
		this.previousStatus = previousStatus;
	}

	public AdBuyingType getBuyingType() {
		return buyingType;
	}

	public void setBuyingType(AdBuyingType buyingType) {
		this.buyingType = buyingType;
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

	public Map<ChannelSpecificObject, Object> getChannelSpecificMap() {
		return channelSpecificMap;
	}

	public void setChannelSpecificMap(Map<ChannelSpecificObject, Object> channelSpecificMap) {
		this.channelSpecificMap = channelSpecificMap;
	}

	public String getCloneOf() {
		return cloneOf;
	}

	public void setCloneOf(String cloneOf) {
		this.cloneOf = cloneOf;
	}

	public Boolean getProcessedThroughRuleEngine() {
		return processedThroughRuleEngine;
	}

	public void setProcessedThroughRuleEngine(Boolean processedThroughRuleEngine) {
		this.processedThroughRuleEngine = processedThroughRuleEngine;
	}

	public Boolean getPublishEngagementAudience() {
		return publishEngagementAudience;
	}

	public void setPublishEngagementAudience(Boolean publishEngagementAudience) {
		this.publishEngagementAudience = publishEngagementAudience;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public Long getSnCreatedTime() {
		return snCreatedTime;
	}

	public void setSnCreatedTime(Long snCreatedTime) {
		this.snCreatedTime = snCreatedTime;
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

	public Long getTargetingSnModifiedTime() {
		return targetingSnModifiedTime;
	}

	public void setTargetingSnModifiedTime(Long targetingSnModifiedTime) {
		this.targetingSnModifiedTime = targetingSnModifiedTime;
	}

	public Map<String, Object> getAdditional() {
		return additional;
	}

	public void setAdditional(Map<String, Object> additional) {
		this.additional = additional;
	}

	/**
	 * Changes status only; effectiveStatus keeps its value and the earlier status is not written
	 * to previousStatus.
	 */
	public void activate() {
		this.status = PaidInitiativeStatus.ACTIVE;
	}

	/**
	 * Like activate, touches no field but status.
	 */
	public void pause() {
		this.status = PaidInitiativeStatus.PAUSED;
	}

	public Set<String> getAdVariantIds() {
		return adVariantIds;
	}

	public TrackingCampaignInfo getTrackingCampaignInfo() {
		return trackingCampaignInfo;
	}

	public void setTrackingCampaignInfo(TrackingCampaignInfo trackingCampaignInfo) {
		this.trackingCampaignInfo = trackingCampaignInfo;
	}

	public TrackingPlacementInfo getTrackingPlacementInfo() {
		return trackingPlacementInfo;
	}

	public void setTrackingPlacementInfo(TrackingPlacementInfo trackingPlacementInfo) {
		this.trackingPlacementInfo = trackingPlacementInfo;
	}
	public boolean isDcmAlphaEnabled() {
		return dcmAlphaEnabled;
	}

	public void setDcmAlphaEnabled(boolean dcmAlphaEnabled) {
		this.dcmAlphaEnabled = dcmAlphaEnabled;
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

	public List<AdPlacement> getAdPlacements() {
		return adPlacements;
	}

	public void setAdPlacements(List<AdPlacement> adPlacements) {
		this.adPlacements = adPlacements;
	}

	public FrequencyCapping getFrequencyCapping() {
		return frequencyCapping;
	}

	public void setFrequencyCapping(FrequencyCapping frequencyCapping) {
		this.frequencyCapping = frequencyCapping;
	}

	public List<AdRecommendation> getRecommendations() {
		return recommendations;
	}

	public void setRecommendations(List<AdRecommendation> recommendations) {
		this.recommendations = recommendations;
	}
	public String getGoalMetricName() {
		return goalMetricName;
	}

	public void setGoalMetricName(String goalMetricName) {
		this.goalMetricName = goalMetricName;
	}

	/**
	 * Creates the set on first use; adding an id already present leaves the set unchanged because
	 * it is a HashSet, and a null id is stored as a null element.
	 */
	public void addAdVariantId(String adVariantId) {
		if (this.adVariantIds == null) {
			this.adVariantIds = Sets.newHashSet();
		}
		this.adVariantIds.add(adVariantId);
	}

	public void addAdVariantIds(Set<String> adVariantIds) {
		// When CollectionUtils.isEmpty reports the argument empty, the method returns without
		// touching the field, which may stay null; otherwise the ids are merged into the existing
		// set rather than replacing it.
		if (!CollectionUtils.isEmpty(adVariantIds)) {
			if (this.adVariantIds == null) {
				this.adVariantIds = Sets.newHashSet();
			}
			this.adVariantIds.addAll(adVariantIds);
		}
	}

	public void removeAdVariantId(String adVariantId) {
		// Creates an empty set even when only removing, so afterwards getAdVariantIds returns an
		// empty set instead of null.
		if (this.adVariantIds == null) {
			this.adVariantIds = Sets.newHashSet();
		}
		if(this.adVariantIds.contains(adVariantId))
			this.adVariantIds.remove(adVariantId);
	}

	/**
	 * Same lazy creation as addAdVariantId: with a null field, adding "s1" gives {"s1"}, and
	 * adding "s1" again leaves it {"s1"}.
	 */
	public void addAdSetId(String adSetId) {
		if (adSetIds == null) {
			adSetIds = Sets.newHashSet();
		}
		adSetIds.add(adSetId);
	}

	/**
	 * The parameter shadows the field, so the body must use this.adSetIds to reach the field; ids
	 * are merged into the existing set, not swapped in.
	 */
	public void addAdSetIds(Set<String> adSetIds) {
		if (!CollectionUtils.isEmpty(adSetIds)) {
			if (this.adSetIds == null) {
				this.adSetIds = Sets.newHashSet();
			}
			this.adSetIds.addAll(adSetIds);
		}
	}

	public void addToChannelSpecificMap(ChannelSpecificObject channelSpecificObject, Object object) {
		// A null value is ignored rather than stored, so passing null cannot clear an existing
		// entry; a non-null value replaces any earlier value under the same key.
		if(object != null) {
			if(this.channelSpecificMap == null) {
				this.channelSpecificMap = Maps.newHashMap();
			}
			this.channelSpecificMap.put(channelSpecificObject, object);
		}
	}

	/**
	 * Casts and returns whatever the parent's clone gives, adding no copying of its own for the
	 * collections and maps declared here. If the parent throws CloneNotSupportedException, it is
	 * caught and null is returned, so callers must check for null even though the signature still
	 * declares the exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		PaidInitiative paidInitiative = null;
		try {
			paidInitiative = (PaidInitiative) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return paidInitiative;
	}

	public String getMediaPlanId() {
		return mediaPlanId;
	}

	public void setMediaPlanId(String mediaPlanId) {
		this.mediaPlanId = mediaPlanId;
	}
}
