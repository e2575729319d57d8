package com.brarerix.android.beans.configuration;

/**
 * Body of the e-mail/password login: the user's credentials, the app's OAuth client and this device.
 */
public class LoginRequest {

    private String username;
    private String password;
    private String clientId;
    private String clientSecret;
    private String deviceIdentifier;
    private String deviceDisplayName;

    /**
     * All six values are fixed at construction, and the class has neither setters nor getters.
     * clientId here is a String, unlike the Long clientId of Client.
     */
    public LoginRequest(String username, String password, String clientId, String clientSecret, String deviceIdentifier, String deviceDisplayName) {
        this.username = username;
        this.password = password;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceDisplayName = deviceDisplayName;
    }

}
