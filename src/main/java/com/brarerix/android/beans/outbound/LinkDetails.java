/*
 * Read-only holder of a link preview: each field has a getter and no setter, so the class itself
 * never changes a value after creation.
 */
package com.brarerix.android.beans.outbound;

import java.io.Serializable;
import java.util.List;

/**
 * Preview details of a link: its provider, title, description and thumbnails.
 */
public class LinkDetails implements Serializable {

    private String originalUrl;
    private String providerUrl;
    private String providerName;
    private String title;
    private String description;
    /**
     * Nothing here gives these lists a default, so urls and thumbnails stay null unless filled;
     * check for null before iterating.
     */
    private List<String> urls;
    private List<Thumbnail> thumbnails;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

}
