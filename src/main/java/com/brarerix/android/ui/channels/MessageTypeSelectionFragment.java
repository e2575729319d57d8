/*
 * Lists message-type filters, grouped under one header per channel type, and lets the user tick
 * them. Only filters whose channel matches the selected accounts or account types are enabled.
 * Selection and enabled state live in RetainedFragment, which onActivityCreated finds or adds by
 * tag and then seeds from retained values. getItems reads that state when building rows,
 * onItemClicked and onAccountTypeSelectionChanged update it, and getSelectedMessageTypes exposes
 * it. onActivityCreated must run before any of these, since they use mRetainedFragment.
 */
package com.brarerix.android.ui.channels;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.ChannelMessageTypeFilter;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageTypeSelectionFragment extends BaseItemSelectionFragment {

    /**
     * Keys under which onActivityCreated looks up the selected message-type codes and the selected
     * account ids as retained values.
     */
    public static final String ArgSelectedMessageTypes = "argSelectedMessageTypes";
    public static final String ArgSelectedAccountIds = "argSelectedAccountIds";
    /**
     * Holder of the selection state; it is null until onActivityCreated runs.
     */
    private RetainedFragment mRetainedFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Looking up by tag first means a fragment manager that already holds a RetainedFragment
        // keeps its state instead of starting empty.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("messageTypeSelectionConfigFragment");

        // If not retained (or first time running), we need to create it.
        if (mRetainedFragment == null) {
            // Add the fragment
            mRetainedFragment = new RetainedFragment();
            // The new instance is used directly below, so the later, asynchronous execution of the
            // commit does not delay its use.
            fm.beginTransaction().add(mRetainedFragment, "messageTypeSelectionConfigFragment").commit();
        }

        if (hasRetainedValueForKey(ArgSelectedMessageTypes)) {
            // This is an unchecked cast: the retained value must be a List of Long codes. An empty
            // or null list leaves the holder's current selection untouched.
            List<Long> selectedMessageTypes = (List<Long>) getReatinedValue(ArgSelectedMessageTypes);
            if (!CollectionUtils.isEmpty(selectedMessageTypes)) {
                mRetainedFragment.setSelectedMessageTypes(selectedMessageTypes);
            }
        }
        if (hasRetainedValueForKey(ArgSelectedAccountIds)) {
            List<Long> seletcedAccountIds = (List<Long>) getReatinedValue(ArgSelectedAccountIds);
            // Ids with no known account are skipped. Several accounts on one channel add that
            // channel repeatedly, and the holder's set collapses the duplicates.
            if (!CollectionUtils.isEmpty(seletcedAccountIds)) {
                // get channel types for the account ids
                List<ChannelType> channelTypesToBeEnabled = new ArrayList<ChannelType>();
                for (Long accountId : seletcedAccountIds) {
                    Account account = BootstrapUtil.getAccount(accountId);
                    if (account != null) {
                        ChannelType channelType = account.getChannelAccountType().getChannelType();
                        channelTypesToBeEnabled.add(channelType);
                    }
                }
                mRetainedFragment.setChannelsToBeEnabled(channelTypesToBeEnabled);
            }
        }
    }

    @Override
    protected void onListDataShown(boolean shown) {
        // The search item is hidden both when data is shown and when it is hidden.
        if (mSearchMenuItem != null) {
            mSearchMenuItem.setVisible(false);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();

        // get list of account types
        Map<AccountType, List<Account>> accountsByAccountType = BootstrapUtil.getSortedAccountsByAccountType();
        // Channel types come from the map's account-type keys. The HashSet drops duplicates when
        // several account types share a channel.
        Set<AccountType> accountTypes = accountsByAccountType.keySet();
        Set<ChannelType> channelTypesToInclude = new HashSet<ChannelType>();
        for (AccountType accountType : accountTypes) {
            ChannelType channelType = accountType.getChannelType();
            channelTypesToInclude.add(channelType);
        }
        Map<String, List<ChannelMessageTypeFilter>> allFilterMap = BootstrapUtil.getChannelMessageTypefilters();
        // With no account types, every channel named in the filter map is used instead.
        if (CollectionUtils.isEmpty(channelTypesToInclude)) {
            // include all
            Set<String> channelTypeNames = allFilterMap.keySet();
            for (String channelTypeName : channelTypeNames) {
                channelTypesToInclude.add(ChannelType.getChannelType(channelTypeName));
            }
        }
        // HashSet iteration order is not fixed, so the channel sections can appear in any order.
        for (ChannelType channelType : channelTypesToInclude) {

            List<TableItem> items1 = getItems(channelType);
            // getItems returns null for a channel without filters, and that channel is skipped
            // entirely, header included.
            if (!CollectionUtils.isEmpty(items1)) {
                items.addAll(items1);
            }
        }
        return items;
    }

    private List<TableItem> getItems(ChannelType channelType) {
        // Builds one header followed by one row per filter, and returns null when the channel has
        // no filters.
        List<ChannelMessageTypeFilter> filters = BootstrapUtil.channelMessageFiltersForChannelType(channelType);
        List<TableItem> items = null;
        if (!CollectionUtils.isEmpty(filters)) {
            items = new ArrayList<TableItem>();
            TextHeaderItem headerItem = new TextHeaderItem(channelType.name(), channelType);
            items.add(headerItem);

            List<Long> selectedMessageTypes = mRetainedFragment.getSelectedMessageTypes();
            // check if its selected or not
            for (ChannelMessageTypeFilter filter : filters) {
                boolean isSelected = false;
                Long messageType = filter.getReceivedMessageTypeCode();
                // A row starts ticked when its received-message-type code is in the holder's
                // selection. A null selection ticks nothing.
                if (!CollectionUtils.isEmpty(selectedMessageTypes) && selectedMessageTypes.contains(messageType)) {
                    isSelected = true;
                }

                ListTextSelectionItem filterItem = ListTextSelectionItem.getItem(filter.getDisplayLabel(), isSelected, filter);
                // Default enabled item is false
                // if we are getting the retained list of channels to be enabled
                //  explicit enable the item or else disable it
                boolean isEnabled = true;
                // Example: with enabled channels {A}, filters of A are enabled and filters of B
                // are disabled. With no enabled channels recorded, every row is disabled until
                // onAccountTypeSelectionChanged records some.
                List<ChannelType> enabledChannelTypes = mRetainedFragment.getChannelsToBeEnabled();
                if (CollectionUtils.isEmpty(enabledChannelTypes)) {
                    isEnabled = false;
                }
                if (!CollectionUtils.isEmpty(enabledChannelTypes)
                        && !enabledChannelTypes.contains(channelType)) {
                    isEnabled = false;
                }
                filterItem.setEnabled(isEnabled);
                items.add(filterItem);
            }
        }
        return items;
    }

    @Override
    protected void onItemClicked(SelectableItem selectableItem) {

        super.onItemClicked(selectableItem);

        boolean isSelected = selectableItem.isSelected();
        // After the base class has handled the click, the item's selection is mirrored into the
        // holder under the filter's code. getUserInfo must hold the ChannelMessageTypeFilter that
        // getItems attached.
        ChannelMessageTypeFilter filter = (ChannelMessageTypeFilter) selectableItem.getUserInfo();
        Long messageType = filter.getReceivedMessageTypeCode();
        if (isSelected) {
            mRetainedFragment.addSelectedMessageType(messageType);
        } else {
            mRetainedFragment.removeFromSelectedMessageType(messageType);
        }
    }

    @Override
    protected boolean isItemSelectionValid(SelectableItem selectableItem) {
        // Selection is allowed only on enabled rows. The cast assumes every selectable item is a
        // ListTextSelectionItem.
        ListTextSelectionItem item = (ListTextSelectionItem) selectableItem;
        return item.isEnabled();
    }

    @Override
    protected void adjustUIForActionBarOverlay() {
        //do nothing
    }

    /**
     * Re-evaluates every filter row against the new account types, compared with the channels
     * recorded by the previous call, and finally records the new channels. Does nothing before the
     * adapter exists, when the item list is empty, or when the argument is null.
     */
    public void onAccountTypeSelectionChanged(List<AccountType> selectedAccountTypes) {
        if (getListAdapter() != null) {
            List<TableItem> items = getListAdapter().getItems();
            if (!CollectionUtils.isEmpty(items) && selectedAccountTypes != null) {
                // get channel type set from accountype set
                Set<ChannelType> newChannelTypesSet = new HashSet<ChannelType>();
                for (AccountType accountType : selectedAccountTypes) {
                    newChannelTypesSet.add(accountType.getChannelType());
                }
                // This snapshot of the previous channels is taken before the loop and replaced
                // only after it, so every row compares against the same old set.
                List<ChannelType> enabledChannelTypes = mRetainedFragment.getChannelsToBeEnabled();
                for (TableItem item : items) {
                    if (item instanceof ListTextSelectionItem) {
                        ListTextSelectionItem selectionItem = (ListTextSelectionItem) item;
                        ChannelMessageTypeFilter filter = (ChannelMessageTypeFilter) selectionItem.getUserInfo();
                        Long messageType = filter.getReceivedMessageTypeCode();
                        boolean isEnabled = false;
                        boolean isSelected = selectionItem.isSelected();

                        String channelTypeString = filter.getChannelType();
                        ChannelType channelType = ChannelType.getChannelType(channelTypeString);

                        // On a first call, with no previous set, rows of the chosen channels
                        // become enabled and ticked. A row whose channel is not chosen is removed
                        // from the holder's selection here.
                        if (newChannelTypesSet.contains(channelType)) {
                            isEnabled = true;
                            if (CollectionUtils.isEmpty(enabledChannelTypes)) {
                                isSelected = true;
                                mRetainedFragment.addSelectedMessageType(messageType);
                            }
                        } else {
                            mRetainedFragment.removeFromSelectedMessageType(messageType);
                        }
                        // Example: previous {A}, new {A,B}: B rows become enabled and ticked, and
                        // A rows stay enabled with their tick unchanged. Example: previous {A,B},
                        // new {B}: A rows are disabled, unticked and removed from the selection.
                        if (!CollectionUtils.isEmpty(enabledChannelTypes)
                                && !enabledChannelTypes.contains(channelType)
                                && newChannelTypesSet.contains(channelType)) {
                            isEnabled = true;
                            isSelected = true;
                            mRetainedFragment.addSelectedMessageType(messageType);
                        } else if (!CollectionUtils.isEmpty(enabledChannelTypes)
                                && enabledChannelTypes.contains(channelType)
                                && !newChannelTypesSet.contains(channelType)) {
                            isEnabled = false;
                            isSelected = false;
                            mRetainedFragment.removeFromSelectedMessageType(messageType);
                        }
                        // When enabling, the row is enabled before it is ticked. When disabling,
                        // it is unticked before it is disabled.
                        if (isEnabled) {
                            selectionItem.setEnabled(isEnabled);
                            selectionItem.setSelected(isSelected);
                        } else {
                            selectionItem.setSelected(isSelected);
                            selectionItem.setEnabled(isEnabled);
                        }

                    }
                }
                mListAdapter.notifyDataSetChanged();
                // The next call compares against this stored set.
                mRetainedFragment.setChannelsToBeEnabled(new ArrayList<ChannelType>(newChannelTypesSet));
            }
        }
    }

    /**
     * Returns null when nothing is selected, otherwise a copy of the codes in set order.
     */
    public List<Long> getSelectedMessageTypes() {
        return mRetainedFragment.getSelectedMessageTypes();
    }

    /**
     * Holds the chosen message-type codes and the enabled channel types as sets, so repeated adds
     * collapse. Getters hand out fresh lists, or null when a set is empty. Setters replace the
     * whole set, using an empty set for null or empty input.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        /**
         * Null until the first set or add call; removal tolerates null.
         */
        private Set<Long> mSelectedMessageTypes;
        private Set<ChannelType> mChannelTypesToBeEnabled;

        public RetainedFragment() {
            super();
        }

        public List<Long> getSelectedMessageTypes() {
            // Example: after setSelectedMessageTypes of [5, 5, 7], this returns a two-element
            // list. After removing both codes, it returns null rather than an empty list.
            return CollectionUtils.isEmpty(mSelectedMessageTypes) ? null : new ArrayList<Long>(mSelectedMessageTypes);
        }

        public void setSelectedMessageTypes(List<Long> selectedMessageTypes) {
            if (CollectionUtils.isEmpty(selectedMessageTypes)) {
                mSelectedMessageTypes = new HashSet<Long>();
            } else {
                mSelectedMessageTypes = new HashSet<Long>(selectedMessageTypes);
            }
        }

        public void addSelectedMessageType(Long selectedMessageType) {
            // The set is created lazily, so adds work before any setter has been called.
            if (mSelectedMessageTypes == null) {
                mSelectedMessageTypes = new HashSet<Long>();
            }
            mSelectedMessageTypes.add(selectedMessageType);
        }

        public void removeFromSelectedMessageType(Long selectedMessageType) {
            if (mSelectedMessageTypes != null) {
                mSelectedMessageTypes.remove(selectedMessageType);
            }
        }

        public void setChannelsToBeEnabled(List<ChannelType> channeltypes) {
            if (CollectionUtils.isEmpty(channeltypes)) {
                mChannelTypesToBeEnabled = new HashSet<ChannelType>();
            } else {
                mChannelTypesToBeEnabled = new HashSet<ChannelType>(channeltypes);
            }
        }

        public List<ChannelType> getChannelsToBeEnabled() {
            return CollectionUtils.isEmpty(mChannelTypesToBeEnabled) ? null : new ArrayList<ChannelType>(mChannelTypesToBeEnabled);
        }
    }
}
