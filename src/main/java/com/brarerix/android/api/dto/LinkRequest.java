/*
 * Wraps a single link string; the one-argument constructor stores the given URL as the link.
 */
package com.brarerix.android.api.dto;

public class LinkRequest {
    private String link;

    public LinkRequest() {
    }

    public LinkRequest(String url) {
        this.link = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
