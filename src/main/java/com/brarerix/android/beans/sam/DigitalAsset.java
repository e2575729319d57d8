/*
 * Describes a digital media item: its main, preview and original URLs, MIME type, full-size and
 * preview dimensions with their units, aspect ratio, size and duration. All of these are plain
 * fields with accessors. createMediaAdditionalProperties gathers four of them into a map under
 * short key names.
 */
package com.brarerix.android.beans.sam;

import java.util.HashMap;
import java.util.Map;

public class DigitalAsset {

    /**
     * The main, preview and original URLs are stored independently. No setter fills one from
     * another.
     */
    private String mediaUrl;
    private String previewUrl;
    private String originalMediaUrl;
    private String mediaMimeType;
    /**
     * Each numeric dimension has a matching unit string. Boxed types leave unset values null.
     */
    private Double imageHeight;
    private String imageHeightUnit;
    private Double imageWidth;
    private String imageWidthUnit;
    /**
     * The preview dimensions are kept apart from the full-size ones, so a preview can have its own
     * size and units.
     */
    private Double previewImageHeight;
    private String previewImageHeightUnit;
    private Double previewImageWidth;
    private String previewImageWidthUnit;
    /**
     * The aspect ratio is stored as given and is not computed from imageWidth and imageHeight. If
     * those are changed, this value must be updated separately.
     */
    private Double aspectRatio;
    /**
     * sizeInBytes and duration are boxed, so both stay null when unknown.
     */
    private Long sizeInBytes;
    private Double duration;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getOriginalMediaUrl() {
        return originalMediaUrl;
    }

    public void setOriginalMediaUrl(String originalMediaUrl) {
        this.originalMediaUrl = originalMediaUrl;
    }

    public String getMediaMimeType() {
        return mediaMimeType;
    }

    public void setMediaMimeType(String mediaMimeType) {
        this.mediaMimeType = mediaMimeType;
    }

    public Double getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Double imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageHeightUnit() {
        return imageHeightUnit;
    }

    public void setImageHeightUnit(String imageHeightUnit) {
        this.imageHeightUnit = imageHeightUnit;
    }

    public Double getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageWidthUnit() {
        return imageWidthUnit;
    }

    public void setImageWidthUnit(String imageWidthUnit) {
        this.imageWidthUnit = imageWidthUnit;
    }

    public Double getPreviewImageHeight() {
        return previewImageHeight;
    }

    public void setPreviewImageHeight(Double previewImageHeight) {
        this.previewImageHeight = previewImageHeight;
    }

    public String getPreviewImageHeightUnit() {
        return previewImageHeightUnit;
    }

    public void setPreviewImageHeightUnit(String previewImageHeightUnit) {
        this.previewImageHeightUnit = previewImageHeightUnit;
    }

    public Double getPreviewImageWidth() {
        return previewImageWidth;
    }

    public void setPreviewImageWidth(Double previewImageWidth) {
        this.previewImageWidth = previewImageWidth;
    }

    public String getPreviewImageWidthUnit() {
        return previewImageWidthUnit;
    }

    public void setPreviewImageWidthUnit(String previewImageWidthUnit) {
        this.previewImageWidthUnit = previewImageWidthUnit;
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public Long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(Long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    /**
     * Builds a new HashMap on every call, so changes to the returned map do not affect this
     * object. Two keys differ from the field names: mediaMimeType goes under "mimeType" and
     * sizeInBytes goes under "size". HashMap accepts null values, so unset fields still appear as
     * keys. For example, with only mimeType set to "image/png", the map holds four entries:
     * aspectRatio, duration and size are null, and mimeType is "image/png".
     */
    public Map<String, Object> createMediaAdditionalProperties() {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("aspectRatio", getAspectRatio());
        propertyMap.put("duration", getDuration());
        propertyMap.put("mimeType", getMediaMimeType());
        propertyMap.put("size", getSizeInBytes());
        return propertyMap;
    }
}
