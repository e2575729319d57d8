/*
 * Runs a request in two phases. When MessageUtil reports the given messages as transient, it first
 * saves them through MessageService and copies each saved message's source type and id back onto
 * the input message at the same position. Only after that does it ask the listener to start its
 * own request through onStartRequest, passing it originalRequestCallbackListener. That listener
 * stores the response in mData and forwards the result or the error together with the stored tag.
 * mIsRequestBeingProcessed blocks a second start through the list overloads while one is running.
 * Results, errors and starts are all skipped when the listener is a Fragment that has no activity.
 */
package com.brarerix.android.ui.common.inbound.message;

import android.support.v4.app.Fragment;

import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Non-UI fragment that saves transient inbound messages first, if needed, and then lets the
 * listener start its own request, delivering the result or error back to the listener.
 *
 * @param <T> - T represents the type of result of the request.
 */
public class InboundMessagePreRequestFragment<T> extends BaseNonUiFragment {

    //region Variables

    protected T mData;
    /**
     * Set by the list overloads of startRequest and cleared by a response, an error or reset.
     */
    private boolean mIsRequestBeingProcessed = false;
    /**
     * Tag passed back to the listener with the result or the error.
     */
    private String mRequestTag;
    private WebServiceRequestListener<T> mRequestCallback;

    /**
     * Handed to the listener through onStartRequest; the listener's own request reports to it.
     */
    private final NetworkListener<T> originalRequestCallbackListener = new NetworkListener<T>() {
        @Override
        public void onResponse(T response) {
            mIsRequestBeingProcessed = false;
            mData = response;

            // A listener that is a Fragment receives the result only while it is attached to an
            // activity; any other non-null listener always receives it.
            if (mRequestCallback != null && (!(mRequestCallback instanceof Fragment) || (((Fragment) mRequestCallback).getActivity() != null))) {
                mRequestCallback.onRequestFinished(response, mRequestTag);
            }
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            handleErrorResponse(error);
        }
    };
    //endregion

    //region Helper methods

    // Need to be used when there is one request in the given fragment.
    public void startRequest(String tag) {
        // Unlike the list overloads, this neither checks nor sets the in-progress flag, and it
        // does nothing when no listener is set.
        if (mRequestCallback != null) {
            mRequestCallback.onStartRequest(originalRequestCallbackListener, tag);
            mRequestTag = tag;
        }
    }

    /**
     * Uses the fixed tag "defaultRequestTag".
     */
    public void startRequest(List<InboundMessage> inboundMessageToBeSaved) {
        String uid = "defaultRequestTag";
        startRequest(inboundMessageToBeSaved, uid);
    }

    public void startRequest(List<InboundMessage> inboundMessagesToBeSaved, String tag) {

        // A call made while a request is running is ignored, not queued.
        if (!mIsRequestBeingProcessed) {

            mIsRequestBeingProcessed = true;
            mRequestTag = tag;

            // A null list or messages that are not transient skip the save and go straight to the
            // listener.
            if (inboundMessagesToBeSaved != null && MessageUtil.isTransientMessage(inboundMessagesToBeSaved)) {

                MessageService messageService = new MessageService();
                messageService.saveMessage(inboundMessagesToBeSaved, messages -> {
                    // An empty or null save result is reported to the listener as a failure.
                    if (CollectionUtils.isEmpty(messages)) {
                        handleErrorResponse(new NetworkError("Failed to save inbound message"));
                    } else {
                        int idx = 0;

                        // The saved list is read by position, so it must hold at least as many
                        // entries as the input, in the same order.
                        for (InboundMessage inboundMessage : inboundMessagesToBeSaved) {
                            InboundMessage updatedMsg = messages.get(idx);
                            inboundMessage.setSourceType(updatedMsg.getSourceType());
                            inboundMessage.setSourceId(updatedMsg.getSourceId());
                            idx++;
                        }

                        if (mRequestCallback != null && (!(mRequestCallback instanceof Fragment) || (((Fragment) mRequestCallback).getActivity() != null))) {
                            mRequestCallback.onStartRequest(originalRequestCallbackListener, mRequestTag);
                        }
                    }

                }, error -> handleErrorResponse(error));
            } else if (mRequestCallback != null && (!(mRequestCallback instanceof Fragment) || (((Fragment) mRequestCallback).getActivity() != null))) {
                mRequestCallback.onStartRequest(originalRequestCallbackListener, mRequestTag);
            }
        }
    }

    public void setRequestCallback(WebServiceRequestListener<T> callback) {
        mRequestCallback = callback;
    }

    public boolean isRequestBeingProcessed() {
        return mIsRequestBeingProcessed;
    }

    /**
     * The flag is cleared before the listener is notified, so a retry started from onRequestFailed
     * is not ignored.
     */
    private void handleErrorResponse(NetworkError error) {
        mIsRequestBeingProcessed = false;
        if (mRequestCallback != null && (!(mRequestCallback instanceof Fragment) || (((Fragment) mRequestCallback).getActivity() != null))) {
            mRequestCallback.onRequestFailed(error, mRequestTag);
        }
    }

    /**
     * Clears the stored result, the flag and the tag; the listener stays set.
     */
    public void reset() {
        mData = null;
        mIsRequestBeingProcessed = false;
        mRequestTag = null;
    }
    //endregion

    //region Callbacks

    public interface WebServiceRequestListener<T> {
        void onStartRequest(NetworkListener<T> callbackListenerForBaseFragment, String uid);

        void onRequestFinished(T data, String uid);

        void onRequestFailed(NetworkError error, String uid);

    }
    //endregion
}
