/*
 * Gathers the values a request needs for authorization: the stored access token, the current
 * client id and the build target's OAuth client identifier.
 */
package com.brarerix.android.api.request;

import com.brarerix.android.Config;
import com.brarerix.android.beans.configuration.AccessToken;
import com.brarerix.android.util.BootstrapUtil;

public class AuthInfo {

    public String Authorization;
    public Long clientId;
    public String key;

    public AuthInfo(String token, Long clientId) {
        // The token is stored with a "Bearer " prefix. Callers pass the bare token, so a token of
        // abc becomes "Bearer abc".
        this.Authorization = "Bearer " + token;
        this.clientId = clientId;
        this.key = Config.getBuildTarget().getOAuthClientInfo().getClientIdentifier();
    }

    public static AuthInfo getAuthInfo() {
        AccessToken mAccessToken = BootstrapUtil.getAccessToken();
        // When no access token is stored, the result is null rather than an AuthInfo, so callers
        // must check for null before building headers.
        if (mAccessToken == null)
            return null;

        Long clientId = BootstrapUtil.getCurrentClientId();
        return new AuthInfo(mAccessToken.getAccessToken(), clientId);
    }
}
