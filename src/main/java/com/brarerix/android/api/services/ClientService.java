/*
 * Fetches the client configuration and the user's default handles. The configuration call first
 * reads the access token from BootstrapUtil and builds a request only when a token is present.
 * Without a token it fails synchronously through the error listener. The default-handles call
 * reads no token and is queued with no explicit timeout.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.beans.configuration.AccessToken;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.ui.common.exception.IllegalArgumentsException;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.SuccessListener;

import java.util.Map;

public class ClientService extends WebService {

	public static final String DEFAULT_BOOTSTRAP_REQUEST_TAG = "bootstrapRequestTag";

	public static final String DEFAULT_HANDLE_REQUEST = "defaultHandlesRequestTag";

	public void getClientConfigurations(final Long clientId, final SuccessListener<ClientConfiguration> responseListener,
	                                    final ErrorListener errorListener) {
		final AccessToken accessToken = BootstrapUtil.getAccessToken();
		// With no token, no request is built or queued. The error listener is called on the
		// caller's thread before this method returns, with an UNEXPECTED NetworkError wrapping an
		// IllegalArgumentsException.
		if (accessToken == null) {
			errorListener.onErrorResponse(new NetworkError(NetworkError.Kind.UNEXPECTED, "Empty Access Token",
			                                               new IllegalArgumentsException("Empty Access Token")));
		} else {
			final BaseRequest<ClientConfiguration> request = mRequestBuilder.clientConfiguration(accessToken.getAccessToken(), clientId,
			                                                                                     responseListener, errorListener);
			request.setTag(DEFAULT_BOOTSTRAP_REQUEST_TAG);
			// The timeout is 30 * 1000 = 30000 ms, passed to the three-argument queue overload.
			final int timeOutInMilliSeconds = 30 * 1000;
			addToRequestQueue(request, DEFAULT_BOOTSTRAP_REQUEST_TAG, timeOutInMilliSeconds);
		}
	}

	public void getDefaultHandles(final Long userId, SuccessListener<Map<String, Long>> responseListener,
	                              final ErrorListener errorListener) {

		// userId goes to the builder unchecked, so a null Long is passed through as it is.
		final BaseRequestWithResponseProcessor<Map<String, Long>> request = mRequestBuilder.getDefaultHandles(userId, responseListener,
		                                                                                                    errorListener);
		request.setTag(DEFAULT_HANDLE_REQUEST);
		addToRequestQueue(request, DEFAULT_HANDLE_REQUEST);
	}
}
