package com.brarerix.android.beans.profile;

import java.io.Serializable;

/**
 * Demographic details of an audience profile.
 */
public class Demographics implements Serializable {

    /**
     * Free text as received, not split into parts; may be null.
     */
    private String location;

    public String getLocation() {
        return location;
    }

}
