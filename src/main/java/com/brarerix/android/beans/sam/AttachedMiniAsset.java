/*
 * Describes an asset attached by id: its social asset type, the id it points to, and a media asset
 * type that can be changed.
 */
package com.brarerix.android.beans.sam;

public interface AttachedMiniAsset {

    SocialAssetType getSocialAssetType();

    String getAttachedSAMId();
    void setAttachedSAMId(String attachedSAMId);

    MediaAssetType getMediaAssetType();
    void setMediaAssetType(MediaAssetType mediaAssetType);

}
