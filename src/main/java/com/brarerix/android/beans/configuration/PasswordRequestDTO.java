/*
 * Has setters only and no getters. Unlike LoginRequest, which takes its values in a constructor,
 * any field left unset here stays null.
 */
package com.brarerix.android.beans.configuration;

/**
 * Body of a forgotten-password request.
 */
public class PasswordRequestDTO {

    private String email;
    private String clientId;
    private String clientSecret;
    private String deviceIdentifier;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

}
