/*
 * Shows a selectable list whose rows and click handling come from the fragment itself, when a
 * subclass also implements ConfigDataSource.
 */
package com.brarerix.android.ui.dashboard.column;

import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationSelectionFragment extends BaseItemSelectionFragment {
    /**
     * The instanceof check runs when the fragment is constructed, so only subclasses that
     * implement ConfigDataSource get a source; otherwise the list loads empty.
     */
    private ConfigDataSource configDataSource = this instanceof ConfigDataSource ? (ConfigDataSource) this : null;

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> allItems = new ArrayList<TableItem>();
        if (configDataSource != null) {
            List<TableItem> items = configDataSource.getTableItems();
            if (!CollectionUtils.isEmpty(items)) {
                allItems.addAll(items);
            }
        }
        return allItems;
    }

    @Override
    protected void onItemClicked(SelectableItem selectableItem) {
        // Passes every click straight to the data source.
        configDataSource.onItemClicked(selectableItem);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // Keeps the base class's done behaviour unchanged.
        super.onActionBarItemDoneClicked();
    }

    public interface ConfigDataSource {
        List<TableItem> getTableItems();

        void onItemClicked(SelectableItem selectableItem);
    }
}
