/*
 * Mutable bean for one tracked ad creative: tracking ad id and name, advertiser, click-tag and
 * click-through URLs, channel click-tag id, start and end times, tracking type, and the profile
 * and application user it belongs to. Each field is read and written only through its paired
 * getter and setter, with no checks, so any field may be null.
 */
package com.brarerix.android.beans.paid;

import java.io.Serializable;

/**
 * Every field is a String, a Long or an enum, all serializable, so default Java serialization
 * writes the whole object without custom hooks.
 */
public class TrackingAdCreativeInfo implements Serializable {

    private String trackingAdId;
    private String advertiserId;
    private String trackingAdName;
    private String clickTagUrl;
    private String clickThroughUrl;
    private String channelClickTagId;
    /**
     * Start and end are boxed Longs, so unset times read back as null rather than zero, and
     * callers must check before unboxing.
     */
    private Long startTime;
    private Long endTime;
    /**
     * TrackingType declares only DCM, so this holds either DCM or null.
     */
    private TrackingType trackingType;
    private String profileId;
    private String applicationUserId;

    public String getTrackingAdId() {
        return trackingAdId;
    }

    public void setTrackingAdId(String trackingAdId) {
        this.trackingAdId = trackingAdId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getTrackingAdName() {
        return trackingAdName;
    }

    public void setTrackingAdName(String trackingAdName) {
        this.trackingAdName = trackingAdName;
    }

    public String getClickTagUrl() {
        return clickTagUrl;
    }

    public void setClickTagUrl(String clickTagUrl) {
        this.clickTagUrl = clickTagUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getChannelClickTagId() {
        return channelClickTagId;
    }

    public void setChannelClickTagId(String channelClickTagId) {
        this.channelClickTagId = channelClickTagId;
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

    public TrackingType getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(TrackingType trackingType) {
        this.trackingType = trackingType;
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
}
