package com.brarerix.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server environments the app can be built for. Their hosts are not part of this source: each
 * target's server URLs come from the system property "brarerix.server.NAME" (comma-separated, first
 * one is the default); LOCAL falls back to the stand-in server on this machine.
 */
public enum BuildTarget {
    /**
     * Only LOCAL has a fallback; every other target has no server URLs unless its property is set.
     */
    PROD, PROD0, PROD2, PROD3, PROD4, NQA, HPCQA, STAGING, LOCAL("http://127.0.0.1:8099");

    private final String mFallbackUrl;

    BuildTarget() {
        this(null);
    }

    BuildTarget(String fallbackUrl) {
        mFallbackUrl = fallbackUrl;
    }

    public List<String> getServerUrls() {
        String urls = System.getProperty("brarerix.server." + name(), mFallbackUrl);
        // Split without trimming: "a,b" gives ["a","b"], and "a" becomes the default. An empty
        // property gives one empty URL, and a list from a property is fixed-size.
        return urls == null ? new ArrayList<String>() : Arrays.asList(urls.split(","));
    }

    public String getDefaultServerUrl() {
        List<String> urls = getServerUrls();
        // Null when neither a property nor a fallback is present.
        return urls.isEmpty() ? null : urls.get(0);
    }

    public OAuthClientInfo getOAuthClientInfo() {
        // The same credentials for every target, in a new object on each call.
        return new OAuthClientInfo(System.getProperty("brarerix.oauth.clientId", "brarerix-android"),
                System.getProperty("brarerix.oauth.clientSecret", "brarerix-android-secret"));
    }
}
