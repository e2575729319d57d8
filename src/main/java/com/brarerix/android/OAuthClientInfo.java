/*
 * An immutable pair of an OAuth client identifier and its secret, both fixed in the constructor;
 * BuildTarget.getOAuthClientInfo builds one from system properties.
 */
package com.brarerix.android;

/**
 * OAuth client credentials this app presents to the server.
 */
public class OAuthClientInfo {

    private final String mClientIdentifier;
    private final String mClientSecret;

    public OAuthClientInfo(String clientIdentifier, String clientSecret) {
        mClientIdentifier = clientIdentifier;
        mClientSecret = clientSecret;
    }

    public String getClientIdentifier() {
        return mClientIdentifier;
    }

    public String getClientSecret() {
        return mClientSecret;
    }
}
