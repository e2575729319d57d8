/*
 * Lists the accounts the user can reach as selectable rows for a local lookup, narrowed by channel
 * types, account types and permissions passed in as retained arguments. onActivityCreated reads
 * the already selected account ids and the filters, then filterAccountsToShow fills
 * accountsToShow. constructItemsBasedOnLocalLookup, which the base class calls during background
 * loading, turns that list into table items and marks the rows whose id was selected. The filter
 * fields must therefore be read before filtering runs.
 */
package com.brarerix.android.ui.dashboard.column.localLookup;

import android.os.Bundle;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.android.ui.common.view.dataHolder.AccountDataHolder;
import com.brarerix.android.ui.common.view.item.AccountTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountLookupSelectionFragment extends LocalLookupSelectionFragment {

    /**
     * An empty list means no channel filter is applied; the same holds for the account type list
     * below.
     */
    private List<ChannelType> mChannelList = new ArrayList<>();
    private List<AccountType> mAccountTypeList = new ArrayList<>();

    public static final String ArgChannelType = "ArgChannelType";
    public static final String ArgAccountType = "ArgAccountType";
    public static final String ArgHasAnyPermission = "ArgHasAnyPermission";

    /**
     * Account ids that were already selected when the lookup opened, used to pre-mark rows.
     */
    private List<Long> mSelectedOptions = new ArrayList<>();

    /**
     * Null or empty turns the permission check off; otherwise PermissionUtil decides for each
     * account.
     */
    private Set<UserAccountPermissionType> mAccountPermissionTypes;

    private List<Account> accountsToShow = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (hasRetainedValueForKey(ArgSelectedValues)) {
            List<Object> selectedOptions = getReatinedValue(ArgSelectedValues);
            if (!CollectionUtils.isEmpty(selectedOptions)) {
                // Ids may arrive as Long or as a numeric String; a String such as "42" becomes
                // 42L, and entries of any other type are dropped.
                for (Object selectedOption : selectedOptions) {
                    if (selectedOption instanceof Long) {
                        mSelectedOptions.add((Long) selectedOption);
                    } if (selectedOption instanceof String) {
                        mSelectedOptions.add(Long.valueOf((String) selectedOption));
                    }
                }
            }
        }

        if (hasRetainedValueForKey(ArgChannelType)) {
            mChannelList = getReatinedValue(ArgChannelType);
        }

        if (hasRetainedValueForKey(ArgAccountType)) {
            mAccountTypeList = getReatinedValue(ArgAccountType);
        }

        if (hasRetainedValueForKey(ArgHasAnyPermission)) {
            mAccountPermissionTypes = getReatinedValue(ArgHasAnyPermission);
        }

        // Runs last because it reads the filter fields set just above.
        filterAccountsToShow();
    }

    @Override
    protected List<TableItem> constructItemsBasedOnLocalLookup() {
        List<TableItem> allItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(accountsToShow)) {
            for (Account account : accountsToShow) {
                boolean selected = false;
                // A row starts selected when its account id is among the retained selected ids.
                if (mSelectedOptions.contains(account.getAccountId())) {
                    selected = true;
                }
                AccountDataHolder accountDataHolder = new AccountDataHolder(account, selected);
                AccountTableItem item = new AccountTableItem(accountDataHolder, account.getAccountId());
                // With several selected accounts, mLastSelectedItem ends up as the last one in
                // accountsToShow order.
                if (selected) {
                    mLastSelectedItem = item;
                }
                allItems.add(item);
            }
        }
        return allItems;
    }

    /**
     * Keeps an account only if it passes every active filter. For example, with channels [A] and
     * an empty account type list, an account on channel B is dropped, while an account on channel
     * A is kept unless the permission check fails. Accounts are visited in the key order of the
     * accessible-accounts map.
     */
    private void filterAccountsToShow() {
        Map<Long, Account> accessibleAccounts = BootstrapUtil.getAccessibleAccounts();
        boolean filterAccordingChannelTypes = false;
        boolean filterAccordingAccountTypes = false;
        if (!CollectionUtils.isEmpty(mChannelList)) {
            filterAccordingChannelTypes = true;
        }
        if (!CollectionUtils.isEmpty(mAccountTypeList)) {
            filterAccordingAccountTypes = true;
        }
        for (Long accessibleAccountId : accessibleAccounts.keySet()) {
            Account account = accessibleAccounts.get(accessibleAccountId);
            boolean shouldShowAccount = true;
            if (filterAccordingChannelTypes) {
                if (!mChannelList.contains(account.getChannelType())) {
                    shouldShowAccount = false;
                }
            }
            if (filterAccordingAccountTypes) {
                if (!mAccountTypeList.contains(account.getChannelAccountType())) {
                    shouldShowAccount = false;
                }
            }
            if (!CollectionUtils.isEmpty(mAccountPermissionTypes)) {
                shouldShowAccount &= PermissionUtil.hasPermission(account, mAccountPermissionTypes);
            }
            if(shouldShowAccount) {
                accountsToShow.add(account);
            }
        }
    }

}
