/*
 * A Volley request that uploads a multipart body, sends the auth headers built from AuthInfo, and
 * parses the reply with a ResponseProcessor. Parts are added through the chainable add methods
 * before the request is queued. getBodyContentType and getBody both read the one MultipartEntity,
 * so the declared content type describes the bytes that are sent. The parsed object is handed to
 * the SuccessListener in deliverResponse.
 */
package com.brarerix.android.api.request;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brarerix.android.api.request.multipart.BitmapPart;
import com.brarerix.android.api.request.multipart.FilePart;
import com.brarerix.android.api.request.multipart.MultipartEntity;
import com.brarerix.android.api.response.parsers.ResponseProcessor;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.network.volley.VolleyCallbackTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * This extends Volley's Request directly rather than the JSON base, so it supplies its own
 * headers, body, parsing and delivery.
 */
public class MultiPartRequest<T> extends Request<T> {
    private final SuccessListener<T> mListener;
    /**
     * Parts build up here in the order they are added, and the whole entity is written out as the
     * request body.
     */
    private MultipartEntity mMultipartEntity = new MultipartEntity();
    private ResponseProcessor<T> mResponseProcessor;
    private AuthInfo mAuthInfo;

    public MultiPartRequest(int method, String url, AuthInfo authInfo, ResponseProcessor<T> responseProcessor,
                            SuccessListener<T> listener, ErrorListener errorListener) {
        // Volley is given the adapted error listener, while the success listener is kept here and
        // called only from deliverResponse.
        super(method, url, VolleyCallbackTransformer.toErrorListener(errorListener));
        mListener = listener;

        setShouldCache(false); //disable caching
        mResponseProcessor = responseProcessor;
        mAuthInfo = authInfo;
    }

    /**
     * @param name   param name,
     * @param bitmap bitmap to be added in request
     * @return this request
     */
    @Deprecated
    public MultiPartRequest<T> addBitmapPart(String name, Bitmap bitmap) {
        mMultipartEntity.addPart(new BitmapPart(name, bitmap));
        return this;
    }

    /**
     * @param param    param name,
     * @param fileName filename that is sent with request
     * @param data     JPEG image file to be added in request
     * @return this request
     */
    public MultiPartRequest<T> addBitmapPart(String param, String fileName, File data) {
        // The part is always labelled image/jpeg with the given filename, whatever the file
        // actually contains.
        mMultipartEntity.addPart(new FilePart(param, data, fileName, "image/jpeg"));
        return this;
    }

    /**
     * @param name param name,
     * @param data data to be add in request
     * @return this request
     */
    public MultiPartRequest<T> addFilePart(String name, File data) {
        // Every part added here is sent with the filename sample.mp4 and the type video/mp4,
        // whatever the name or content of the file.
        mMultipartEntity.addPart(new FilePart(name, data, "sample.mp4", "video/mp4"));
        return this;
    }

    @Override
    public String getBodyContentType() {
        Header header = mMultipartEntity.getContentType();
        // The content type is read from the same entity that getBody writes, so both stay
        // consistent as long as no parts are added in between.
        return header.getValue();
    }

    @Override
    public byte[] getBody() {
        byte[] _byte = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The entire entity, including every file, is copied into memory as one byte array
            // before it is sent.
            mMultipartEntity.writeTo(bos);
            _byte = bos.toByteArray();
        } catch (Exception e) {
            // If writing fails, the exception is only logged and the method returns null as the
            // body.
            VolleyLog.wtf("Exception: " + e);
        }
        return _byte;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers come entirely from Utilities.getAuthHeaders. Note that AuthInfo.getAuthInfo
        // can return null when no token is stored.
        return Utilities.getAuthHeaders(mAuthInfo);
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this with the object that parseNetworkResponse returned on success.
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;

        if (mResponseProcessor == null) {
            result = Response.error(new ParseError());
        } else {
            try {
                // As in the JSON requests, the header charset is used when present, so a reply
                // without one is decoded as UTF-8.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                // As in the other processor requests, parse must run before getResponse reads its
                // result.
                mResponseProcessor.parse(jsonString);
                T parsedObject = mResponseProcessor.getResponse();
                result = Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            } catch (IOException je) {
                return Response.error(new ParseError(je));
            }
        }

        return result;
    }
}
