package com.brarerix.android.beans;

import java.io.Serializable;

/**
 * Short-URL domain of a client, offered when shortening links in a post.
 */
public class ClientShortUrl implements Serializable {

    /**
     * id identifies the entry, displayName labels it and shortUrl holds the domain.
     */
    private String id;
    private String displayName;
    private String shortUrl;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getShortUrl() {
        return shortUrl;
    }

}
