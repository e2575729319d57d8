/*
 * Forwards both callbacks to a listener held only weakly, so a pending request does not keep that
 * listener reachable; once it has been garbage collected, responses and errors are dropped without
 * notice.
 */
package com.brarerix.truffle.network;

import java.lang.ref.WeakReference;

public class NetworkListenerRef<T> implements NetworkListener<T> {
    private final WeakReference<NetworkListener<T>> mRequestCallbacksWeakReference;

    public NetworkListenerRef(NetworkListener<T> callback) {
        mRequestCallbacksWeakReference = new WeakReference<NetworkListener<T>>(callback);
    }

    @Override
    public void onResponse(T response) {
        // Reading the reference once into a local makes the null check and the call use the same
        // object.
        NetworkListener<T> callback = mRequestCallbacksWeakReference.get();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onErrorResponse(final NetworkError error) {
        NetworkListener<T> callback = mRequestCallbacksWeakReference.get();
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
}
