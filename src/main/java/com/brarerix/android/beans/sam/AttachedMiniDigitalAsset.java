/*
 * A digital attached asset that adds preview and media URLs, a MIME type, and image dimensions to
 * the id and media type it inherits. Each dimension is a Double with its unit kept in a separate
 * string. getSocialAssetType is overridden to report DIGITAL, which matches the SocialAssetType
 * entry whose parser class is this class.
 */
package com.brarerix.android.beans.sam;

public class AttachedMiniDigitalAsset extends DefaultAttachedMiniAsset {

    private String previewUrl; // Url you want to use as preview for the attached SAM asset.
    private String mediaUrl;
    private String mediaMimeType;
    /**
     * Height and width are boxed Doubles, so they read as null until set, never 0. Each value is
     * read together with its unit string.
     */
    private Double imageHeight;
    private String imageHeightUnit;
    private Double imageWidth;
    private String imageWidthUnit;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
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

    /**
     * The parent's toString is appended. That method in turn appends Object's default text, so the
     * output ends with the parent's fields and then a class-name-and-hash suffix.
     */
    @Override
    public String toString() {
        return "AttachedMiniDigitalAsset{" +
                "previewUr='" + previewUrl + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaMimeType='" + mediaMimeType + '\'' +
                ", imageHeight=" + imageHeight +
                ", imageHeightUnit='" + imageHeightUnit + '\'' +
                ", imageWidth=" + imageWidth +
                ", imageWidthUnit='" + imageWidthUnit + '\'' +
                "} " + super.toString();
    }

    /**
     * This overrides the parent's DEFAULT_MINI_ASSET, so code that switches on the social asset
     * type treats instances of this class as digital.
     */
    @Override
    public SocialAssetType getSocialAssetType() {
        return SocialAssetType.DIGITAL;
    }

}
