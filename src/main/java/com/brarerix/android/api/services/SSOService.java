/*
 * Sends the two single sign-on calls: checking a domain for an environment, and exchanging an
 * authorization code for a login response. Both requests are tagged with the same string.
 */
package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.beans.configuration.AccessTokenRequest;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

public class SSOService extends  WebService {

    /**
     * Both constants hold the same value, and it matches the tag set in each method below.
     */
    public static final String AUTHORIZATION_CODE_VALIDATION = "singleSignOnDomainValidation";
    public static final String SSO_DOMAIN_VALIDATION = "singleSignOnDomainValidation";

    /**
     * The environment URL and id go to the builder, and the listener receives the raw
     * NetworkResponse.
     */
    public void validateDomainForSSO(String activeEnvironmentUrl, String finalEnvId, SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
        BaseRequest<NetworkResponse> baseRequestWithResponseProcessor = mRequestBuilder.validateDomainForSSO(activeEnvironmentUrl, finalEnvId, responseListener, errorListener);
        String tag = "singleSignOnDomainValidation";
        baseRequestWithResponseProcessor.setTag(tag);
        addToRequestQueue(baseRequestWithResponseProcessor, tag);
    }

    /**
     * This delivers a parsed LoginResponse rather than a raw response, under the same tag as
     * validateDomainForSSO.
     */
    public void validateAuthorizationCodeForAccessToken(AccessTokenRequest accessTokenRequest, SuccessListener<LoginResponse> listener, ErrorListener errorListener) {
        BaseRequest<LoginResponse> baseRequest = mRequestBuilder.validateAuthorizationCodeForAccessToken(accessTokenRequest, listener, errorListener);
        String tag = "singleSignOnDomainValidation";
        baseRequest.setTag(tag);
        addToRequestQueue(baseRequest, tag);
    }
}
