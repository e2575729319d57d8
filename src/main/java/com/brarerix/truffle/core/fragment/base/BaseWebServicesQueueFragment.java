/*
 * Binds the abstract queue fragment's per-request hooks to one WebServiceQueueDataListener. Start,
 * success and failure for each RequestStatus are forwarded only while the listener is set and, if
 * it is a Fragment, still attached.
 */
package com.brarerix.truffle.core.fragment.base;

import android.support.v4.app.Fragment;

import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.network.NetworkError;

public class BaseWebServicesQueueFragment extends AbstractBaseWebServicesQueueFragment<Object> {

	/**
	 * Nulled on detach, so it must be set again after reattaching.
	 */
	protected WebServiceQueueDataListener mDataLoadCallback;

	@Override
	public void onDetach() {
		super.onDetach();
		// we dont want to receive status callback after detach
		mDataLoadCallback = null;
	}

	@Override
	protected void onStartRequestInternal(RequestStatus requestStatus) {
		if (canInvokeCallback()) {
			// The listener is asked to start the request before the status is set to PROCESSING.
			// Without a listener the status still becomes PROCESSING, although no request is
			// started.
			mDataLoadCallback.onStartRequest(getWeakRefCreatingInternalRequestCallback(requestStatus), requestStatus);
		}

		requestStatus.setStatus(RequestStatus.Status.PROCESSING);
	}

	@Override
	protected void onResponseInternal(RequestStatus requestStatus, Object data) {
		if (canInvokeCallback()) {
			mDataLoadCallback.onRequestFinished(requestStatus);
		}
	}

	@Override
	protected void onErrorInternal(RequestStatus requestStatus, NetworkError error) {
		if (canInvokeCallback()) {
			mDataLoadCallback.onRequestFailed(error, requestStatus);
		}
	}

	public void setRequestCallback(WebServiceQueueDataListener requestCallback) {
		mDataLoadCallback = requestCallback;
	}

	private boolean canInvokeCallback() {
		// A Fragment listener counts only while it still has an activity.
		return (mDataLoadCallback != null && (!(mDataLoadCallback instanceof Fragment) || ((Fragment) mDataLoadCallback).getActivity() != null));
	}

}
