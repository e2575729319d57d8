/*
 * Makes sure the case custom fields, macros, default fields and queues cached in
 * ClientResourceUtil are filled before the host is told, through Callback, that case screens can
 * go on. onActivityCreated attaches a BaseWebServicesQueueFragment, registers this loader as its
 * request callback and starts one tagged request, and the queue fragment then calls
 * onStartRequest, onRequestFinished or onRequestFailed. onStartRequest asks the server only for
 * the resource kinds whose cache is empty. onRequestFinished stores a returned kind only where its
 * cache is still empty. A failure shows a retry view, and onRetry repeats the same load.
 */
package com.brarerix.android.ui.casemanagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.BaseLoadingFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaseBootstrapLoader extends BaseLoadingFragment implements WebServiceQueueDataListener {
    /**
     * Looked up by tag first, so a recreated loader reuses the instance already in the
     * FragmentManager instead of adding a second one.
     */
    private BaseWebServicesQueueFragment mRetainedFragment;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        mRetainedFragment = (BaseWebServicesQueueFragment) fm.findFragmentByTag("UniversalCaseBootstrap");
        if (mRetainedFragment == null) {
            mRetainedFragment = new BaseWebServicesQueueFragment();
            fm.beginTransaction().add(mRetainedFragment, "UniversalCaseBootstrap").commit();
        }
        // Set on every creation, including when an existing instance was found, so request results
        // reach this live loader.
        mRetainedFragment.setRequestCallback(this);
        loadData();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    private void loadData() {
        // The tag is the enum constant's name, which onStartRequest and onRequestFinished turn
        // back into the enum with valueOf; a tag that matches no constant would throw
        // IllegalArgumentException there.
        mRetainedFragment.startRequest(BootstrapResource.UNIVERSAL_CASE_RESOURCES.name());
        // If the queue fragment reports that it is not loading right after the start, nothing is
        // pending and the host is told at once.
        if (!mRetainedFragment.isLoadingData()) {
            onLoadComplete();
        }
    }

    private void onLoadComplete() {
        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onBootstrapDataLoaded();
        }
    }

    @Override
    public void onStartRequest(NetworkListener listener, RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();
        showProgress(true, R.string.loading);
        switch (BootstrapResource.valueOf(requestTag)) {
            case UNIVERSAL_CASE_RESOURCES:
                // Collects only the resource kinds whose cache is empty; with custom fields and
                // queues cached but macros and default fields empty, types becomes
                // [UNIVERSAL_CASE_MACROS, UNIVERSAL_CASE_DEFAULT_FIELDS].
                List<ResourceType> types = new ArrayList<>();
                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseCustomFields())) {
                    types.add(ResourceType.UNIVERSAL_CASE_CUSTOM_FIELDS);
                }
                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseMacros())) {
                    types.add(ResourceType.UNIVERSAL_CASE_MACROS);
                }

                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseDefaultFields())) {
                    types.add(ResourceType.UNIVERSAL_CASE_DEFAULT_FIELDS);
                }

                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseQueues())) {
                    types.add(ResourceType.UNIVERSAL_CASE_QUEUES);
                }

                if (CollectionUtils.isEmpty(types)) {
                    onLoadComplete();
                } else {
                    // The same listener is passed for success and for error, so one object
                    // receives either outcome of the service call.
                    new ClientResourcesService().getResources(types, listener, listener);
                }
                break;
        }

    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();
        Object data = requestStatus.getData();
        switch (BootstrapResource.valueOf(requestTag)) {
            case UNIVERSAL_CASE_RESOURCES:
                // Each setter runs only for a cache that is still empty, so values filled
                // elsewhere while the request was running are not overwritten by this response.
                ClientResources clientResources = (ClientResources) data;
                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseCustomFields())) {
                    ClientResourceUtil.setCaseCustomFields(clientResources.getUniversalCaseCustomFields());
                }
                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseMacros())) {
                    ClientResourceUtil.setCaseMacros(clientResources.getUniversalCaseMacros());
                }
                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseDefaultFields())) {
                    ClientResourceUtil.setDefaultFields(clientResources.getUniversalCaseDefaultFields());
                }
                if (CollectionUtils.isEmpty(ClientResourceUtil.getCaseQueues())) {
                    ClientResourceUtil.setCaseQueues(clientResources.getUniversalCaseQueues());
                }

                break;
        }

        // Completion is reported only once the queue fragment has no request still loading.
        if (!mRetainedFragment.isLoadingData()) {
            onLoadComplete();
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
        // Any failure just shows the retry view, and nothing from the response is stored.
        showRetry(true, 0);
    }


    @Override
    protected void onRetry() {
        // The null check covers a retry that arrives before onActivityCreated has set the queue
        // fragment.
        if (mRetainedFragment != null) {
            loadData();
        }
    }


    public interface Callback {
        void onBootstrapDataLoaded();
    }

    private enum BootstrapResource {
        UNIVERSAL_CASE_RESOURCES
    }
}
