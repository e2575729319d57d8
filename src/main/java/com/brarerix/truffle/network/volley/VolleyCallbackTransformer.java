/*
 * Each adapter does nothing when its target is null, and errors are wrapped as NetworkError before
 * delivery.
 */
package com.brarerix.truffle.network.volley;

import com.android.volley.Response;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.SuccessListener;

/**
 * Converts Truffle network request callbacks to volley request callbacks
 */
public class VolleyCallbackTransformer {
    public static <T> Response.Listener<T> toSuccessListener(final SuccessListener<T> successListener) {
        return response -> {
            // The null check runs at delivery time, so a request built with a null listener still
            // completes and simply discards the response.
            if (successListener != null) {
                successListener.onResponse(response);
            }
        };
    }

    public static Response.ErrorListener toErrorListener(final ErrorListener errorListener) {
        return error -> {
            if (errorListener != null) {
                // Every Volley failure, whatever its cause, arrives as Kind.UNEXPECTED with the
                // VolleyError as its cause.
                errorListener.onErrorResponse(new NetworkError(error));
            }
        };
    }
}
