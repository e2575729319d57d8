/*
 * Turns a network error into a user-facing message. getMessage unwraps the app's own NetworkError
 * wrapper to its cause, then sorts it into timeout, server problem or connection problem. Server
 * problems go to handleServerError, which reads an "error" field from a JSON body for status 401,
 * 404 and 422. Every other path returns the generic unknown-error string.
 */
package com.brarerix.truffle.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarerix.truffle.R;
import com.brarerix.truffle.Truffle;

import java.util.Map;

public class VolleyUtils {
    public static String getMessage(Object error) {
        // Only the cause of a wrapped error is examined; a null cause fails every instanceof check
        // and gets the generic message.
        error = error instanceof com.brarerix.truffle.network.NetworkError ? ((Throwable) error).getCause() : error;

        // Timeouts are checked first and get the generic message, not the no-connection one.
        if (error instanceof TimeoutError) {
            return ResourceUtils.stringFromResource(R.string.error_unknown);
        } else if (isServerProblem(error)) {
            return handleServerError(error);
        } else if (isNetworkProblem(error)) {
            return ResourceUtils.stringFromResource(R.string.error_no_connection);
        }
        return ResourceUtils.stringFromResource(R.string.error_unknown);
    }

    public static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err) {
        // The cast holds because isServerProblem admits only ServerError or AuthFailureError, both
        // VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        String message;

        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset and must be a flat
                        // JSON object: {"error":"Not found"} yields "Not found". Malformed JSON
                        // throws into the catch below.
                        Map<String, String> map = new Gson().fromJson(
                                new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType()
                        );

                        if (map != null && map.containsKey("error")) {
                            message = map.get("error");
                        } else {
                            // VolleyError.getMessage() may be null here when the body has no
                            // "error" key; the generic message is used then.
                            message = error.getMessage() != null
                                    ? error.getMessage()
                                    : ResourceUtils.stringFromResource(R.string.error_unknown);
                        }

                    } catch (Exception e) {
                        Truffle.getLogger(VolleyUtils.class).LOGD(e.getClass().getName(), e.getMessage());
                        message = ResourceUtils.stringFromResource(R.string.error_unknown);
                    }
                    break;
                // Any other status, such as 500, gets the generic message without reading the
                // body.
                default:
                    message = ResourceUtils.stringFromResource(R.string.error_unknown);
            }

        } else {
            message = ResourceUtils.stringFromResource(R.string.error_unknown);
        }

        return message;
    }
}
