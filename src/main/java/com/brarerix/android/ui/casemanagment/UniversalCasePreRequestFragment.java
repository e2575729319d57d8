package com.brarerix.android.ui.casemanagment;

import android.support.v4.app.Fragment;

import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

/**
 * Non-UI holder for one request: the listener starts it, and results reach the listener only while
 * it is not a detached fragment.
 */
public class UniversalCasePreRequestFragment<T> extends BaseNonUiFragment {

    protected T mData;

    private boolean mIsRequestBeingProcessed = false;
    private WebServiceRequestListener<T> mRequestCallback;
    private String mRequestTag;

    private final NetworkListener<T> originalRequestCallbackListener = new NetworkListener<T>() {
        @Override
        public void onResponse(T data) {
            mIsRequestBeingProcessed = false;
            mData = data;
            if (mRequestCallback != null) {
                // check if the original callback was a fragment and has been destroyed or is not attached
                // to an activity, then we skip the callback and prevent the app from crashing
                if (!(mRequestCallback instanceof Fragment) || ((Fragment) mRequestCallback).getActivity() != null) {
                    mRequestCallback.onRequestFinished(data, mRequestTag);
                }
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            handleErrorResponse(error);
        }
    };


    /**
     * Overloads default data to null and the tag to "defaultRequestTag".
     */
    public void startRequest(String requestTag) {
        startRequest(null, requestTag);
    }

    public void startRequest(T data) {
        startRequest(data, "defaultRequestTag");
    }

    public void startRequest() {
        startRequest(null, "defaultRequestTag");
    }

    /**
     * Without a callback nothing is started, the tag is not stored, and only mData is set.
     */
    public void startRequest(T data, String requestTag) {
        if (mRequestCallback != null) {
            // Nothing here sets mIsRequestBeingProcessed to true, so isRequestBeingProcessed
            // reports false unless a subclass sets it.
            mRequestCallback.onStartRequest(originalRequestCallbackListener, requestTag);
            this.mRequestTag = requestTag;
        }
        mData = data;
    }

    public void setRequestCallback(final WebServiceRequestListener<T> requestCallback) {
        mRequestCallback = requestCallback;
    }

    public boolean isRequestBeingProcessed() {
        return mIsRequestBeingProcessed;
    }

    private void handleErrorResponse(NetworkError error) {
        mIsRequestBeingProcessed = false;
        if (mRequestCallback != null) {
            // check if the original callback was a fragment and has been destroyed or is not attached
            // to an activity, then we skip the callback and prevent the app from crashing
            if (!(mRequestCallback instanceof Fragment) || ((Fragment) mRequestCallback).getActivity() != null) {
                mRequestCallback.onRequestFailed(error, mRequestTag);
            }
        }
    }

    /**
     * Clears the result and tag but keeps the callback, so the fragment can start a new request.
     */
    public void reset() {
        mData = null;
        mIsRequestBeingProcessed = false;
        mRequestTag = null;
    }

    public interface WebServiceRequestListener<T> {
        void onStartRequest(NetworkListener<T> callback, String requestTag);

        void onRequestFinished(T result, String requestTag);

        void onRequestFailed(NetworkError error, String requestTag);
    }

}
