/*
 * Mutable data holder for one managed social media asset. It carries identity, text, status,
 * ownership, timing, tags, custom-property maps, child-asset bookkeeping, and one field per
 * payload kind (digital, link, text, post or targeting). Most accessors just read or replace a
 * field, and collection getters return the stored reference, so edits made through them change the
 * asset itself. Two methods do more: getSamAssetType works out and caches the asset kind from
 * whichever payload is present, and toMedia copies the id, name, description, digital-asset URLs
 * and photo or video type into an outbound Media object.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.outbound.Media;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialMediaAsset {

    private String id;

    private String name;
    private String description;

    /**
     * assetType decides the Media type in toMedia. It is separate from samAssetType, which records
     * which payload the asset carries.
     */
    private MediaAssetType assetType;
    private MediaAssetStatus assetStatus;
    private DigitalAsset digitalAsset;

    /**
     * Boxed, so an absent value is null. createdTime and updatedTime are primitives and read 0
     * when never set.
     */
    private Long expiryTime;

    private Set<String> tags;

    private List<AssetShareConfig> shareConfigs;

    private Long ownerClientId;
    private Long ownerUserId;

    private Map<String, List<String>> partnerCustomFields;
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, String> additionalDetails;

    private Set<String> campaignIds;

    private Long availableAfterTime;

    private String assetSource;

    private boolean autoImported;
    private boolean restricted;
    private boolean deleted;
    private boolean locked;

    private String uploadedContentId;

    /**
     * Cached payload kind. There is no setter, so within this class only getSamAssetType fills it.
     * Once it is non-null it is never recomputed, even if the payload fields change afterwards.
     */
    private SAMAssetType samAssetType;

    private long createdTime;
    private long updatedTime;

    private Set<String> expiredChildAssets;
    /**
     * Keyed by Long, with each key mapping to a set of child asset ID strings. The map is stored
     * and returned as given, without a copy.
     */
    private Map<Long, Set<String>> restrictedChildAssetsMap;

    private TargetingAsset targetingAsset;

    private TextAsset textAsset;

    private LinkAsset linkAsset;

    private PostAsset postAsset;

    /**
     * One constant per payload field; getSamAssetType chooses among them.
     */
    public enum SAMAssetType {
        DIGITAL_ASSET, LINK_ASSET, TEXT_ASSET, POST_ASSET, TARGETING_ASSET;
    }

    /**
     * Leaves every reference field null, the booleans false and the primitive times at 0.
     */
    public SocialMediaAsset() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MediaAssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(MediaAssetType assetType) {
        this.assetType = assetType;
    }

    public MediaAssetStatus getAssetStatus() {
        return assetStatus;
    }

    public void setAssetStatus(MediaAssetStatus assetStatus) {
        this.assetStatus = assetStatus;
    }

    public DigitalAsset getDigitalAsset() {
        return digitalAsset;
    }

    public void setDigitalAsset(DigitalAsset digitalAsset) {
        this.digitalAsset = digitalAsset;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public List<AssetShareConfig> getShareConfigs() {
        return shareConfigs;
    }

    public void setShareConfigs(List<AssetShareConfig> shareConfigs) {
        this.shareConfigs = shareConfigs;
    }

    public Long getOwnerClientId() {
        return ownerClientId;
    }

    public void setOwnerClientId(Long ownerClientId) {
        this.ownerClientId = ownerClientId;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public Map<String, List<String>> getPartnerCustomFields() {
        return partnerCustomFields;
    }

    public void setPartnerCustomFields(Map<String, List<String>> partnerCustomFields) {
        this.partnerCustomFields = partnerCustomFields;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public Map<String, String> getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(Map<String, String> additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public Set<String> getCampaignIds() {
        return campaignIds;
    }

    public void setCampaignIds(Set<String> campaignIds) {
        this.campaignIds = campaignIds;
    }

    public Long getAvailableAfterTime() {
        return availableAfterTime;
    }

    public void setAvailableAfterTime(Long availableAfterTime) {
        this.availableAfterTime = availableAfterTime;
    }

    public String getAssetSource() {
        return assetSource;
    }

    public void setAssetSource(String assetSource) {
        this.assetSource = assetSource;
    }

    public boolean isAutoImported() {
        return autoImported;
    }

    public void setAutoImported(boolean autoImported) {
        this.autoImported = autoImported;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getUploadedContentId() {
        return uploadedContentId;
    }

    public void setUploadedContentId(String uploadedContentId) {
        this.uploadedContentId = uploadedContentId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Set<String> getExpiredChildAssets() {
        return expiredChildAssets;
    }

    public void setExpiredChildAssets(Set<String> expiredChildAssets) {
        this.expiredChildAssets = expiredChildAssets;
    }

    public Map<Long, Set<String>> getRestrictedChildAssetsMap() {
        return restrictedChildAssetsMap;
    }

    public void setRestrictedChildAssetsMap(Map<Long, Set<String>> restrictedChildAssetsMap) {
        this.restrictedChildAssetsMap = restrictedChildAssetsMap;
    }

    public TargetingAsset getTargetingAsset() {
        return targetingAsset;
    }

    public void setTargetingAsset(TargetingAsset targetingAsset) {
        this.targetingAsset = targetingAsset;
    }

    public TextAsset getTextAsset() {
        return textAsset;
    }

    public void setTextAsset(TextAsset textAsset) {
        this.textAsset = textAsset;
    }

    public LinkAsset getLinkAsset() {
        return linkAsset;
    }

    public void setLinkAsset(LinkAsset linkAsset) {
        this.linkAsset = linkAsset;
    }

    public PostAsset getPostAsset() {
        return postAsset;
    }

    public void setPostAsset(PostAsset postAsset) {
        this.postAsset = postAsset;
    }

    /**
     * On first use, checks the payloads in a fixed order: post, digital, link, text, then
     * targeting. The first non-null one wins, so an asset with both a postAsset and a digitalAsset
     * reports POST_ASSET. The result is stored and returned on later calls without checking again.
     * If every payload is null, the method returns null and stores nothing, so a call made after a
     * payload is set will work it out then.
     */
    public SAMAssetType getSamAssetType() {
        if (samAssetType == null) {
            if (postAsset != null) {
                samAssetType = SAMAssetType.POST_ASSET;
            } else if (digitalAsset != null) {
                samAssetType = SAMAssetType.DIGITAL_ASSET;
            } else if (linkAsset != null) {
                samAssetType = SAMAssetType.LINK_ASSET;
            } else if (textAsset != null) {
                samAssetType = SAMAssetType.TEXT_ASSET;
            } else if (targetingAsset != null) {
                samAssetType = SAMAssetType.TARGETING_ASSET;
            }
        }
        return samAssetType;
    }

    /**
     * Builds a new Media on each call, using id as the media asset ID and name as the title.
     */
    public Media toMedia() {
        Media media = new Media();
        media.setMediaAssetId(this.id);
        media.setTitle(this.name);
        media.setDescription(this.description);

        // Without a digital asset, the preview URL, source and internal properties stay unset on
        // the Media.
        if (this.digitalAsset != null) {
            media.setPreviewImageUrl(this.digitalAsset.getPreviewUrl());
            media.setSource(this.digitalAsset.getMediaUrl());
            media.setMediaPropertiesInternal(this.digitalAsset.createMediaAdditionalProperties());
        }
        // Only PHOTO and VIDEO map to a Media type. A null assetType or any other constant leaves
        // the type untouched, because the switch has no default branch.
        if (this.assetType != null) {
            switch (this.assetType) {
                case PHOTO:
                    media.setType(Media.Type.PHOTO);
                    break;
                case VIDEO:
                    media.setType(Media.Type.VIDEO);
                    break;
            }
        }
        return media;
    }
}
