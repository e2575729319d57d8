package com.brarerix.android.beans.outbound;

import java.io.Serializable;

/**
 * Thumbnail image of a link preview.
 */
public class Thumbnail implements Serializable {

    /**
     * Image address as received; may be null.
     */
    private String url;

    public String getUrl() {
        return url;
    }

}
