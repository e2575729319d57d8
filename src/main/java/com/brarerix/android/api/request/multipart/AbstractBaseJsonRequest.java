/*
 * A Volley JSON request base that sends auth headers built from the given AuthInfo and adapts
 * Truffle success and error listeners into Volley callbacks through VolleyCallbackTransformer. On
 * an authentication failure it shows a toast, logs the user out and opens the login screen. Other
 * errors and all successful responses go through Volley's normal delivery to the caller's
 * listeners.
 */
package com.brarerix.android.api.request.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.api.request.AuthInfo;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.network.volley.VolleyCallbackTransformer;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Map;

public abstract class AbstractBaseJsonRequest<T> extends JsonRequest<T> {

	private AuthInfo	mAuthInfo;

	public AbstractBaseJsonRequest(int method, String url, AuthInfo
			authInfo, String requestBody, SuccessListener<T> listener,
				ErrorListener errorListener) {
		super(method, url, requestBody, VolleyCallbackTransformer.toSuccessListener(listener),
				VolleyCallbackTransformer.toErrorListener(errorListener));
		mAuthInfo = authInfo;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Volley asks for headers when it sends the request, so they come from the AuthInfo stored
		// at construction.
		return Utilities.getAuthHeaders(mAuthInfo);
	}

	@Override
	public void deliverError(VolleyError error) {
		// Returning early means the caller's error listener is never called for authentication
		// failures.
		if (error instanceof AuthFailureError) {
			ViewUtils.showErrorInToast(R.string.authentication_failed, GlobalApplication.instance);
			Truffle.getLoginHandler().logout();
			Truffle.getLoginHandler().startLoginScreen();
			return;
		}
		super.deliverError(error);
	}

	@Override
	protected void deliverResponse(T response) {
		super.deliverResponse(response);
	}

}
