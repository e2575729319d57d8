/*
 * Loads the list of approval queues behind a progress dialog and reports the outcome to the host.
 * onActivityCreated reuses or adds a headless worker fragment under a fixed tag, registers this
 * fragment as its request callback and starts the request. The worker then calls back into
 * onStartRequest, which issues the QueuesService call. On success the fetched list is read from
 * the worker and handed to the host's Callback. On failure an error toast is shown before the host
 * is told.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.ProgressDialogFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

public class FetchApprovalQueues extends ProgressDialogFragment implements WebServiceDataListener<List<ApprovalQueue>> {

    /**
     * Worker that runs the request and holds the fetched list; it is found by tag so that an
     * instance already added to the fragment manager is reused.
     */
    private BaseWebServiceFragment<List<ApprovalQueue>> mWorkerFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // After the activity is re-created, a worker already added under the same tag is picked up
        // here instead of a second one being added.
        mWorkerFragment = (BaseWebServiceFragment<List<ApprovalQueue>>) fm.findFragmentByTag(getWebServiceFragmentTag());

        if (mWorkerFragment == null) {
            mWorkerFragment = new BaseWebServiceFragment<List<ApprovalQueue>>();
            fm.beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
        }

        // The callback is rebound on both paths, new or reused worker, so results reach this
        // current instance.
        mWorkerFragment.setRequestCallback(this);
        mWorkerFragment.startRequest();
    }

    private String getWebServiceFragmentTag() {
        // Built from the runtime class name, so a subclass gets its own tag, e.g.
        // "com.brarerix...FetchApprovalQueues: FetchQueuesWebService".
        return getClass().getName() + ": FetchQueuesWebService";
    }

    @Override
    public void onStartRequest(NetworkListener<List<ApprovalQueue>> callbackListener, int requestCode, String requestTag) {
        QueuesService queueService = new QueuesService();
        // The one listener fills both listener arguments, so the worker hears about success and
        // failure alike.
        queueService.getApprovalQueues(callbackListener, callbackListener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        Callback callback = (Callback) getCallback(Callback.class);
        if (callback != null) {
            // The list is not passed in; it is read from the worker, which stored the response.
            callback.onApprovalQueuesFetchSuccessfully(mWorkerFragment.getData());
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());

        Callback callback = (Callback) getCallback(Callback.class);
        if (callback != null) {
            callback.onApprovalQueuesFetchFailed();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Appends Callback to the parent's list so that getCallback(Callback.class) can resolve a
        // host that implements it.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    public static interface Callback {
        public void onApprovalQueuesFetchSuccessfully(List<ApprovalQueue> queues);

        public void onApprovalQueuesFetchFailed();
    }

}
