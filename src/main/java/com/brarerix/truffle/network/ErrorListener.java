/*
 * Callback contract for receiving a failed request as a NetworkError.
 */
package com.brarerix.truffle.network;

public interface ErrorListener {
    void onErrorResponse(final NetworkError error);
}
