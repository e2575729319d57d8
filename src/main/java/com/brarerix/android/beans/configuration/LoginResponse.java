package com.brarerix.android.beans.configuration;

import com.brarerix.android.beans.Partner;
import com.brarerix.android.beans.User;
import java.util.Map;

/**
 * Answer of a login: the user, the access token, the user's partners (with their clients) and the user's raw properties JSON.
 */
public class LoginResponse extends User {

    /**
     * This field is the whole AccessToken, not the token string. The string itself is
     * getAccessToken().getAccessToken().
     */
    private AccessToken accessToken;
    private String apiKey;
    private Long clientId;
    private String emailAddress;
    private Map<Long, Partner> partners;
    /**
     * properties stays a raw JSON string. Nothing here parses it.
     */
    private String properties;
    private String userType;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getApiKey() {
        return apiKey;
    }

    public Long getClientId() {
        return clientId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public Map<Long, Partner> getPartners() {
        return partners;
    }

    public String getProperties() {
        return properties;
    }

    public String getUserType() {
        return userType;
    }

}
