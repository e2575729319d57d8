/*
 * Holds tracking settings for an ad: lists of tags and URLs, conversion and tracking specs in both
 * structured and raw form, pixel channel ids, app ids and a processed flag. Each setter stores the
 * given reference and each getter returns it, with no copying or checks in between. A caller that
 * changes a list after setting it therefore changes this object too.
 */
package com.brarerix.android.beans.paid;

import java.util.List;
import java.util.Map;

public class AdTrackingDetail {

    private List<String> viewTags;

    private List<String> videoViewTrackingUrls;

    private List<String> installAppClickButtonTrackingUrls;

    /**
     * Each spec is a map from a key to a list of untyped values, and the list holds several such
     * specs. conversionSpecs and trackingSpecs share this shape.
     */
    private List<Map<String, List<Object>>> conversionSpecs;

    private List<Map<String, List<Object>>> trackingSpecs;

    private List<String> conversionPixelChannelIds;

    private List<String> trackingPixelChannelIds;

    /**
     * The raw objects sit beside the structured spec lists. Setting one leaves the other
     * unchanged, so callers must keep the two forms in step themselves.
     */
    private Object conversionSpecsRawObj;

    private Object trackingSpecsRawObj;

    private List<String> appIds;

    /**
     * Defaults to false rather than null, but the setter accepts null. Unboxing the getter's
     * result can therefore still throw NullPointerException.
     */
    private Boolean isProcessedThroughTracking = false;

    public List<String> getViewTags() {
        return viewTags;
    }

    /**
     * Stores the list as passed, so a later change to the caller's list shows up here as well. The
     * other list setters behave the same way.
     */
    public void setViewTags(List<String> viewTags) {
        this.viewTags = viewTags;
    }

    public List<String> getVideoViewTrackingUrls() {
        return videoViewTrackingUrls;
    }

    public void setVideoViewTrackingUrls(List<String> videoViewTrackingUrls) {
        this.videoViewTrackingUrls = videoViewTrackingUrls;
    }

    public List<String> getInstallAppClickButtonTrackingUrls() {
        return installAppClickButtonTrackingUrls;
    }

    public void setInstallAppClickButtonTrackingUrls(List<String> installAppClickButtonTrackingUrls) {
        this.installAppClickButtonTrackingUrls = installAppClickButtonTrackingUrls;
    }

    public List<Map<String, List<Object>>> getConversionSpecs() {
        return conversionSpecs;
    }

    public void setConversionSpecs(List<Map<String, List<Object>>> conversionSpecs) {
        this.conversionSpecs = conversionSpecs;
    }

    public List<Map<String, List<Object>>> getTrackingSpecs() {
        return trackingSpecs;
    }

    public void setTrackingSpecs(List<Map<String, List<Object>>> trackingSpecs) {
        this.trackingSpecs = trackingSpecs;
    }

    public List<String> getConversionPixelChannelIds() {
        return conversionPixelChannelIds;
    }

    public void setConversionPixelChannelIds(List<String> conversionPixelChannelIds) {
        this.conversionPixelChannelIds = conversionPixelChannelIds;
    }

    public List<String> getTrackingPixelChannelIds() {
        return trackingPixelChannelIds;
    }

    public void setTrackingPixelChannelIds(List<String> trackingPixelChannelIds) {
        this.trackingPixelChannelIds = trackingPixelChannelIds;
    }

    public Object getConversionSpecsRawObj() {
        return conversionSpecsRawObj;
    }

    public void setConversionSpecsRawObj(Object conversionSpecsRawObj) {
        this.conversionSpecsRawObj = conversionSpecsRawObj;
    }

    public Object getTrackingSpecsRawObj() {
        return trackingSpecsRawObj;
    }

    public void setTrackingSpecsRawObj(Object trackingSpecsRawObj) {
        this.trackingSpecsRawObj = trackingSpecsRawObj;
    }

    public List<String> getAppIds() {
        return appIds;
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }

    public Boolean getIsProcessedThroughTracking() {
        return isProcessedThroughTracking;
    }

    public void setIsProcessedThroughTracking(Boolean processedThroughTracking) {
        isProcessedThroughTracking = processedThroughTracking;
    }
}
