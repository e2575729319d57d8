/*
 * Holds one media attachment for an outbound message: its kind, source, preview image, title,
 * description, click-through link, asset ID and three open-ended maps, one of which is transient.
 * Copies come from the static newMedia factory or the copy constructor. Both copy every scalar
 * field and rebuild each non-null map as a new HashMap, so adding or removing keys on the copy
 * leaves the original alone, while the lists and values inside are still shared. A null argument
 * to either gives an empty Media.
 */
package com.brarerix.android.beans.outbound;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Media {

    public static final String ASPECT_RATIO = "aspectRatio";
    public static final String DURATION = "duration";
    public static final String SIZE = "size";
    public static final String MIME_TYPE = "mimeType";

    public Media() {
    }

    /**
     * Sets only source and type; every other field stays null until a setter fills it.
     */
    public Media(String source, Type type) {
        this.source = source;
        this.type = type;
    }

    private Type type;
    private String previewImageUrl;
    private String title;
    private String description;
    private String source;
    private String clickThroughUrl;
    private String mediaAssetId;
    private Map<String, List<String>> additional;
    private Map<String, Object> mediaProperties;

    /**
     * Transient, so serializers that honour the modifier leave it out. It is filled only by its
     * setter, by addMediaPropertyInternal, or by the two copy paths.
     */
    private transient Map<String, Object> mediaPropertiesInternal;

    public enum Type {
        PRESENTATION, PHOTO, VIDEO, FLASH, HTML, PDF, DOC, EXCEL, PSD, LINK, UNKNOWN
    }

    /**
     * Goes through the setters, while the constructor below assigns fields directly; both produce
     * the same copy. For example, if the source's additional map holds "k" -> list L, the copy
     * gets a new map whose "k" points to that same L, so appending to L shows in both objects.
     */
    public static Media newMedia(Media media) {
        Media mediaNew = new Media();
        if (media != null) {
            mediaNew.setType(media.getType());
            mediaNew.setPreviewImageUrl(media.getPreviewImageUrl());
            mediaNew.setTitle(media.getTitle());
            mediaNew.setDescription(media.getDescription());
            mediaNew.setSource(media.getSource());
            mediaNew.setClickThroughUrl(media.getClickThroughUrl());
            mediaNew.setMediaAssetId(media.getMediaAssetId());

            // A null map stays null in the copy rather than becoming an empty map.
            if (media.getAdditional() != null) {
                Map<String, List<String>> additionalNew = new HashMap<String, List<String>>(media.additional);
                mediaNew.setAdditional(additionalNew);
            }

            if (media.getMediaProperties() != null) {
                Map<String, Object> mediaPropertiesNew = new HashMap<String, Object>(media.getMediaProperties());
                mediaNew.setMediaProperties(mediaPropertiesNew);
            }
            if (media.getMediaPropertiesInternal() != null) {
                Map<String, Object> mediaPropertiesNew = new HashMap<String, Object>(media.getMediaPropertiesInternal());
                mediaNew.mediaPropertiesInternal = mediaPropertiesNew;
            }
        }
        return mediaNew;
    }

    /**
     * Mirrors newMedia field for field, including the internal map, so a change to one copy path
     * must be made in the other as well.
     */
    public Media(Media media) {
        if (media != null) {
            this.type = media.type;
            this.previewImageUrl = media.previewImageUrl;
            this.title = media.title;
            this.description = media.description;
            this.source = media.source;
            this.clickThroughUrl = media.clickThroughUrl;
            this.mediaAssetId = media.mediaAssetId;

            if (media.additional != null) {
                Map<String, List<String>> additionalNew = new HashMap<String, List<String>>(media.additional);
                additional = additionalNew;
            }

            if (media.mediaProperties != null) {
                Map<String, Object> mediaPropertiesNew = new HashMap<String, Object>(media.mediaProperties);
                mediaProperties = mediaPropertiesNew;
            }
            if (media.getMediaPropertiesInternal() != null) {
                Map<String, Object> mediaPropertiesNew = new HashMap<String, Object>(media.getMediaPropertiesInternal());
                mediaPropertiesInternal = mediaPropertiesNew;
            }
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getMediaAssetId() {
        return mediaAssetId;
    }

    public void setMediaAssetId(String mediaAssetId) {
        this.mediaAssetId = mediaAssetId;
    }

    public Map<String, List<String>> getAdditional() {
        return additional;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to it show through this
     * Media.
     */
    public void setAdditional(Map<String, List<String>> additional) {
        this.additional = additional;
    }

    public Map<String, Object> getMediaProperties() {
        return mediaProperties;
    }

    public void setMediaProperties(Map<String, Object> properties) {
        this.mediaProperties = properties;
    }

    public void setMediaPropertiesInternal(Map<String, Object> properties) {
        this.mediaPropertiesInternal = properties;
    }

    /**
     * Creates the internal map on first use. A second call with the same key replaces the earlier
     * value. mediaProperties is never touched.
     */
    public void addMediaPropertyInternal(String key, Object value) {
        if (this.mediaPropertiesInternal == null) {
            this.mediaPropertiesInternal = new HashMap<String, Object>();
        }
        this.mediaPropertiesInternal.put(key, value);
    }

    /**
     * Returns the live map, or null if nothing has set or added an internal property yet.
     */
    public Map<String, Object> getMediaPropertiesInternal() {
        return mediaPropertiesInternal;
    }
}
