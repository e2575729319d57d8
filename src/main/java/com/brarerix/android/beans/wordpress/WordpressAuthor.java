package com.brarerix.android.beans.wordpress;

import java.io.Serializable;

/**
 * A WordPress author that may publish through an account.
 */
public class WordpressAuthor implements Serializable {

    /**
     * id and userId are separate values, and nothing here derives one from the other.
     */
    private String id;
    private String userId;
    private String screenName;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getScreenName() {
        return screenName;
    }

}
