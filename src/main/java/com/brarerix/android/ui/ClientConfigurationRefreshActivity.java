/*
 * Refreshes the current client's configuration in two chained network steps, then closes with a
 * result. onCreate finds or adds a retained fragment by tag, so an in-flight configuration request
 * survives the activity being recreated, and starts that request only when no data is held and
 * none is loading. The retained fragment calls back into onStartRequest to send the request and
 * into onRequestFinished to store the result, switch push notifications and start the queued
 * resource request. The queue listener stores four universal case resource lists, sets RESULT_OK
 * and finishes; a failure in either step sets RESULT_CANCELED and shows a toast without finishing.
 */
package com.brarerix.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ClientResourcesService;
import com.brarerix.android.api.services.ClientService;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientConfigurationRefreshActivity extends BaseActivity implements WebServiceDataListener<ClientConfiguration> {

    /**
     * Runs the second step, fetching universal case resources, and reports to the anonymous queue
     * listener below; a new instance is created on every onCreate.
     */
    private BaseWebServicesQueueFragment mUniversalCaseBootstrapFragment;
    /**
     * Holds the configuration request and its result; it is looked up by tag so the same instance
     * is reused after recreation.
     */
    private RetainedFragment mWorkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_configuration);

        FragmentManager fm = getSupportFragmentManager();

        mUniversalCaseBootstrapFragment = new BaseWebServicesQueueFragment();
        mUniversalCaseBootstrapFragment.setRequestCallback(webServiceQueueDataListener);

        // Find or create the retained workFragment
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag("settingsRefreshClientConfigRetainedFragmentTag");
        if (mWorkFragment == null) {
            mWorkFragment = new RetainedFragment();
            fm.beginTransaction().add(mWorkFragment, "settingsRefreshClientConfigRetainedFragmentTag").commit();
        }
        // The callback is pointed at the current activity on every create, so results reach this
        // instance and not a destroyed one.
        mWorkFragment.setRequestCallback(this);

        // For each start, please note that we only get data if we don't already have it.
        // Check if we have data, i.e. if the request finished while we weren't around
        if ((mWorkFragment.getData() == null) && !mWorkFragment.isLoadingData()) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }


    @SuppressWarnings("UnusedParameters")
    @Override
    public void onStartRequest(NetworkListener<ClientConfiguration> callbackListener, int requestCode, String requestTag) {
        // The request is scoped to the client id from BootstrapUtil, and the same listener serves
        // as both the success and the error callback.
        Long clientId = BootstrapUtil.getCurrentClientId();
        new ClientService().getClientConfigurations(clientId, callbackListener, callbackListener);
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        ClientConfiguration newConfiguration = mWorkFragment.getData();
        ClientConfiguration oldConfiguration = BootstrapUtil.getClientConfig();
        // The fetched configuration takes the client id of the stored configuration before it is
        // saved.
        newConfiguration.setClientId(oldConfiguration.getClientId());
        try {
            LocalStore.saveClientConfiguration(newConfiguration);

            // The module flag is read only after the new configuration is saved.
            if (BootstrapUtil.isNotificationModuleEnabled()) {
                Truffle.getPushNotificationHandler().enablePushNotifications();
            } else {
                Truffle.getPushNotificationHandler().disablePushNotification();
            }

            // The second step starts only after the save succeeds; the screen stays open until
            // that step reports back.
            mUniversalCaseBootstrapFragment.startRequest("UNIVERSAL_CASE_RESOURCE");

        } catch (Exception e) {
            LOGGER.LOGD(e.getClass().getName(), e.getMessage());
            onRequestFailed(NetworkError.unexpectedError(getResources().getString(R.string.error_unknown)), requestCode, requestTag);
        }

    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        // The result is cancelled, but the activity does not finish, so the user stays on this
        // screen.
        setResult(RESULT_CANCELED);
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, this);
    }

    /**
     * Auto-start is turned off so the request begins only from the check in onCreate, which avoids
     * a duplicate request after recreation.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<ClientConfiguration> {

        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }
    }


    WebServiceQueueDataListener webServiceQueueDataListener = new WebServiceQueueDataListener() {
        @Override
        public void onStartRequest(NetworkListener listener, RequestStatus requestStatus) {
            // All four universal case resource types are asked for in one call.
            List<ResourceType> types = new ArrayList<>();
            types.add(ResourceType.UNIVERSAL_CASE_CUSTOM_FIELDS);
            types.add(ResourceType.UNIVERSAL_CASE_MACROS);
            types.add(ResourceType.UNIVERSAL_CASE_DEFAULT_FIELDS);
            types.add(ResourceType.UNIVERSAL_CASE_QUEUES);
            new ClientResourcesService().getResources(types, (NetworkListener<ClientResources>) listener, (NetworkListener<ClientResources>) listener);
        }

        @Override
        public void onRequestFinished(RequestStatus requestStatus) {
            // The data is cast to ClientResources and each list is stored before the success
            // message, RESULT_OK and finish.
            ClientResources clientResources = (ClientResources) requestStatus.getData();
            ClientResourceUtil.setCaseCustomFields(clientResources.getUniversalCaseCustomFields());
            ClientResourceUtil.setCaseMacros(clientResources.getUniversalCaseMacros());
            ClientResourceUtil.setDefaultFields(clientResources.getUniversalCaseDefaultFields());
            ClientResourceUtil.setCaseQueues(clientResources.getUniversalCaseQueues());
            Utilities.showSuccessMessage("Successfully refreshed configuration!",ClientConfigurationRefreshActivity.this);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
            // Handled like a configuration failure: the result is cancelled, an error toast is
            // shown, and the activity stays open.
            setResult(RESULT_CANCELED);
            String errorMessage = VolleyUtils.getMessage(error);
            ViewUtils.showErrorInToast(errorMessage, ClientConfigurationRefreshActivity.this);
        }
    };


}
