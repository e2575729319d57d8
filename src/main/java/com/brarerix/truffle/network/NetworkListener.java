/*
 * Joins the success and error callbacks so one object can receive either outcome of a request.
 */
package com.brarerix.truffle.network;

public interface NetworkListener<T> extends ErrorListener, SuccessListener<T> {
}
