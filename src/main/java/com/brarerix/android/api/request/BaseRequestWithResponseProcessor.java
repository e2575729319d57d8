/*
 * A Volley JSON request that decodes the body with the charset from the response headers and
 * passes it to a ResponseProcessor that the caller supplies. The same processor instance is held
 * for the life of the request and exposed through getResponseProcessor, so callers can read it
 * after parsing. Parse failures are logged to Crashlytics and returned as a ParseError.
 */
package com.brarerix.android.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.brarerix.android.api.request.multipart.AbstractBaseJsonRequest;
import com.brarerix.android.api.response.parsers.ResponseProcessor;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONException;

/**
 * @param <T> response object class
 */
public class BaseRequestWithResponseProcessor<T> extends AbstractBaseJsonRequest<T> {
    private ResponseProcessor<T> mResponseProcessor;

    public BaseRequestWithResponseProcessor(int version, String url, AuthInfo mAuthInfo, String body,
                                            ResponseProcessor<T> responseProcessor,
                                            SuccessListener<T> listener, ErrorListener errorListener) {
        super(version, url, mAuthInfo, body, listener, errorListener);

        setShouldCache(false);
        // The processor is used in two steps: parse must run before getResponse, which returns
        // what the last parse produced.
        mResponseProcessor = responseProcessor;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;

        if (mResponseProcessor == null) {
            // A missing processor produces a ParseError with no cause, and nothing is sent to
            // Crashlytics.
            result = Response.error(new ParseError());
        } else {
            T parsedObject;
            try {
                String encoding = HttpHeaderParser.parseCharset(response.headers);
                // Volley's parseCharset returns ISO-8859-1 when Content-Type has no charset.
                // Mapping that value to UTF-8 means "application/json" without a charset is read
                // as UTF-8, and so is an explicit ISO-8859-1.
                if ("ISO-8859-1".equals(encoding)) {
                    encoding = "UTF-8";
                }
                String jsonString = new String(response.data, encoding);
                Date parseStartAt = new Date();
                mResponseProcessor.parse(jsonString);
                Date parseEndAt = new Date();
                Long parsing_time = parseEndAt.getTime() - parseStartAt.getTime();
                parsedObject = mResponseProcessor.getResponse();
            } catch (UnsupportedEncodingException e) {
                Crashlytics.logException(e);

                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                Crashlytics.logException(e);

                return Response.error(new ParseError(e));
            } catch (IOException e) {
                Crashlytics.logException(e);

                return Response.error(new ParseError(e));
            } catch (Exception e) {
                Crashlytics.logException(e);

                return Response.error(new ParseError(e));
            }
            result = Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));
        }

        return result;
    }

    /**
     * This returns the same instance passed to the constructor, including any state it kept from
     * the last parse.
     */
    public ResponseProcessor<T> getResponseProcessor() {
        return mResponseProcessor;
    }
}
