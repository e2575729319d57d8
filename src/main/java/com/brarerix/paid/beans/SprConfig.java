package com.brarerix.paid.beans;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Configuration of the paid JavaScript app: the server's base url.
 */
public class SprConfig {

    private String baseUrl;

    public SprConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * A new map per call. The JavaScript app reads the key "baseUrl".
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("baseUrl", baseUrl);
        return map;
    }
}
