/*
 * Callback contract through which a request queue asks a fragment to start a request, then reports
 * its finish or NetworkError, each with a RequestStatus.
 */
package com.brarerix.truffle.core;

import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

public interface WebServiceQueueDataListener {

  void onStartRequest(NetworkListener<Object> callbackListener, RequestStatus requestStatus);

  void onRequestFinished(RequestStatus requestStatus);

  void onRequestFailed(NetworkError error, RequestStatus requestStatus);
}
