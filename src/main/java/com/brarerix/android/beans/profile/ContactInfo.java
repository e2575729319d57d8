package com.brarerix.android.beans.profile;

import java.io.Serializable;

/**
 * Contact details of an audience profile.
 */
public class ContactInfo implements Serializable {

    /**
     * May be null; callers must handle a missing name.
     */
    private String fullName;

    public String getFullName() {
        return fullName;
    }

}
