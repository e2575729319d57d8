/*
 * Fetches four kinds of client resources: media asset custom fields, campaigns, client groups and
 * user groups. It tells its host through Callbacks when they are ready. The request runs in a
 * BaseWebServicesQueueFragment that is found or added under a tag built from this class's name,
 * and results come back through the WebServiceQueueDataListener methods. On success it merges the
 * new lists into the stored ClientResources and saves them. On failure it shows the retry button,
 * which restarts the load. onStart reads the request status back under the key "ClientResource",
 * so an outcome that arrived while the screen was hidden is still handled.
 */
package com.brarerix.android.ui.sam;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the loading and retry states of the list base class are used here. It supplies no list
 * items of its own and does nothing on item clicks.
 */
public class SAMBootstrapLoader extends BaseItemListFragment implements WebServiceQueueDataListener {

	/**
	 * Reference to fragment which retains data.
	 */
	private BaseWebServicesQueueFragment mWorkerFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();

        // Check to see if we have retained the worker fragment.
        mWorkerFragment = (BaseWebServicesQueueFragment) fm.findFragmentByTag(getWebServiceFragmentTag());

        // If not retained (or first time running), we need to create and add it.
        if (mWorkerFragment == null) {
            // The new worker is added under a fixed tag so that findFragmentByTag returns it again
            // when this fragment is recreated.
            mWorkerFragment = new BaseWebServicesQueueFragment();
            fm.beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
        }
        // The callback is set every time, including on a retained worker, so results are delivered
        // to the current instance.
        mWorkerFragment.setRequestCallback(this);
        loadData();
        // The list stays hidden while the request runs; onRequestFailed and onStart show it again
        // when there is a failure.
        setListShown(false);
    }

    private String getWebServiceFragmentTag() {
        // For this class the tag is
        // "WorkerFragment:com.brarerix.android.ui.sam.SAMBootstrapLoader"; a subclass gets its own
        // tag and therefore its own worker.
        return "WorkerFragment:" + getClass().getName();
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {

    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return null;
    }

    @Override
    public void onStartRequest(NetworkListener listener, RequestStatus requestStatus) {
        // The request data is the ResourceType list that loadData passed to startRequest, so the
        // cast holds for requests started here.
        new ClientResourcesService().getResources((List<ResourceType>) requestStatus.getRequestData(), listener, listener);
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        // Only the four fetched fields are copied into the stored resources, and all other stored
        // fields keep their values. A null result leaves storage unchanged but still reaches the
        // notify check below.
        ClientResources newClientResources = (ClientResources)requestStatus.getData();
        ClientResources clientResources = ClientResourceUtil.getClientResources();
        if (newClientResources != null) {
            clientResources.setMediaAssetCustomFields(newClientResources.getMediaAssetCustomFields());
            clientResources.setClientCampaigns(newClientResources.getClientCampaigns());
            clientResources.setClientGroups(newClientResources.getClientGroups());
            clientResources.setUserGroups(newClientResources.getUserGroups());
            ClientResourceUtil.saveClientResources(clientResources);
        }
        // The cast requires the host to be a BaseActivity.
        BaseActivity baseActivity = (BaseActivity)getActivity();
        // The host is notified only when the worker has no request pending and the activity is in
        // the foreground; otherwise onStart notifies it later from the saved status.
        if (!mWorkerFragment.isLoadingData() && baseActivity.isActivityInForeground()) {
            onBootstrapLoaded();
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
        // Shows the list area with a retry button, and onRetryButtonClicked runs loadData again.
        setListShown(true);
        setRetryButtonShown(true);
    }

    @Override
    protected void onRetryButtonClicked() {
        loadData();
    }

    private void loadData() {
        // mIsFetchingData is inherited from the list base class and is set before the request
        // starts.
        mIsFetchingData = true;
        List<ResourceType> resourceTypes = new ArrayList<ResourceType>();
        resourceTypes.add(ResourceType.MEDIA_ASSET_CUSTOM_FIELDS);
        resourceTypes.add(ResourceType.CLIENT_CAMPAIGNS);
        resourceTypes.add(ResourceType.CLIENT_GROUPS);
        resourceTypes.add(ResourceType.USER_GROUPS);
        // "ClientResource" is also the key that onStart uses to read this request's status, so the
        // two keys must stay the same.
        mWorkerFragment.startRequest("ClientResource", resourceTypes);

        // If the worker is not loading right after the call, completion is reported at once
        // instead of waiting for onRequestFinished.
        if (!mWorkerFragment.isLoadingData()) {
            onBootstrapLoaded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RequestStatus requestStatus = mWorkerFragment.getRequestStatus("ClientResource");
        if (requestStatus != null) {
            RequestStatus.Status status = requestStatus.getStatus();
            // SUCCEEDED notifies the host and FAILED restores the retry state. Any other status is
            // left for the listener methods to handle.
            if (RequestStatus.Status.SUCCEEDED.equals(status)) {
                onBootstrapLoaded();
            } else if (RequestStatus.Status.FAILED.equals(status)) {
                setListShown(true);
                setRetryButtonShown(true);
            }
        }
    }

    private void onBootstrapLoaded() {
        // getCallback looks for an implementer among the classes registered in addCallbackClasses.
        // If none is found, nothing is notified.
        Object callback = getCallback(SAMBootstrapLoader.Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onBootstrapLoaded();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbacksClasses = super.addCallbackClasses();
        // Registering Callbacks here is what lets getCallback resolve it in onBootstrapLoaded.
        callbacksClasses.add(SAMBootstrapLoader.Callbacks.class);
        return callbacksClasses;
    }
	/**
	 * Callback Interface.
	 */
	public static interface Callbacks {
		/**
		 * SAMActivity implements this and swaps in SAMFragment when the call arrives while it is
		 * in the foreground.
		 */
		void onBootstrapLoaded();
	}

}
