package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.outbound.Thumbnail;

import java.util.List;

/**
 * Link attachment that adds the link's preview details to the id and media type held by the base
 * class.
 */
public class AttachedMiniLinkAsset extends DefaultAttachedMiniAsset {

    private String originalUrl;
    private String title;
    private String description;
    private List<Thumbnail> thumbnails;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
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

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public String toString() {
        // Ends with the base class's toString, so the id and media type follow the link fields. A
        // null field prints as null.
        return "AttachedMiniLinkAsset{" +
                "originalUrl='" + originalUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", thumbnails=" + thumbnails +
                "} " + super.toString();
    }

    /**
     * Overrides the base DEFAULT_MINI_ASSET so link attachments report LINK, which maps back to
     * this class in SocialAssetType.
     */
    @Override
    public SocialAssetType getSocialAssetType() {
        // Returns a fixed value whatever the fields hold, so a link asset without a URL still
        // reports LINK.
        return SocialAssetType.LINK;
    }
}
