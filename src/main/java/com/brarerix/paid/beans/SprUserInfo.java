package com.brarerix.paid.beans;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * The logged-in user as the paid JavaScript app reads it; the partner id may be null.
 */
public class SprUserInfo {

    private String userId;
    private String partnerId;
    private String clientId;

    public SprUserInfo(String userId, String partnerId, String clientId) {
        this.userId = userId;
        this.partnerId = partnerId;
        this.clientId = clientId;
    }

    /**
     * A new map per call, with key names the JavaScript app reads.
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("userId", userId);
        // A null partner id is still passed under its key, not left out.
        map.putString("partnerId", partnerId);
        map.putString("clientId", clientId);
        return map;
    }
}
