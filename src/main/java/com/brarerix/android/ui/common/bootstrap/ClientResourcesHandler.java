/*
 * Downloads client resources of the requested types through a worker fragment kept in the
 * activity's support fragment manager, and reports start, success and failure to a Callbacks
 * listener. start() finds the worker by a tag built from this class and the activity class, or
 * adds a new one, and then registers this handler as its request callback. The three listener
 * methods below run against that worker. onRequestFinished reads the result back from the worker,
 * so start() must run before any of them.
 */
package com.brarerix.android.ui.common.bootstrap;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

import java.util.List;

public class ClientResourcesHandler implements WebServiceDataListener<ClientResources> {
    private FragmentActivity mActivity;
    private List<ResourceType> mResourceTypes;
    private Callbacks mCallback;

    private BaseWebServiceFragment mWorkFragment;

    public ClientResourcesHandler(FragmentActivity activity, List<ResourceType> resourceTypes, Callbacks callback) {
        this.mActivity = activity;
        this.mResourceTypes = resourceTypes;
        this.mCallback = callback;
    }

    public void start() {
        // Check to see if we have retained the worker fragment.
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // A worker already registered under the same tag is reused rather than a second one being
        // added.
        mWorkFragment = (BaseWebServiceFragment) fm.findFragmentByTag(getWebServiceFragmentTag());

        // If not retained (or first time running), we need to create it.
        if (mWorkFragment == null) {
            mWorkFragment = new BaseWebServiceFragment<>();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(mWorkFragment, getWebServiceFragmentTag());
            // commit() is asynchronous, so the new fragment may not yet be findable by tag. The
            // field already holds it, which lets the callback below be set straight away.
            ft.commit();
        }

        // This is set on reused workers too, so the worker reports to this handler instance rather
        // than to one from an earlier start().
        mWorkFragment.setRequestCallback(this);
    }

    private String getWebServiceFragmentTag() {
        // Example: for a handler in com.x.MainActivity the tag is "WorkerFragment:" plus this
        // class's name, followed directly by "com.x.MainActivity", with no separator between the
        // two names. When mActivity is null the activity part is left off.
        String tag = "WorkerFragment:" + this.getClass().getName();
        if (mActivity != null) {
            tag += mActivity.getClass().getName();
        }
        return tag;
    }

    @Override
    public void onStartRequest(NetworkListener<ClientResources> networkListener, int requestCode, String requestTag) {
        if (mCallback != null) {
            mCallback.onClientResourceDownloadStarted();
        }
        ClientResourcesService clientResourcesService = new ClientResourcesService();
        clientResourcesService.getResources(mResourceTypes, networkListener, networkListener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // The cast is needed because the worker was created raw. This relies on start() having set
        // mWorkFragment.
        ClientResources data = (ClientResources) mWorkFragment.getData();
        if (mCallback != null) {
            mCallback.onClientResourceDownloadFinished(data);
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        if (mCallback != null) {
            mCallback.onClientResourceDownloadFailed();
        }
    }

    /**
     * Every call below is skipped when the handler was built with a null callback.
     */
    public interface Callbacks {
        void onClientResourceDownloadStarted();

        void onClientResourceDownloadFinished(ClientResources data);

        void onClientResourceDownloadFailed();
    }
}
