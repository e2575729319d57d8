/*
 * Holds a user's id, names, image URL and visible id behind getters only, with no setters in the
 * class. LoginResponse extends this class, so a login answer carries these fields too. Because
 * userId is a boxed Long, it can be null.
 */
package com.brarerix.android.beans;

import java.io.Serializable;

/**
 * A user of the app: the logged-in user (see LoginResponse) or a commenting/assigned user.
 */
public class User implements Serializable {

    private Long userId;
    private String name;
    private String firstName;
    private String lastName;
    private String profileImageUrl;
    private String visibleId;

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getVisibleId() {
        return visibleId;
    }

}
