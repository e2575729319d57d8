/*
 * Account step of column configuration that serves as its own ConfigDataSource: getTableItems
 * reads the accessible accounts from bootstrap data and returns an empty list at once when that
 * map is empty.
 */
package com.brarerix.android.ui.dashboard.column;

import com.brarerix.android.beans.Account;
import com.brarerix.android.ui.dashboard.column.ConfigurationSelectionFragment.ConfigDataSource;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountSelectionFragment extends ConfigurationSelectionFragment implements ConfigDataSource {

    @Override
    public List<TableItem> getTableItems() {

        List<TableItem> allItems = new ArrayList<>();
        // Accounts are keyed by their numeric id.
        Map<Long, Account> accessibleAccountsMap = BootstrapUtil.getAccessibleAccounts();
        if (Utilities.isEmpty(accessibleAccountsMap)) {
            return allItems;
        }


        return allItems;

    }

    @Override
    public void onItemClicked(SelectableItem selectableItem) {

    }
}
