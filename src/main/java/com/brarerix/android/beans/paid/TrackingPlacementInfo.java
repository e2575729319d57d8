/*
 * Mutable, serializable bean for one tracking placement: campaign id and name, placement id and
 * name, date range, width and height, three enum settings for compatibility, payment source and
 * pricing, a tracking type, a view-tags flag, and the profile, application user and advertiser
 * ids. Setters store values without checks. getTrackingPlacement turns the bean into a new
 * TrackingPlacement, copying a subset of fields and turning the three enum settings into their
 * constant names.
 */
package com.brarerix.android.beans.paid;

import java.io.Serializable;

/**
 * All fields are Strings, boxed numbers, enums or a boolean, so default Java serialization covers
 * the whole object.
 */
public class TrackingPlacementInfo implements Serializable {

    private String trackingCampaignId;
    private String trackingPlacementId;
    private String trackingPlacementName;
    /**
     * Dates are boxed Longs and may be null until set; getTrackingPlacement passes them on as they
     * are.
     */
    private Long startDate;
    private Long endDate;
    private Integer placementWidth;
    private Integer placementHeight;
    /**
     * These three must be non-null before getTrackingPlacement runs, because it calls name() on
     * each.
     */
    private TrackingPlacementCompatibility placementCompatibility;
    private TrackingPlacementPaymentSource placementPaymentSource;
    private TrackingPlacementPricing placementPricing;
    private TrackingType trackingType;
    private String trackingCampaignName;
    /**
     * Starts false; shouldSetViewTags returns it.
     */
    private boolean setViewTags = false;
    private String profileId;
    private String applicationUserId;
    private String advertiserId;

    public String getTrackingCampaignId() {
        return trackingCampaignId;
    }

    public void setTrackingCampaignId(String trackingCampaignId) {
        this.trackingCampaignId = trackingCampaignId;
    }

    public String getTrackingPlacementId() {
        return trackingPlacementId;
    }

    public void setTrackingPlacementId(String trackingPlacementId) {
        this.trackingPlacementId = trackingPlacementId;
    }

    public String getTrackingPlacementName() {
        return trackingPlacementName;
    }

    public void setTrackingPlacementName(String trackingPlacementName) {
        this.trackingPlacementName = trackingPlacementName;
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

    public boolean shouldSetViewTags() {
        return setViewTags;
    }

    public Integer getPlacementHeight() {
        return placementHeight;
    }

    public void setPlacementHeight(Integer placementHeight) {
        this.placementHeight = placementHeight;
    }

    public Integer getPlacementWidth() {
        return placementWidth;
    }

    public void setPlacementWidth(Integer placementWidth) {
        this.placementWidth = placementWidth;
    }

    public TrackingPlacementCompatibility getPlacementCompatibility() {
        return placementCompatibility;
    }

    public void setPlacementCompatibility(TrackingPlacementCompatibility placementCompatibility) {
        this.placementCompatibility = placementCompatibility;
    }

    public TrackingPlacementPaymentSource getPlacementPaymentSource() {
        return placementPaymentSource;
    }

    public void setPlacementPaymentSource(TrackingPlacementPaymentSource placementPaymentSource) {
        this.placementPaymentSource = placementPaymentSource;
    }

    public TrackingPlacementPricing getPlacementPricing() {
        return placementPricing;
    }

    public void setPlacementPricing(TrackingPlacementPricing placementPricing) {
        this.placementPricing = placementPricing;
    }

    public TrackingType getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(TrackingType trackingType) {
        this.trackingType = trackingType;
    }

    public String getTrackingCampaignName() {
        return trackingCampaignName;
    }

    public void setTrackingCampaignName(String trackingCampaignName) {
        this.trackingCampaignName = trackingCampaignName;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getApplicationUserId() {
        return applicationUserId;
    }

    public void setApplicationUserId(String applicationUserId) {
        this.applicationUserId = applicationUserId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }


    /**
     * Builds a fresh TrackingPlacement on each call, so later changes to this bean do not reach a
     * placement already returned. It copies campaign id, dates, placement name, height and width,
     * then the three enum settings as strings; trackingType, trackingCampaignName, setViewTags,
     * profileId, applicationUserId and advertiserId are not copied.
     */
    public TrackingPlacement getTrackingPlacement() {
        TrackingPlacement trackingPlacement = new TrackingPlacement();
        trackingPlacement.setCampaignId(getTrackingCampaignId());
        trackingPlacement.setStartDate(getStartDate());
        trackingPlacement.setEndDate(getEndDate());
        trackingPlacement.setName(getTrackingPlacementName());
        trackingPlacement.setHeight(getPlacementHeight());
        trackingPlacement.setWidth(getPlacementWidth());
        // Enum constants become their declared names, so DISPLAY_INTERSTITIAL gives
        // "DISPLAY_INTERSTITIAL" and PRICING_TYPE_CPM gives "PRICING_TYPE_CPM"; a null setting
        // throws NullPointerException here and no placement is returned.
        trackingPlacement.setCompatibility(getPlacementCompatibility().name());
        trackingPlacement.setPaymentSource(getPlacementPaymentSource().name());
        trackingPlacement.setPricingType(getPlacementPricing().name());
        return trackingPlacement;
    }
}
