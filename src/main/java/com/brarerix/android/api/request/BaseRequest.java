/*
 * A Volley JSON request that decodes the response body as UTF-8. It asks ResponseProcessorFactory
 * for a processor that matches the target class, runs parse on that processor and then reads its
 * result. Any failure becomes a ParseError, which Volley passes to the error listener.
 */
package com.brarerix.android.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brarerix.android.api.request.multipart.AbstractBaseJsonRequest;
import com.brarerix.android.api.response.parsers.ResponseProcessor;
import com.brarerix.android.api.response.parsers.ResponseProcessorFactory;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * @param <T> response object class
 */
public class BaseRequest<T> extends AbstractBaseJsonRequest<T> {
    /**
     * This class is used only to pick the response processor for each response.
     */
    private Class<T> mClazz;

    public BaseRequest(int method, String url, AuthInfo mAuthInfo, String body, Class<T> clazz,
                       SuccessListener<T> listener,
                       ErrorListener errorListener) {
        super(method, url, mAuthInfo, body, listener, errorListener);

        mClazz = clazz;
        // Volley will neither store nor reuse a cached reply for this request, so every call
        // reaches the network.
        setShouldCache(false); //disable caching
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            Date parseStartAt = new Date();
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String jsonString = new String(response.data, "UTF-8");
            // A new processor is created for each response, so no parse state carries over between
            // responses.
            ResponseProcessor<T> responseProcessor = ResponseProcessorFactory.newResponseProcessor(mClazz);
            responseProcessor.parse(jsonString);

            T parsedObject = responseProcessor.getResponse();
            Date parseEndAt = new Date();
            Long parsing_time = parseEndAt.getTime() - parseStartAt.getTime();

            result = Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception je) {
            result = Response.error(new ParseError(je));
        }


        return result;
    }
}
