/*
 * Wraps Volley request queues. Each request is tagged, with a default tag when none is given, and
 * is added either to a caller's queue or to one lazily created shared queue. Start and stop act on
 * the application-wide queue held by GlobalApplication, which is separate from the shared queue
 * here. Tags let cancelPendingRequests drop every request that carries the same tag.
 */
package com.brarerix.android.api.util;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brarerix.android.GlobalApplication;
import com.brarerix.truffle.Truffle;

public class VolleyHelper {

    public static final String DEFAULT_VOLLEY_REQUEST_TAG = "DefaultVolleyRequestTag";

    /**
     * @return a new instance of {@link RequestQueue}
     */
    public static RequestQueue newRequestQueue() {
        // Volley.newRequestQueue starts the queue it returns, so each call here creates another
        // running queue.
        return Volley.newRequestQueue(Truffle.getContext());
    }

    /**
     * @param request    request initialized
     * @param requestTag to be tagged to request
     * @see {@link Request}
     * @see {@link #cancelPendingRequests(RequestQueue, Object)}
     */
    public static <T> void addToNewRequestQueue(Request<T> request, String requestTag) {
        // Despite the method name, the request goes to the one shared queue, not a fresh one; a
        // null or empty tag becomes the default tag.
        request.setTag(TextUtils.isEmpty(requestTag) ? DEFAULT_VOLLEY_REQUEST_TAG : requestTag);
        getSharedRequestQueue().add(request);
    }

    private static RequestQueue sSharedRequestQueue;

    /**
     * Synchronized so that concurrent first calls cannot create two shared queues.
     */
    private static synchronized RequestQueue getSharedRequestQueue() {
        if (sSharedRequestQueue == null) {
            sSharedRequestQueue = newRequestQueue();
        }
        return sSharedRequestQueue;
    }

    public static <T> void addToNewRequestQueue(Request<T> request) {
        addToNewRequestQueue(request, DEFAULT_VOLLEY_REQUEST_TAG);
    }

    public static <T> void addToRequestQueue(RequestQueue requestQueue, Request<T> request, String requestTag) {
        request.setTag(TextUtils.isEmpty(requestTag) ? DEFAULT_VOLLEY_REQUEST_TAG : requestTag);
        requestQueue.add(request);
    }

    public static <T> void addToRequestQueue(RequestQueue requestQueue, Request<T> request) {
        addToRequestQueue(requestQueue, request, DEFAULT_VOLLEY_REQUEST_TAG);
    }

    public static void startGlobalRequestQueue() {
        RequestQueue queue = getGlobalRequestQueue();
        if (queue != null) {
            queue.start();
        }
    }

    public static void stopGlobalRequestQueue() {
        RequestQueue queue = getGlobalRequestQueue();
        if (queue != null) {
            queue.stop();
        }
    }

    private static RequestQueue getGlobalRequestQueue() {
        return GlobalApplication.getGlobalRequestQueue();
    }

    /**
     * @param requestQueue requestQueue instance on which request is enqueued
     * @param tag          tag assigned to pending requests
     */
    public static void cancelPendingRequests(RequestQueue requestQueue, Object tag) {
        // A null queue is ignored; requests added without a tag carry the default tag and are
        // cancelled by passing that tag.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
