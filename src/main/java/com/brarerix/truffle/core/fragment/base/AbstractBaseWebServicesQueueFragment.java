package com.brarerix.truffle.core.fragment.base;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.NetworkListenerRef;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 
 * This fragment is able to maintain a queue of web service calls. Application
 * can start new requests on the queue. Each request is started with a particular
 * request tag.
 * 
 * 
 * You can create as many request tags as needed for initiating network requests
 * on this queue. Each request tag is added only once in the Queue. If it already
 * exists, then the existing request status is reused.
 * 
 * The status of the request can be queried using the {@link #getRequestStatus(String)}
 * method.
 * 
 * If any new request should modify the existing request, then the request status can
 * be reset using the {@link #reset(String)} method.
 * 
 * Request can be queried to check if it is loading or not. Also status of the request
 * can be checked in the {@link #onResponseInternal(RequestStatus, T)} method and
 * {@link #onErrorInternal(RequestStatus, NetworkError)} method. {@link RequestStatus}
 * should be used to notify the updated status back to UI.
 */
public abstract class AbstractBaseWebServicesQueueFragment<T> extends BaseNonUiFragment {
    /**
     * Tags are kept once each; a PriorityBlockingQueue orders them by natural String order, not by
     * insertion.
     */
    private Queue<String> mRequestTags = new PriorityBlockingQueue<>();
    private Map<String, RequestStatus<T>> mRequestTagVsRequestStatus = new HashMap<>();
    private Map<String, NetworkListener<T>> mInternalCallbacks = new HashMap<>();
    
    // override methods
    protected abstract void onStartRequestInternal(RequestStatus<T> requestStatus);
    protected abstract void onResponseInternal(RequestStatus<T> requestStatus, T t);
    protected abstract void onErrorInternal(RequestStatus<T> requestStatus, NetworkError networkError);

    /**
     * If reqTag doesn't exist in the Collection, then request status object is
     * created and added to the queue.
     */
    public void startRequest(String requestTag) {
        // Request code 1 is the default when none is given.
        startRequest(RequestCodeConstants.LOAD_FIRST_TIME, requestTag, null);
    }
    
    /**
     * If reqTag doesn't exist in the Collection, then request status object is
     * created and added to the queue.
     */
    public void startRequest(String requestTag, T requestData) {
        startRequest(RequestCodeConstants.LOAD_FIRST_TIME, requestTag, requestData);
    }

    /**
     * If reqTag doesn't exist in the Collection, then request status object is
     * created and added to the queue.
     */
    public void startRequest(int reqcode, String requestTag, T requestData) {
        RequestStatus<T> requestStatus;
        // A tag counts as known only when both the queue and the status map have it.
        if (mRequestTags.contains(requestTag)
                && mRequestTagVsRequestStatus.containsKey(requestTag)) {
            /**
             * request already in the queue
             */
            requestStatus = mRequestTagVsRequestStatus.get(requestTag);
            // A tag already loading is ignored, so a second start cannot run a duplicate request.
            if (requestStatus.isLoadingData()) {
                return;
            }
            // reset request status
            requestStatus.reset();
            // A finished request with the same tag reuses its status object, with new code and
            // data.
            requestStatus.setRequestCode(reqcode);
            requestStatus.setRequestData(requestData);
        }
        else {
            requestStatus = new RequestStatus<T>(requestTag, reqcode);
            requestStatus.setRequestData(requestData);
            mRequestTags.add(requestTag);
            mRequestTagVsRequestStatus.put(requestTag,requestStatus);
        }
        // Called for new and reused requests alike; the subclass runs the network call.
        onStartRequestInternal(requestStatus);
    }

    /**
     * The strong listener is kept in mInternalCallbacks while only a NetworkListenerRef wrapper is
     * returned; a later request with the same tag replaces the stored listener.
     */
    protected final NetworkListener getWeakRefCreatingInternalRequestCallback(
            final RequestStatus<T> requestStatus) {
        NetworkListener<T> internalCallback = new NetworkListener<T>() {
            @Override
            public void onResponse(T response) {
                // The status is looked up again by tag, so the callback updates whatever status
                // the map holds when the response arrives.
                RequestStatus<T> requestStatus1 = mRequestTagVsRequestStatus
                        .get(requestStatus.getRequestTag());
                // Status is set before the subclass hook runs, so the hook sees the final state.
                requestStatus1.setStatus(RequestStatus.Status.SUCCEEDED);
                requestStatus1.setData(response);
                onResponseInternal(requestStatus1,response);
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                RequestStatus requestStatus1 = (RequestStatus) mRequestTagVsRequestStatus
                        .get(requestStatus.getRequestTag());
                // On error the data is left unchanged; only the status becomes FAILED.
                requestStatus1.setStatus(RequestStatus.Status.FAILED);
                onErrorInternal(requestStatus1, error);
            }
        };
        mInternalCallbacks.put(requestStatus.getRequestTag(), internalCallback);
        return new NetworkListenerRef<T>(internalCallback);
    }

    /**
     * returns the request status object for reqTag, null if not found
     */
    public RequestStatus getRequestStatus(String requestTag) {
        return mRequestTagVsRequestStatus.get(requestTag);
    }

    /**
     * Call this method before starting a new request with the same reqTag
     */
    public void reset(String reqTag) {
        RequestStatus<T> reqStatus = mRequestTagVsRequestStatus.get(reqTag);
        if(reqStatus != null)
            reqStatus.reset();
    }

    /**
     * return true - if any item is under progress
     */
    public boolean isLoadingData() {
        boolean loading = false;
        // True as soon as any tracked request is loading; an empty map gives false.
        Collection<RequestStatus<T>> requestStatuses = mRequestTagVsRequestStatus
                .values();
        if (!CollectionUtils.isEmpty(requestStatuses)) {
            for (RequestStatus requestStatus : requestStatuses) {
                if (requestStatus.isLoadingData()) {
                    return true;
                }
            }
        }
        return loading;
    }

    public boolean isLoadingData(final String reqTag) {
        RequestStatus<T> requestStatus = mRequestTagVsRequestStatus.get(reqTag);
        // Unknown tags count as not loading.
        return requestStatus != null && requestStatus.isLoadingData();
    }
}
