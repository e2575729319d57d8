/*
 * Asks the server whether a given client type and app version is still supported. The request
 * comes from the shared request builder and gets a fixed tag. It is queued through the
 * two-argument addToRequestQueue, with no explicit timeout, and the answer reaches the caller only
 * through the two listeners.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.beans.app.MobileClientType;
import com.brarerix.android.beans.app.MobileClientVersionStatusResponse;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;

public class AppService extends WebService {

	public static final String CHECK_APP_SUPPORT_REQUEST_TAG = "loginRequestTag";

	public void checkAppSupport(MobileClientType clientType, int appVersion,
	                            final SuccessListener<MobileClientVersionStatusResponse> responseListener,
	                            final ErrorListener errorListener) {
		BaseRequest<MobileClientVersionStatusResponse> loginRequest = mRequestBuilder.checkAppSupport(clientType, appVersion, responseListener,
				errorListener);
		loginRequest.setTag(CHECK_APP_SUPPORT_REQUEST_TAG);
		addToRequestQueue(loginRequest, CHECK_APP_SUPPORT_REQUEST_TAG);
	}

}
