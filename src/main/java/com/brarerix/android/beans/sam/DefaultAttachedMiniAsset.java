/*
 * Base implementation of AttachedMiniAsset that stores an id and a media type. It reports
 * DEFAULT_MINI_ASSET unless a subclass overrides that.
 */
package com.brarerix.android.beans.sam;

public class DefaultAttachedMiniAsset implements AttachedMiniAsset {

    /**
     * These fields are protected, so subclasses such as AttachedMiniDigitalAsset can read them
     * directly.
     */
    protected String attachedSAMId;
    protected MediaAssetType mediaAssetType;

    public DefaultAttachedMiniAsset(String attachedSAMId) {
        this.attachedSAMId = attachedSAMId;
    }

    /**
     * The no-argument constructor leaves both the id and the media type null until the setters
     * run.
     */
    public DefaultAttachedMiniAsset() {
    }

    @Override
    public String getAttachedSAMId() {
        return attachedSAMId;
    }

    @Override
    public void setAttachedSAMId(String attachedSAMId) {
        this.attachedSAMId = attachedSAMId;
    }

    @Override
    public MediaAssetType getMediaAssetType() {
        return mediaAssetType;
    }

    @Override
    public void setMediaAssetType(MediaAssetType mediaAssetType) {
        this.mediaAssetType = mediaAssetType;
    }

    /**
     * SocialAssetType.DEFAULT_MINI_ASSET names this class as its parser class, so the type and the
     * class match.
     */
    @Override
    public SocialAssetType getSocialAssetType() {
        return SocialAssetType.DEFAULT_MINI_ASSET;
    }

    /**
     * super.toString here is Object's, so the text ends with the class name and hash code.
     */
    @Override
    public String toString() {
        return "DefaultAttachedMiniAsset{" +
                "attachedSAMId='" + attachedSAMId + '\'' +
                ", mediaAssetType=" + mediaAssetType +
                "} " + super.toString();
    }
}
