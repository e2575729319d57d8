/*
 * A Volley JSON request typed as Object at the Volley level, with a ResponseProcessor typed T
 * doing the parsing. It decodes the body with the charset from the headers, treating ISO-8859-1 as
 * UTF-8, and turns each parse failure into a ParseError without logging it. The caller supplies
 * the processor and can read it back through getResponseProcessor.
 */
package com.brarerix.android.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brarerix.android.api.request.multipart.AbstractBaseJsonRequest;
import com.brarerix.android.api.response.parsers.ResponseProcessor;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONException;

/**
 * T applies only to the processor. The superclass is parameterised with Object, so the success
 * listener receives an Object and must cast it to use it as T.
 */
public class RequestWithResponseProcessor<T> extends AbstractBaseJsonRequest<Object> {
    private ResponseProcessor<T> mResponseProcessor;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method            the HTTP method to use
     * @param url               URL to fetch the JSON from
     * @param requestBody       A {@link String} to post with the request.
     * @param responseProcessor Response processor
     * @param listener          Listener to receive the JSON response
     * @param errorListener     Error listener
     */
    public RequestWithResponseProcessor(int method, String url, AuthInfo mAuthInfo, String requestBody,
                                        ResponseProcessor<T> responseProcessor,
                                        SuccessListener<Object> listener, ErrorListener errorListener) {
        super(method, url, mAuthInfo, requestBody, listener, errorListener);

        setShouldCache(false); //disable caching
        // The same processor instance is reused for this request's response and stays reachable
        // through getResponseProcessor.
        mResponseProcessor = responseProcessor;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        Response<Object> result;
        if (mResponseProcessor == null) {
            // A missing processor yields a ParseError with no cause.
            result = Response.error(new ParseError());
        } else {
            Object parsedObject;
            try {
                String encoding = HttpHeaderParser.parseCharset(response.headers);
                // parseCharset falls back to ISO-8859-1 when no charset is given. This mapping
                // therefore decodes "application/json" without a charset as UTF-8, and an explicit
                // ISO-8859-1 as UTF-8 too.
                if ("ISO-8859-1".equals(encoding)) encoding = "UTF-8";
                String jsonString = new String(response.data, encoding);
                Date parseStartAt = new Date();
                mResponseProcessor.parse(jsonString);
                Date parseEndAt = new Date();
                Long parsing_time = parseEndAt.getTime() - parseStartAt.getTime();
                // getResponse returns what the preceding parse produced, so these two calls must
                // stay in this order.
                parsedObject = mResponseProcessor.getResponse();
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            } catch (IOException je) {
                return Response.error(new ParseError(je));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
            result = Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));
        }

        return result;
    }

    /**
     * This returns the processor passed to the constructor, which may be null.
     */
    public ResponseProcessor<T> getResponseProcessor() {
        return mResponseProcessor;
    }
}
