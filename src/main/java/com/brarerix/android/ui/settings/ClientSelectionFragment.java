/*
 * Lists the partners' clients as a sectioned single-choice list. On Done it fetches the chosen
 * client's configuration through a worker fragment, then stores it and notifies the host. Items
 * are built in the background from bootstrap partners, and the current client is preselected. Done
 * hides the list and disables itself, puts the client in the worker, then starts the request. The
 * worker calls onStartRequest to send the network call, then onRequestFinished or onRequestFailed.
 * Each failure path re-enables Done and shows the list again. The worker is found by tag before a
 * new one is added, so an existing instance and its state are reused.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ClientService;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.Partner;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.react.ReactManager;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientSelectionFragment extends BaseItemSelectionFragment
        implements WebServiceDataListener<ClientConfiguration> {

    public static interface Callbacks {
        public void onClientConfigurationChanged(boolean showHomeScreen);
    }

    /**
     * Matches ClientSelectionActivity.ShouldShowHomeScreenSharedMemId, so the value the activity
     * forwards is found under this key.
     */
    public static final String ArgShowHomeScreenOnConfigChange =
            "SMID:argShouldShowHomeScreenOnConfigChange:Settings:ClientSelection";

    /**
     * Fragment that loads the configuration for the selected client. It remembers the selected client as well
     * as the configuration once the request completes.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<ClientConfiguration> {

        /**
         * Set on Done and read back in onStartRequest and onRequestFinished.
         */
        private Client mSelectedClient;
        /**
         * Stays false unless onActivityCreated copies a value from the arguments when it creates
         * this worker.
         */
        private boolean mShouldShowHomeScreenOnConfigChange;

        @Override
        protected boolean shouldAutoInitiateRequest() {
            // Requests start only through startRequest, which onActionBarItemDoneClicked calls
            // after a client is stored.
            return false;
        }

        public void setSelectedClient(Client client) {
            mSelectedClient = client;
        }

        public Client getSelectedClient() {
            return mSelectedClient;
        }

        public boolean shouldShowHomeScreenOnConfigChange() {
            return mShouldShowHomeScreenOnConfigChange;
        }

        public void setShouldShowHomeScreenOnConfigChange(boolean shouldShow) {
            mShouldShowHomeScreenOnConfigChange = shouldShow;
        }
    }

    // Retained fragment to load client configuration
    private RetainedFragment mWorkFragment;

    /**
     * Assigned in onCreateOptionsMenu; the Done and request handlers dereference it without a null
     * check.
     */
    private MenuItem mMenuDoneItem;

    @Override
    protected void initializeItemizedArrayAdapter(int itemLayoutId) {
        // A sectioned adapter lets partner header rows sit between client rows.
        mListAdapter = new SectionedItemAdapter(getActivity(), itemLayoutId);
        setListAdapter(mListAdapter);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return getPartnerAndClientItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // A worker found under this tag keeps its client, data and flag; only a newly added one
        // takes the flag from the arguments.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag("clientConfigWebServiceFragment");
        if (mWorkFragment == null) {
            mWorkFragment = new RetainedFragment();
            fm.beginTransaction().add(mWorkFragment, "clientConfigWebServiceFragment").commit();

            if (hasRetainedValueForKey(ArgShowHomeScreenOnConfigChange)) {
                boolean showHomeScreenIfConfigChanged = (Boolean) getReatinedValue(ArgShowHomeScreenOnConfigChange);
                mWorkFragment.setShouldShowHomeScreenOnConfigChange(showHomeScreenIfConfigChanged);
            }
        }
        // Rebound on every creation so results reach this instance of the fragment.
        mWorkFragment.setRequestCallback(this);
        setListShown(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenuDoneItem = menu.findItem(R.id.menu_done);
        mMenuDoneItem.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        setListShown(false);
        mMenuDoneItem.setEnabled(false);
        List<SelectableItem> selectedItems = getSelectedItems();
        // With an empty selection, the list and the Done item are shown and enabled again after the
        // toast.
        if (CollectionUtils.isEmpty(selectedItems)) {
            ViewUtils.showErrorInToast(R.string.error_empty_selection_not_allowed, getActivity());
            mMenuDoneItem.setEnabled(true);
            setListShown(true);
        } else {
            // Only the first selected item is used; the host turns multi-select off.
            SelectableItem selectedItem = selectedItems.get(0);
            // User info is the Client attached to each row in getPartnerAndClientItems.
            Client client = (Client) selectedItem.getUserInfo();
            mWorkFragment.setSelectedClient(client);
            mWorkFragment.startRequest();
        }
    }

    @Override
    public String getEmptyText() {
        return getResources().getString(R.string.client_selection_empty_text);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Lets getCallback(Callbacks.class) resolve the host in onRequestFinished.
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Example: partner A has clients 1 and 2, partner B has none, and the current client is 2. The
     * result is [header A, client 1, client 2 selected]; B gets no header. Order follows the maps'
     * iteration.
     */
    private List<TableItem> getPartnerAndClientItems() {
        final List<TableItem> allItems = new ArrayList<TableItem>();
        final Map<Long, Partner> partners = BootstrapUtil.getPartners();
        final List<Partner> allPartners = new ArrayList<Partner>(partners.values());
        Long currentClientId = BootstrapUtil.getCurrentClientId();
        for (Partner partner : allPartners) {
            if (partner.clients != null && partner.clients.size() != 0) {
                TextHeaderItem partnerItem = new TextHeaderItem(partner.partnerName, partner);
                allItems.add(partnerItem);
                for (Long clientId : partner.clients.keySet()) {
                    Client client = partner.getClients().get(clientId);
                    // If there is no current client id, equals returns false and no row is
                    // preselected.
                    boolean isSelected = clientId.equals(currentClientId);
                    ListTextSelectionItem item = ListTextSelectionItem.getItem(client.clientName, isSelected, client);
                    // Records the preselected row in the inherited selection state.
                    if (isSelected) mLastSelectedItem = item;
                    allItems.add(item);
                }
            }
        }
        return allItems;
    }

    @Override
    public void onStartRequest(NetworkListener<ClientConfiguration> webServiceListener, int requestCode, String requestString) {
        Client selectedClient = mWorkFragment.getSelectedClient();
        // With no client stored, no call is made.
        if (selectedClient != null) {
            // The same listener serves as both the success and the error listener.
            new ClientService().getClientConfigurations(selectedClient.getClientId(), webServiceListener, webServiceListener);
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String requestString) {
        Client selectedClient = mWorkFragment.getSelectedClient();
        ClientConfiguration clientConfiguration = mWorkFragment.getData();
        // Gives the loaded configuration the chosen client's id before it is checked and saved.
        clientConfiguration.setClientId(selectedClient.getClientId());

        // A configuration with no accessible accounts is rejected: nothing is saved, and the user
        // can pick again.
        if (Utilities.isEmpty(clientConfiguration.getAccessibleAccounts())) {
            ViewUtils.showError(ResourceUtils.stringFromResource(R.string.error_no_account_access), getActivity());
            mMenuDoneItem.setEnabled(true);
            setListShown(true);
        } else {
            try {
                // Order: save the new configuration, delete usage history, signal logout to
                // ReactManager, then notify the host. An exception in any step goes to
                // onRequestFailed so the list and Done come back.
                LocalStore.saveClientConfiguration(clientConfiguration);
                LocalStore.deleteUsageHistory();
                ReactManager.getInstance().onUserLoggedOut();
                Callbacks callbacks = getCallback(Callbacks.class);
                if (callbacks != null) {
                    callbacks.onClientConfigurationChanged(mWorkFragment.shouldShowHomeScreenOnConfigChange());
                }
            } catch (Exception e) {
                onRequestFailed(NetworkError.unexpectedError(e), requestCode, requestString);
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestString) {
        String message = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(message, getActivity());
        mMenuDoneItem.setEnabled(true);
        setListShown(true);
    }

    public ClientConfiguration getClientConfiguration() {
        // Null until onActivityCreated has found or created the worker.
        return (mWorkFragment == null) ? null : mWorkFragment.getData();
    }

    public boolean shouldConfirmBackPress() {
        // True with no worker, with no client chosen, or while a request is loading; false only
        // once a chosen client's request is no longer loading.
        return  mWorkFragment == null || mWorkFragment.getSelectedClient() == null || mWorkFragment.isLoadingData();
    }
}
