/*
 * Callback contract for delivering the parsed result of a successful request.
 */
package com.brarerix.truffle.network;

public interface SuccessListener<T> {
    void onResponse(T response);
}
