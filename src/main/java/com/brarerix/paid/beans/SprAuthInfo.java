package com.brarerix.paid.beans;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * The access token the paid JavaScript app calls the server with, and the client it calls as.
 */
public class SprAuthInfo {

    private String accessToken;
    private String clientName;

    public SprAuthInfo(String accessToken, String clientName) {
        this.accessToken = accessToken;
        this.clientName = clientName;
    }

    /**
     * Builds a new map on every call. The JavaScript app reads these key names, so renaming one
     * breaks it there.
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("accessToken", accessToken);
        map.putString("clientName", clientName);
        return map;
    }
}
