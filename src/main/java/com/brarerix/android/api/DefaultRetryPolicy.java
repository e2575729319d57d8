package com.brarerix.android.api;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Retry policy of the app's requests: one attempt with a timeout that a service may set per call.
 * A request is not sent again on a timeout, so a POST never reaches the server twice.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 20000;

    private int mRequestTimeout = DEFAULT_TIMEOUT_MS;

    private int mRetryCount;

    /**
     * In milliseconds; replaces the 20000 ms default for requests that use this policy.
     */
    public void setRequestTimeout(int requestTimeout) {
        mRequestTimeout = requestTimeout;
    }

    @Override
    public int getCurrentTimeout() {
        return mRequestTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return mRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Rethrowing ends the request after its first failure, and the count goes from 0 to 1.
        mRetryCount++;
        throw error;
    }
}
