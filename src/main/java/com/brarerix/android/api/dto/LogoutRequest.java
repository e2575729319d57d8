package com.brarerix.android.api.dto;

/**
 * Body of a logout: the user, the OAuth client and the device whose session ends.
 */
public class LogoutRequest {

    /**
     * The class has only setters, and any field that is not set stays null.
     */
    private String authClientId;
    private String deviceIdentifier;
    private Long userId;

    public void setAuthClientId(String authClientId) {
        this.authClientId = authClientId;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
