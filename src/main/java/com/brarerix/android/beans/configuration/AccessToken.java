package com.brarerix.android.beans.configuration;

import java.io.Serializable;

/**
 * OAuth access token of the logged-in user, with the inactivity logout settings that come with it.
 */
public class AccessToken implements Serializable {

    private String accessToken;
    private boolean inactivityBasedLogoutEnabled;
    /**
     * This value is in seconds. For example, 900 means 15 minutes, which is 900000 for a
     * millisecond timer.
     */
    private long inactivityBasedLogoutTimeoutIntervalInSec;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isInactivityBasedLogoutEnabled() {
        return inactivityBasedLogoutEnabled;
    }

    public long getInactivityBasedLogoutTimeoutIntervalInSec() {
        return inactivityBasedLogoutTimeoutIntervalInSec;
    }

}
