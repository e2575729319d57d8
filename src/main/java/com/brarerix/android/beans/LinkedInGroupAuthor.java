package com.brarerix.android.beans;

import java.io.Serializable;

/**
 * Author that may post to a LinkedIn group on behalf of an account.
 */
public class LinkedInGroupAuthor implements Serializable {

    /**
     * Both ids are kept as strings, and the class has no setters.
     */
    private String userId;
    private String userScreenName;

    public String getUserId() {
        return userId;
    }

    public String getUserScreenName() {
        return userScreenName;
    }

}
