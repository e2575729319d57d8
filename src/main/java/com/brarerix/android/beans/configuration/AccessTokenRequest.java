/*
 * Carries the values of an access-token request together: client id and secret, device identifier
 * and display name, and a code. The constructor fills every field, and the setters can overwrite
 * any of them later. No value is checked, so null or empty strings are kept as given.
 */
package com.brarerix.android.beans.configuration;

public class AccessTokenRequest {

    private String clientId;

    private String clientSecret;

    private String deviceIdentifier;

    private String deviceDisplayName;

    private String code;

    /**
     * All five parameters are Strings, so arguments passed in the wrong order still compile; keep
     * the order clientId, clientSecret, deviceIdentifier, deviceDisplayName, code.
     */
    public AccessTokenRequest(String clientId, String clientSecret, String deviceIdentifier, String deviceDisplayName, String code) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceDisplayName = deviceDisplayName;
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
