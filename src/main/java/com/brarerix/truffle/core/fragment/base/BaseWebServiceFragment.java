/*
 * A retained fragment without UI that runs one request at a time for a listener and keeps the
 * result. startRequest makes a new RequestStatus marked PROCESSING and asks the
 * WebServiceDataListener to perform the request, passing an internal NetworkListener wrapped in
 * NetworkListenerRef. That listener records success data or failure on the current status and
 * forwards the outcome if the data listener is still usable. Because the fragment is retained, the
 * status and data outlive activity recreation, and the listener must be set again after each
 * detach.
 */
package com.brarerix.truffle.core.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.NetworkListenerRef;

public class BaseWebServiceFragment<T> extends BaseNonUiFragment {

	/**
	 * Set through setRequestCallback and nulled on detach.
	 */
	private WebServiceDataListener<T> mDataLoadCallback;
	/**
	 * Null until the first startRequest or forceSetData call.
	 */
	private RequestStatus<T> mRequestStatus;

	@Override
	public void onDetach() {
		super.onDetach();
		// we dont want to receive status callback after detach
		mDataLoadCallback = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs on every onActivityCreated, including after recreation, but initRequest skips the
		// request once data exists.
		if (shouldAutoInitiateRequest()) {
			initRequest();
		}
	}

	protected boolean shouldAutoInitiateRequest() {
		return true;
	}

	protected void initRequest() {
		if (getData() == null) {
			startRequest(RequestCodeConstants.LOAD_FIRST_TIME);
		}
	}

	public void startRequest() {
		startRequest("defaultReqeustTag");
	}

	public void startRequest(String requestTag) {
		startRequest(RequestCodeConstants.LOAD_FIRST_TIME, requestTag);
	}

	public void startRequest(int requestCode) {
		startRequest(requestCode, "defaultReqeustTag");
	}

	public void startRequest(int requestCode, String requestTag) {
		if (mRequestStatus != null) {
			// A call made while a request is loading is ignored, and its code and tag are dropped.
			if (mRequestStatus.isLoadingData()) {
				return;
			} else {
				mRequestStatus.reset();
			}
		}

		mRequestStatus = new RequestStatus<T>(requestTag, requestCode);
		mRequestStatus.setStatus(RequestStatus.Status.PROCESSING);
		// With no usable listener the request is marked FAILED at once and no one is notified.
		if (!canInvokeCallback()) {
			mRequestStatus.setStatus(RequestStatus.Status.FAILED);
		} else {
			mDataLoadCallback.onStartRequest(getWeakRefCreatingInternalRequestCallback(mRequestStatus), requestCode, requestTag);
		}
	}

	/**
	 * Holds the newest internal listener for the fragment's lifetime; each startRequest replaces
	 * it.
	 */
	private NetworkListener<T> mInternalCallback;

	protected final NetworkListener getWeakRefCreatingInternalRequestCallback(final RequestStatus<T> requestStatus) {
		mInternalCallback = new NetworkListener<T>() {
			@Override
			public void onResponse(T response) {
				// Reads the mRequestStatus field rather than the requestStatus parameter, so a
				// response updates whichever status is current when it arrives.
				mRequestStatus.setStatus(RequestStatus.Status.SUCCEEDED);
				mRequestStatus.setData(response);

				if (canInvokeCallback()) {
					mDataLoadCallback.onRequestFinished(mRequestStatus.getRequestCode(), mRequestStatus.getRequestTag());
				}
			}

			@Override
			public void onErrorResponse(NetworkError error) {
				mRequestStatus.setStatus(RequestStatus.Status.FAILED);

				if (canInvokeCallback()) {
					mDataLoadCallback.onRequestFailed(error, mRequestStatus.getRequestCode(), mRequestStatus.getRequestTag());
				}
			}
		};

		return new NetworkListenerRef<T>(mInternalCallback);
	}

	public void cancelRequest() {
		reset();
	}

	public void setRequestCallback(WebServiceDataListener<T> requestCallback) {
		mDataLoadCallback = requestCallback;
	}

	/**
	 * Requires an existing status; calling it before any request or forceSetData throws
	 * NullPointerException.
	 */
	public void setData(T data) {
		mRequestStatus.setData(data);
	}

	public void forceSetData(T data) {
		forceSetData(data, "defaultReqeustTag");
	}

	public void forceSetData(T data, String requestTag) {
		if (mRequestStatus == null) {
			// Creates a status with request code 1 and no PROCESSING mark when none exists yet.
			mRequestStatus = new RequestStatus<T>(requestTag, 1);
		}

		mRequestStatus.setData(data);
	}

	public T getData() {
		return mRequestStatus != null ? mRequestStatus.getData() : null;
	}

	public boolean isLoadingData() {
		return mRequestStatus != null ? mRequestStatus.isLoadingData() : false;
	}

	public int getRequestCode() {
		// Returns -1 when no request has been made.
		return (mRequestStatus != null ? mRequestStatus.getRequestCode() : -1);
	}

	public void reset() {
		if (mRequestStatus != null) {
			mRequestStatus.reset();
		}
	}

	private boolean canInvokeCallback() {
		// Usable when a listener is set and, if that listener is a Fragment, it is still attached
		// to an activity.
		return (mDataLoadCallback != null && (!(mDataLoadCallback instanceof Fragment) || ((Fragment) mDataLoadCallback).getActivity() != null));
	}
}
