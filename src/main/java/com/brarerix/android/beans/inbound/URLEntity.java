package com.brarerix.android.beans.inbound;

import java.io.Serializable;

/**
 * A link in a message's text: the URL as written, as displayed and expanded.
 */
public class URLEntity implements Serializable {

    /**
     * url is the link as written in the text. displayUrl is the shown form and expandedUrl the
     * full target.
     */
    private String url;
    private String displayUrl;
    private String expandedUrl;

    public String getUrl() {
        return url;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getExpandedUrl() {
        return expandedUrl;
    }

}
