/*
 * Lists the client's campaigns by name as selectable rows, marks the current default, and on Done
 * sends the chosen campaign to the publishing service as either the default campaign or the
 * default for replies, depending on the mode. A retained headless fragment keeps the default
 * campaign and mode across recreation and runs the request, calling back into this fragment
 * through onStartRequest, onRequestFinished and onRequestFailed. On success the campaign id is
 * saved locally and the host is told through Callbacks. loadListItemsInBackground and the request
 * callbacks read mWorkFragment, which onActivityCreated assigns.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.ui.settings.DefaultCampaignSelectionActivity.Mode;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultCampaignSelectionFragment extends BaseItemSelectionFragment implements WebServiceDataListener<Boolean> {

    /**
     * Sorts campaigns by name ignoring case; a null campaign or null name throws here, so such
     * entries are left out before sorting.
     */
    public static Comparator<Campaign> CampaignNameComparator = new Comparator<Campaign>() {
        @Override
        public int compare(Campaign campaign1, Campaign campaign2) {
            String campaign1Name = campaign1.getCampaignName();
            String campaign2Name = campaign2.getCampaignName();
            return campaign1Name.compareToIgnoreCase(campaign2Name);
        }
    };

    /**
     * Key checked with hasRetainedValueForKey and read with getReatinedValue to seed the retained
     * default campaign.
     */
    public static final String ArgDefaultCampaign = "SMID:argDefaultCampaign:Config:DefaultCamapginSelection";
    /**
     * Key read the same way to seed the retained Mode that picks which default is saved.
     */
    public static final String ArgMode = "SMID:argMode:Configure:Activity";
    private static final String RetainedFragmentTag = "defaultCampaignSelectionRetainedFragmentTag";

    /**
     * Headless fragment found by RetainedFragmentTag; it holds the campaign and mode across
     * recreation and owns the request.
     */
    private RetainedFragment mWorkFragment;

    /**
     * Done item, disabled while the save request runs and enabled again only in onRequestFailed.
     */
    private MenuItem mMenuDoneItem;

    public interface Callbacks {
        void onDefaultCampaignUpdated(Campaign campaign);
    }

    /**
     * State holder and request runner; starts nothing until startRequest is called.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<Boolean> {

        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        private Campaign mDefaultCampaign;
        private Mode mMode;

        public Campaign getDefaultCampaign() {
            return mDefaultCampaign;
        }

        public void setDefaultCampaign(Campaign defaultCampaign) {
            mDefaultCampaign = defaultCampaign;
        }

        public Mode getMode() {
            return mMode;
        }

        public void setMode(Mode mMode) {
            this.mMode = mMode;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Reusing the fragment found by tag keeps the earlier campaign and mode; a new one is
        // added only when none exists.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(RetainedFragmentTag);

        if (mWorkFragment == null) {
            mWorkFragment = new RetainedFragment();
            fm.beginTransaction().add(mWorkFragment, RetainedFragmentTag).commit();
        }
        // Re-pointed on every creation so results reach this instance and not one destroyed by
        // recreation.
        mWorkFragment.setRequestCallback(this);

        Campaign retainedDefaultCampaign = getDefaultCampaign();
        // The argument is copied only when the retained fragment holds no campaign, so a choice
        // stored by onStartRequest is not overwritten by the original argument after recreation.
        if (retainedDefaultCampaign == null
                && hasRetainedValueForKey(DefaultCampaignSelectionFragment.ArgDefaultCampaign)) {

            retainedDefaultCampaign = (Campaign) getReatinedValue(DefaultCampaignSelectionFragment.ArgDefaultCampaign);
            mWorkFragment.setDefaultCampaign(retainedDefaultCampaign);
        }

        Mode retainedMode = getMode();
        // Same rule for the mode: the retained value wins over the argument.
        if (retainedMode == null
                && hasRetainedValueForKey(DefaultCampaignSelectionFragment.ArgMode)) {

            retainedMode = (Mode) getReatinedValue(DefaultCampaignSelectionFragment.ArgMode);
            mWorkFragment.setMode(retainedMode);
        }

    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> campaignTableItems = new ArrayList<TableItem>();

        Campaign defaultCampaign = mWorkFragment.getDefaultCampaign();
        List<Campaign> campaignObjs = BootstrapUtil.getClientCampaigns();
        List<Campaign> campaigns = new ArrayList<Campaign>();
        // Null campaigns and null names are dropped first because CampaignNameComparator would
        // throw on them.
        for (Campaign campaign : campaignObjs) {
            if (campaign != null && campaign.getCampaignName() != null) {
                campaigns.add(campaign);
            }
        }
        // Example: "beta", "Alpha" and a null-named campaign become "Alpha", "beta".
        Collections.sort(campaigns, CampaignNameComparator);
        for (Campaign campaign : campaigns) {

            // Names were already non-null, so this still skips rows whose name is the empty
            // string.
            if (campaign == null || TextUtils.isEmpty(campaign.getCampaignName())) {
                continue;
            }

            boolean selected = false;
            // Matched by id; the default campaign's id must be non-null here or equals throws.
            if (defaultCampaign != null && defaultCampaign.getId().equals(campaign.getId())) {
                selected = true;
            }

            // The campaign is stored as the row's user info; onStartRequest casts it back to
            // Campaign.
            ListTextSelectionItem item = ListTextSelectionItem.getItem(campaign.getCampaignName(),
                    selected, campaign, true);

            if (selected) {
                // If several rows share the default's id, the last one in sorted order ends up in
                // mLastSelectedItem.
                mLastSelectedItem = item;
            }

            campaignTableItems.add(item);
        }

        return campaignTableItems;
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_campaigns_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mMenuDoneItem = menu.findItem(R.id.menu_done);
        mMenuDoneItem.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        List<SelectableItem> selectedItems = getSelectedItems();
        // With nothing selected, only a toast is shown and no request is made.
        if (CollectionUtils.isEmpty(selectedItems)) {
            ViewUtils.showErrorInToast("Please select a campaign!", getActivity());
        } else {
            // Hiding the list and disabling Done stops a second submission while the request is in
            // flight.
            setListShown(false);
            mMenuDoneItem.setEnabled(false);
            setListShown(false);
            mWorkFragment.startRequest();
        }
    }

    @Override
    public void onStartRequest(NetworkListener<Boolean> callbackListener, int requestCode, String requestTag) {
        Campaign selectedCampaign = null;

        List<SelectableItem> selectedItems = getSelectedItems();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            // Only the first selected item is used; storing it on the retained fragment lets
            // onRequestFinished read it after recreation.
            selectedCampaign = (Campaign) selectedItems.get(0).getUserInfo();

            // Only the first selected item is used
            mWorkFragment.setDefaultCampaign(selectedCampaign);
        }

        if (selectedCampaign == null) {
            mWorkFragment.reset();
        }

        Mode mode = getMode();
        // The mode picks the endpoint; callbackListener is passed as both the success and the
        // error listener.
        switch (mode) {
            case DefaultCampaign:
                new PublishingService().setDefaultCampaign(selectedCampaign.getId(), callbackListener, callbackListener);
                break;
            case DefaultCampaignForReply:
                new PublishingService().setDefaultCampaignForReply(selectedCampaign.getId(), callbackListener, callbackListener);
                break;
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // Reads the campaign stored by onStartRequest, not the current list selection.
        Campaign campaign = mWorkFragment.getDefaultCampaign();

        Mode mode = getMode();
        // Saves the id both as the default and as the last-selected campaign for the matching
        // mode.
        switch (mode) {
            case DefaultCampaign:
                BootstrapUtil.setDefaultCampaignId(campaign.getId());
                UsageUtil.setLastSelectedCampaign(campaign.getId());
                break;
            case DefaultCampaignForReply:
                BootstrapUtil.setDefaultCampaignIdForReply(campaign.getId());
                UsageUtil.setLastSelectedCampaignForReply(campaign.getId());
                break;
        }

        // getCallback yields null when the host provides no Callbacks; then nobody is notified.
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onDefaultCampaignUpdated(campaign);
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        String message = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(message, getActivity());

        // Restores the list and the Done item so the user can pick again and retry.
        setListShown(true);
        mMenuDoneItem.setEnabled(true);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the interfaces the base class looks up for getCallback.
        List<Class> callbacks = super.addCallbackClasses();
        callbacks.add(Callbacks.class);
        return callbacks;
    }

    /**
     * Delegates to the retained fragment so the value survives recreation.
     */
    private Campaign getDefaultCampaign() {
        return mWorkFragment.getDefaultCampaign();
    }

    private Mode getMode() {
        return mWorkFragment.getMode();
    }
}
