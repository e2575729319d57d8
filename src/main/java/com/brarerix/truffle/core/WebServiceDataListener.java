package com.brarerix.truffle.core;

import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

/**
 * A listener interface which will callback when data arrives.
 */

public interface WebServiceDataListener<T> {
	/**
	 * Receives the network listener for the request along with its request code.
	 */
	void onStartRequest(NetworkListener<T> listener, int requestCode, String message);

	/**
	 * The request code tells apart first load, pull-to-refresh and load more.
	 */
	void onRequestFinished(int requestCode, String message);

	void onRequestFailed(NetworkError error, int requestCode, String message);
}
