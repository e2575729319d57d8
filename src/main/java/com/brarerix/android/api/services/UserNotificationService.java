/*
 * Sends notification calls. Each public method asks the shared request builder for a typed
 * request, stamps it with one of the tag constants, and hands it to the inherited
 * addToRequestQueue with that same tag. Results and failures come back only through the caller's
 * SuccessListener and ErrorListener. No method returns its request, so callers can reach it later
 * only by tag. The two-argument addToRequestQueue passes timeout -1, so every request here keeps
 * the default retry-policy timeout, except on LOCAL builds, where it becomes 60000. The methods
 * share no state besides the static builder and can be called in any order.
 */
package com.brarerix.android.api.services;

import com.android.volley.NetworkResponse;
import com.brarerix.android.api.dto.GroupNotificationDTO;
import com.brarerix.android.api.dto.PushRegistrationDTO;
import com.brarerix.android.api.request.AuthInfo;
import com.brarerix.android.api.request.BaseRawResponseRequest;
import com.brarerix.android.api.request.BaseRequest;
import com.brarerix.android.api.request.BaseRequestWithResponseProcessor;
import com.brarerix.android.api.request.RequestWithResponseProcessor;
import com.brarerix.android.beans.notifications.EventType;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.beans.notifications.UserNotificationWrapperResponse;
import com.brarerix.android.beans.settings.NotificationCategory;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.network.SuccessListener;

import java.util.List;
import java.util.Map;

/**
 * This is used to make the web-service calls relating to notifications
 * through the RequestBuilder
 *
 */
public class UserNotificationService extends WebService {
	/**
	 * Each tag is both set on the request and passed to the queue helper, so any code that matches
	 * requests by these strings must change along with them.
	 */
	public static final String DEFAULT_NOTIFICATIONS_REQUEST_TAG = "notificationsRequestTag";
	public static final String DEFAULT_MARK_NOTIFICATIONS_AS_READ_REQUEST_TAG = "markNotificationsAsReadRequestTag";
	public static final String DEFAULT_MARK_ALL_NOTIFICATIONS_AS_READ_REQUEST_TAG = "markNotificationsAsReadRequestTag";
	public static final String DEFAULT_FETCH_MOBILE_NOTIFICATIONS_PREFERENCES_REQUEST_TAG = "fetchMobileNotificationsRequestTag";
	public static final String DEFAULT_SAVE_MOBILE_NOTIFICATIONS_PREFERENCES_REQUEST_TAG = "saveMobileNotificationsRequestTag";
	public static final String DEFAULT_NOTIFICATIONS_REGISTRATION_REQUEST_TAG = "notificationsRegistrationRequestTag";
	public static final String DEFAULT_NOTIFICATIONS_UNREGISTRATION_REQUEST_TAG = "notificationsUnregistrationRequestTag";
	public static final String DEFAULT_NOTIFICATIONS_UNREAD_COUNT_REQUEST_TAG = "notificationsUnreadCountRequestTag";
	public static final String DEFAULT_SEND_MESSAGE_REQUEST_TAG = "sendNewMessageNotificationsRequestTag";
	
	/**
	 * Fetches one page of notifications, as described by pageInfo; to walk further pages, the
	 * caller calls again with another PageInfo.
	 */
	public void getUserNotifications(PageInfo pageInfo, SuccessListener<List<NotificationResponse>> responseListener,
			   ErrorListener errorListener) {
		BaseRequestWithResponseProcessor<List<NotificationResponse>> request = mRequestBuilder.fetchUserNotifications(pageInfo, responseListener, errorListener);
		request.setTag(DEFAULT_NOTIFICATIONS_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_NOTIFICATIONS_REQUEST_TAG);
	}


	/**
	 * The unread count comes back inside a UserNotificationWrapperResponse rather than as a bare
	 * number.
	 */
	public void getNotificationsUnreadCount(SuccessListener<UserNotificationWrapperResponse> responseListener,
													  ErrorListener errorListener) {
		BaseRequest<UserNotificationWrapperResponse> request = mRequestBuilder.getNotificationsUnreadCount(responseListener, errorListener);
		request.setTag(DEFAULT_NOTIFICATIONS_UNREAD_COUNT_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_NOTIFICATIONS_UNREAD_COUNT_REQUEST_TAG);
	}

	/**
	 * Only the ids in listMessageIds are sent; what an empty list does is left to the request
	 * builder and the server.
	 */
	public void markNotificationAsRead(List<String> listMessageIds, SuccessListener<Boolean> responseListener, ErrorListener errorListener) {
		BaseRequest<Boolean> request = mRequestBuilder.markNotificationsAsRead(listMessageIds, 
																						responseListener, errorListener);
		request.setTag(DEFAULT_MARK_NOTIFICATIONS_AS_READ_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_MARK_NOTIFICATIONS_AS_READ_REQUEST_TAG);		
	}
	
	/**
	 * Takes no ids, and the listener gets the raw NetworkResponse, so any status check is up to
	 * the caller.
	 */
	public void markAllNotificationAsRead(SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
		BaseRequest<NetworkResponse> request = mRequestBuilder.markAllNotificationsAsRead(responseListener,errorListener);
		request.setTag(DEFAULT_MARK_ALL_NOTIFICATIONS_AS_READ_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_MARK_ALL_NOTIFICATIONS_AS_READ_REQUEST_TAG);		
	}
	
	public void registerForPushNotifications(PushRegistrationDTO pushRegistrationDTO, SuccessListener<NetworkResponse> responseListener,
													    ErrorListener errorListener) {
		BaseRawResponseRequest request = mRequestBuilder.registerForPushNotifications(
																			pushRegistrationDTO, responseListener, errorListener);
		request.setTag(DEFAULT_NOTIFICATIONS_REGISTRATION_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_NOTIFICATIONS_REGISTRATION_REQUEST_TAG);
	}

	/**
	 * Unlike registration, this takes an AuthInfo and passes it to the builder alongside the DTO.
	 */
	public void unregisterForPushNotifications(PushRegistrationDTO pushRegistrationDTO, AuthInfo authInfo,
			   SuccessListener<NetworkResponse> responseListener, ErrorListener errorListener) {
		BaseRawResponseRequest request = mRequestBuilder.unregisterForPushNotifications(
																			   pushRegistrationDTO, authInfo, responseListener, errorListener);
		request.setTag(DEFAULT_NOTIFICATIONS_UNREGISTRATION_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_NOTIFICATIONS_UNREGISTRATION_REQUEST_TAG);
	}

	/**
	 * The listener is typed Object while the built request is typed List<NotificationCategory>, so
	 * callers receive the preferences without a compile-time element type.
	 */
	public void fetchMobileNotificationPreferences(SuccessListener<Object> responseListener,
														ErrorListener errorListener) {
		RequestWithResponseProcessor<List<NotificationCategory>> request = mRequestBuilder.fetchMobileNotificationPreferences(responseListener, errorListener);
		request.setTag(DEFAULT_FETCH_MOBILE_NOTIFICATIONS_PREFERENCES_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_FETCH_MOBILE_NOTIFICATIONS_PREFERENCES_REQUEST_TAG);		
	}

	/**
	 * Each map entry pairs an EventType with its Boolean value, and the whole map goes to the
	 * builder as one request.
	 */
	public void saveMobileNotificationPreferences(Map<EventType, Boolean> preferences, SuccessListener<Boolean> responseListener,
																  ErrorListener errorListener) {
		BaseRequest<Boolean> request = mRequestBuilder.saveMobileNotificationPreferences(preferences, responseListener, errorListener);
		request.setTag(DEFAULT_SAVE_MOBILE_NOTIFICATIONS_PREFERENCES_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_SAVE_MOBILE_NOTIFICATIONS_PREFERENCES_REQUEST_TAG);
	}

	/**
	 * Builds its request through notifyMessage with the group DTO; success arrives as a Boolean.
	 */
	public void sendMessage(GroupNotificationDTO group, SuccessListener<Boolean> responseListener,
																  ErrorListener errorListener) {
		BaseRequest<Boolean> request = mRequestBuilder.notifyMessage(group, responseListener, errorListener);
		request.setTag(DEFAULT_SEND_MESSAGE_REQUEST_TAG);
		addToRequestQueue(request, DEFAULT_SEND_MESSAGE_REQUEST_TAG);
	}
}
