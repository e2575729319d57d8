/*
 * Makes sure the approval queue, the funding instruments and the funding source are cached in
 * LocalStore temporary storage before the approval list is shown. Requests run through a headless
 * BaseWebServicesQueueFragment. That fragment calls back into onStartRequest to make each service
 * call and into onRequestFinished to cache each result. Once the queue fragment reports that
 * nothing is loading, Callback.onBootstrapDataLoaded fires. A failed request shows a retry option,
 * and retrying runs loadData again, which requests only what is still missing from the cache.
 */
package com.brarerix.android.ui.paid.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.util.LocalStore;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.BaseLoadingFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

import java.util.Arrays;

public class PaidAdBootstrapLoader extends BaseLoadingFragment implements WebServiceQueueDataListener
{

    //Tags for storage
    public static final String  KEY_APPROVAL_QUEUE          = "ApprovalQueue";
    /**
     * Set by setCallback, or taken from the host activity in onActivityCreated.
     */
    private Callback            mCallback;
    /**
     * Looked up by the tag "PaidAdBootstrap" before one is created, so an existing queue fragment
     * is reused and a second one is not added.
     */
    private BaseWebServicesQueueFragment        mRetainedFragment;

    /**
     * The constant names serve as request tags and are parsed back with valueOf in the request
     * callbacks, so the names and the tags have to stay the same.
     */
    private enum BootstrapResource
    {
        APPROVAL_QUEUE,
        FUNDING_RESOURCE
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        FragmentManager manager         = getFragmentManager();
        mRetainedFragment               = (BaseWebServicesQueueFragment) manager.findFragmentByTag("PaidAdBootstrap");
        if(mRetainedFragment == null)
        {
            mRetainedFragment   = new BaseWebServicesQueueFragment();
            manager.beginTransaction().add(mRetainedFragment, "PaidAdBootstrap").commit();
        }
        // This registration must come before loadData, because starting a request calls back into
        // onStartRequest on this listener.
        mRetainedFragment.setRequestCallback(this);                                     //Starting Requests
        // A fragment re-created by the system gets no setCallback call, so the host is used.
        if(mCallback == null && getActivity() instanceof Callback)
            mCallback   = (Callback) getActivity();
        loadData();
    }

    /**
     * With everything cached, loadData reports in onActivityCreated, before the host is in the
     * foreground, and the host drops that report; it is made again here.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The report is repeated only if the approval queue and the funding source are both cached
        // and no request is still loading.
        if(mCallback != null && !mRetainedFragment.isLoadingData() && LocalStore.getObjectFromTemporaryStorage(KEY_APPROVAL_QUEUE) != null
                && LocalStore.getObjectFromTemporaryStorage(ResourceType.FUNDING_SOURCE.name()) != null)
            mCallback.onBootstrapDataLoaded();
    }

    private void loadData()
    {
        // Each resource is requested only when it is not already cached. The single funding
        // request fetches both funding entries again if either one is missing.
        if(LocalStore.getObjectFromTemporaryStorage(KEY_APPROVAL_QUEUE) == null)
            mRetainedFragment.startRequest(BootstrapResource.APPROVAL_QUEUE.name());

        if(LocalStore.getObjectFromTemporaryStorage(ResourceType.FUNDING_INSTRUMENTS.name())  == null
                || LocalStore.getObjectFromTemporaryStorage(ResourceType.FUNDING_SOURCE.name()) == null)
            mRetainedFragment.startRequest(BootstrapResource.FUNDING_RESOURCE.name());



        // This fires at once when the queue fragment reports that nothing is loading, for example
        // when both checks above found the data already cached.
        if(mCallback != null && !mRetainedFragment.isLoadingData()) {
            mCallback.onBootstrapDataLoaded();
        }
    }

    @Override
    public void onStartRequest(NetworkListener listener, RequestStatus requestStatus)
    {
        // The tag is the enum name that was passed to startRequest. valueOf throws
        // IllegalArgumentException if it gets any other tag.
        String requestTag   = requestStatus.getRequestTag();
        showProgress(true, R.string.loading);
        switch (BootstrapResource.valueOf(requestTag))
        {
            case APPROVAL_QUEUE:
                QueuesService queuesService         = new QueuesService();
                queuesService.getApprovalQueues(listener, listener);
                break;

            case FUNDING_RESOURCE:
                ClientResourcesService      clientResourcesService  = new ClientResourcesService();
                // One call fetches both funding resource types together.
                clientResourcesService.getResources(Arrays.asList(ResourceType.FUNDING_INSTRUMENTS, ResourceType.FUNDING_SOURCE), listener, listener);
                break;
        }
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus)
    {
        String      requestTag      = requestStatus.getRequestTag();
        Object      data            = requestStatus.getData();
        switch (BootstrapResource.valueOf(requestTag))
        {
            case APPROVAL_QUEUE:
                LocalStore.putObjectInTemporaryStorage(KEY_APPROVAL_QUEUE, data);
                break;

            case FUNDING_RESOURCE:
                // The single response is split into two cache entries, keyed by the ResourceType
                // names that loadData and onResume check.
                ClientResources     clientResources     = (ClientResources) data;
                LocalStore.putObjectInTemporaryStorage(ResourceType.FUNDING_INSTRUMENTS.name(), clientResources.getFundingInstruments());
                LocalStore.putObjectInTemporaryStorage(ResourceType.FUNDING_SOURCE.name(), clientResources.getFundingSource());
                break;
        }

        // Only the last of the outstanding requests triggers the callback. For example, if the
        // queue request finishes while the funding request is still loading, nothing fires; the
        // callback comes when the funding request finishes.
        if(mCallback != null && !mRetainedFragment.isLoadingData()) {
            mCallback.onBootstrapDataLoaded();
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
        // Every failure shows the retry option, whichever resource failed.
        showRetry(true, 0);
    }

    @Override
    protected void onRetry() {
        // Guarded because loadData needs the queue fragment, which is only set in
        // onActivityCreated.
        if(mRetainedFragment != null)
            loadData();
    }

    /**
     * The activity calls this in onCreatePane, before the loader is attached.
     */
    public void setCallback(Callback callback)
    {
        mCallback       = callback;
    }

    /**
     * Implemented by the host activity, which swaps in the real content once it is told that the
     * data is loaded.
     */
    public interface Callback
    {
        void onBootstrapDataLoaded();
    }
}
