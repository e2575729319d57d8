/*
 * Shows the client campaigns from BootstrapUtil as selectable rows and returns the chosen set when
 * the done action is pressed. A tagged RetainedFragment holds the selected set, and it is seeded
 * from the set passed under ArgSelectedCampaigns only when that fragment is first created. Rows
 * are marked by comparing campaign ids with the held set. Each click adds or removes the tapped
 * campaign, first replacing the set when isMultiSelectionAllowed is false.
 * onActionBarItemDoneClicked validates the selection before passing the set to Callbacks.
 */
package com.brarerix.android.ui.publish.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CampaignSelectionFragment extends BaseItemSelectionFragment {

    private RetainedFragment mRetainedFragment;

    public static final String ArgSelectedCampaigns = "SMID:argSelectedCampaign:Publishing:CampaignSelection";

    public static interface Callbacks {
        public void onCampaignSelected(Set<Campaign> campaign);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Find the non-retained fragment for data caching
        FragmentManager fm = getFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
        // Create the non-retained fragment the first time
        boolean createdRetainedFragment = mRetainedFragment == null;
        if (createdRetainedFragment) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }

        if (createdRetainedFragment && hasRetainedValueForKey(ArgSelectedCampaigns)) {
            // setSelectedCampaign keeps the reference it is given, so later add and remove calls
            // act on the set returned here.
            Set<Campaign> campaigns = (Set<Campaign>) getReatinedValue(ArgSelectedCampaigns);

            mRetainedFragment.setSelectedCampaign(campaigns);
        }

    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        List<Campaign> campaigns = BootstrapUtil.getClientCampaigns();
        boolean singleSelect = true;
        Set<Campaign> selectedCampaigns = getSelectedCampaigns();
        // Ids are compared instead of Campaign objects, so a held campaign matches its row even as
        // a different instance; for example, a selected set holding a campaign with id "7" marks
        // only the row whose getId() is "7".
        Set<String> selectedCampaignIds = getCampaignIds(selectedCampaigns);

        for (Campaign campaign : campaigns) {
            boolean isSelected = false;
            String campaignName = campaign.getCampaignName();
            // getCampaignIds returns null when nothing is selected, and this check runs before
            // contains is called.
            if (!CollectionUtils.isEmpty(selectedCampaignIds) && selectedCampaignIds.contains(campaign.getId())) {
                isSelected = true;
            }
            ListTextSelectionItem item = ListTextSelectionItem.getItem(campaignName,
                    isSelected,
                    campaign,
                    singleSelect);
            items.add(item);
            checkLastSelectedItemForSingleSelection(isSelected, item);
        }
        return items;
    }

    /* (non-Javadoc)
     * @see com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment#onItemClicked(com.brarerix.truffle.core.view.items.SelectableItem)
     */
    @Override
    protected void onItemClicked(SelectableItem selectableItem) {
        super.onItemClicked(selectableItem);
        boolean isSelected = selectableItem.isSelected();
        // value of Campaign cannot be null
        Campaign campaign = (Campaign) selectableItem.getUserInfo();
        if (isSelected) {
            // In single-selection mode a fresh empty set replaces the old one, so the tapped
            // campaign becomes the only entry; for example, holding {A} and tapping B gives {B} in
            // single mode and {A, B} with multi-selection.
            if (!isMultiSelectionAllowed()) {
                mRetainedFragment.setSelectedCampaign(new HashSet<Campaign>());
            }
            mRetainedFragment.getSelectedCampaigns().add(campaign);
        } else {
            // Removal uses the set's own equality matching, unlike the id comparison used when
            // building rows.
            mRetainedFragment.getSelectedCampaigns().remove(campaign);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Makes the done item visible, since onActionBarItemDoneClicked is the only place in this
        // class that reports the selection.
        menu.findItem(R.id.menu_done).setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        List<SelectableItem> selectedItems = getSelectedItems();

        // A positive value is shown as a string resource in an error toast; zero or less lets the
        // selection through.
        int errResId = validate(selectedItems);
        if (errResId > 0) {
            ViewUtils.showErrorInToast(errResId, getActivity());
        } else {

            CampaignSelectionFragment.Callbacks callback = getCallback(CampaignSelectionFragment.Callbacks.class);
            if (callback != null) {
                // The reported set is the one held by RetainedFragment; selectedItems serve only
                // for validation.
                Set<Campaign> campaign = getSelectedCampaigns();
                callback.onCampaignSelected(campaign);
            }
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(CampaignSelectionFragment.Callbacks.class);
        return callbackClasses;
    }

    private Set<Campaign> getSelectedCampaigns() {
        return mRetainedFragment.getSelectedCampaigns();
    }

    private String getRetainedFragmentTag() {
        return getClass().getName() + ":nonRetainedFragmentTag";
    }

    /**
     * A simple non Ui fragment which keeps the selected campaigns across config changes.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        /**
         * Starts as an empty set so that add and remove work before any seeding.
         */
        private Set<Campaign> mSelectedCampaigns = new HashSet<Campaign>();

        /**
         * @return the selected Campaign
         */
        public Set<Campaign> getSelectedCampaigns() {
            return mSelectedCampaigns;
        }

        /**
         * @param selectedCampaign the Campaign to set
         */
        public void setSelectedCampaign(Set<Campaign> selectedCampaign) {
            this.mSelectedCampaigns = selectedCampaign;
        }
    }

    /**
     * Null or empty input gives null rather than an empty set, and null campaigns and null ids are
     * skipped.
     */
    private Set<String> getCampaignIds(Set<Campaign> campaigns) {
        Set<String> results;
        if (CollectionUtils.isEmpty(campaigns)) {
            results = null;
        } else {
            results = new HashSet<String>();
            for (Campaign campaign : campaigns) {
                if (campaign != null && campaign.getId() != null) {
                    results.add(campaign.getId());
                }
            }
        }
        return results;
    }
}
