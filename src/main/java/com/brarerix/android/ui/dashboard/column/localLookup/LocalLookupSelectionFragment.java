/*
 * Base for selection screens whose items are built locally. Background loading is handed to
 * constructItemsBasedOnLocalLookup, and pressing Done forwards the selected items, together with
 * the lookup key, to the host's Callbacks.
 */
package com.brarerix.android.ui.dashboard.column.localLookup;

import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;

public abstract class LocalLookupSelectionFragment extends BaseItemSelectionFragment {

    /**
     * Retained-argument keys for the lookup's key and its pre-selected values; subclasses read
     * ArgSelectedValues.
     */
    public static final String ArgLookupKey = "ArgLookupKey:LocalLookup";
    public static final String ArgSelectedValues = "ArgSelectedValues:LocalLookUp";

    public interface Callbacks {
        void onActionItemDoneClicked(BaseItemSelectionFragment localLookupSelectionFragment, final String localLookupKey, final Object selectedItems);
    }

    @Override
    public final List<TableItem> loadListItemsInBackground() {
        return constructItemsBasedOnLocalLookup();
    }

    protected abstract List<TableItem> constructItemsBasedOnLocalLookup();

    @Override
    public void onActionBarItemDoneClicked() {
        List<SelectableItem> selectedItems = getSelectedItems();
        onActionItemDoneClicked(this, getLocalLookupKey(), selectedItems);
    }

    protected void onActionItemDoneClicked(final LocalLookupSelectionFragment localLookupSelectionFragment, final String localLookupKey, List<SelectableItem> selectedItems) {
        // With no registered Callbacks, pressing Done has no effect.
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onActionItemDoneClicked(localLookupSelectionFragment, localLookupKey, selectedItems);
        }
    }

    protected final String getLocalLookupKey() {
        return getReatinedValue(ArgLookupKey);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Replaces the base selection callback type with this class's Callbacks in the list of
        // callback classes.
        List<Class> list = super.addCallbackClasses();
        list.remove(BaseItemSelectionFragment.Callbacks.class);
        list.add(Callbacks.class);
        return list;
    }
}
