/*
 * Handles login, password requests and logout. Login and password requests are built by static
 * RequestBuilder methods against a caller-given URL and queued straight onto the global queue
 * through VolleyHelper, which skips WebService's timeout handling. Logout uses the shared builder
 * and the inherited queueing, but it defers sending through a returned Runnable.
 */
package com.brarerix.android.api.services;

import com.brarerix.android.Config;
import com.brarerix.android.GlobalApplication;
import com.brarerix.android.OAuthClientInfo;
import com.brarerix.android.api.DefaultRetryPolicy;
import com.brarerix.android.api.dto.LogoutRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.RequestBuilder;
import com.brarerix.android.api.util.VolleyHelper;
import com.brarerix.android.beans.configuration.LoginRequest;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.beans.configuration.PasswordRequestDTO;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.AppUtils;

public class UserService extends WebService{
	public static final String DEFAULT_LOGIN_REQUEST_TAG = "loginRequestTag";
	public static final String DEFAULT_REQUEST_PASSWORD_TAG = "requestPasswordRequestTag";
	public static final String DEFAULT_REQUEST_LOGOUT_TAG = "requestLogoutRequestTag";

	public void login(String url, LoginRequest loginRequest, SuccessListener<LoginResponse> responseListener,
			ErrorListener errorListener) {
		BaseRequest<LoginResponse> request = RequestBuilder.login(url, loginRequest, responseListener, errorListener);
		request.setTag(DEFAULT_LOGIN_REQUEST_TAG);
		// A fresh DefaultRetryPolicy is set here because this path skips addToRequestQueue, so the
		// LOCAL 60000 override does not apply to login.
		request.setRetryPolicy(new DefaultRetryPolicy());
		VolleyHelper.addToRequestQueue(GlobalApplication.getGlobalRequestQueue(), request, DEFAULT_LOGIN_REQUEST_TAG);		
	}

	public void requestPassword(String baseUrl, String emailId, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
		PasswordRequestDTO resetRequest = new PasswordRequestDTO();
		// This local variable reuses the class name OAuthClientInfo, so the calls that follow
		// resolve to this instance.
		OAuthClientInfo OAuthClientInfo = Config.getBuildTarget().getOAuthClientInfo();
		String deviceId = AppUtils.getDeviceIdentifier(GlobalApplication.instance);
		resetRequest.setEmail(emailId);
		resetRequest.setClientId(OAuthClientInfo.getClientIdentifier());
		resetRequest.setClientSecret(OAuthClientInfo.getClientSecret());
		resetRequest.setDeviceIdentifier(deviceId);
		
		// No retry policy is set, so the request keeps whatever policy
		// RequestBuilder.requestPassword gave it.
		BaseRequest<Boolean> request = RequestBuilder.requestPassword(baseUrl, resetRequest, responseListener, errorListener);
		request.setTag(DEFAULT_REQUEST_PASSWORD_TAG);
    	VolleyHelper.addToRequestQueue(GlobalApplication.getGlobalRequestQueue(), request, DEFAULT_REQUEST_PASSWORD_TAG);
	}
	
	/**
	 * Builds the logout request from the stored session; it is sent when the returned Runnable runs.
	 */
	public Runnable logout(SuccessListener<Object> responseListener, ErrorListener errorListener) {
		// When there is no logged-in user id, nothing is built and a no-op Runnable is returned,
		// so the result is never null and can always be run.
		Long userId = BootstrapUtil.getLoggedInUserId();
		if (userId != null) {
			String clientId = Config.getBuildTarget().getOAuthClientInfo().getClientIdentifier();
			String deviceIdentifier = AppUtils.getDeviceIdentifier(GlobalApplication.instance);
			LogoutRequest logoutRequest = new LogoutRequest();
			logoutRequest.setAuthClientId(clientId);
			logoutRequest.setDeviceIdentifier(deviceIdentifier);
			logoutRequest.setUserId(userId);
			// The request is built now from the current user id, client id and device id. Running
			// the Runnable later sends that same request with timeout 2 * 1000 = 2000, or 60000 on
			// LOCAL builds. setTag is not called here; the tag goes only to the queue helper.
			BaseRequest<Object> request = mRequestBuilder.logout(logoutRequest, responseListener, errorListener);
			
			return () -> addToRequestQueue(request, DEFAULT_REQUEST_LOGOUT_TAG, 2 * 1000);
		}
		return () -> { };
	}
}
