package com.brarerix.android.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brarerix.android.api.request.multipart.AbstractBaseJsonRequest;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

/**
 * JSON request whose answer is handed over as it came (status, headers, body), whatever the body
 * holds; for calls whose answer the caller reads itself or only needs to succeed.
 */
public class BaseRawResponseRequest extends AbstractBaseJsonRequest<NetworkResponse> {

    /**
     * The body string is sent as given.
     */
    public BaseRawResponseRequest(int method, String url, AuthInfo authInfo, String body,
                                  SuccessListener<NetworkResponse> listener, ErrorListener errorListener) {
        super(method, url, authInfo, body, listener, errorListener);
        setShouldCache(false); //disable caching
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is passed on unparsed. Volley stores this cache entry only for
        // requests that should be cached, and this one should not.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
