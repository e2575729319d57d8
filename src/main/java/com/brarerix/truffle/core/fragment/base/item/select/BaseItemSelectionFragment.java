package com.brarerix.truffle.core.fragment.base.item.select;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of {@link SelectableItem}s with single or multi selection.
 * <p>
 * Arguments (shared memory ids): {@link #ArgAllowMultiSelect} (default false),
 * {@link #ArgZeroSelectionAllowed} (default true) and {@link #ArgShowsDoneButton} (default false).
 * In single selection a tap selects the item and unselects {@link #mLastSelectedItem}; tapping the
 * selected item unselects it only when zero selection is allowed. In multi selection a tap toggles
 * the item (an empty selection is refused on Done when zero selection is not allowed). {@link #isItemSelectionValid(SelectableItem)} can refuse a tap. Done validates the
 * selection ({@link #validate(List)}) and then reports the selected items to {@link Callbacks}.
 */
public abstract class BaseItemSelectionFragment extends BaseItemListSearchFragment {

    public static final String ArgAllowMultiSelect = "argAllowMultiSelect";
    public static final String ArgZeroSelectionAllowed = "argZeroSelectionAllowed";
    public static final String ArgShowsDoneButton = "ArgShowsDoneButton";

    /**
     * The selected item in single selection; subclasses set it while building the items.
     */
    protected SelectableItem mLastSelectedItem;

    public interface Callbacks {
        /**
         * @param selectedValues the selected items, a {@code List<SelectableItem>}
         */
        void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Defaults: single selection, zero selection allowed, Done hidden.
     */
    public boolean isMultiSelectionAllowed() {
        return getRetainedBoolean(ArgAllowMultiSelect, false);
    }

    public boolean isZeroSelectionAllowed() {
        return getRetainedBoolean(ArgZeroSelectionAllowed, true);
    }

    protected boolean isDoneButtonShown() {
        return getRetainedBoolean(ArgShowsDoneButton, false);
    }

    /**
     * Falls back on the default when no value is retained for the key or the value is not a
     * Boolean.
     */
    private boolean getRetainedBoolean(String key, boolean defaultValue) {
        if (hasRetainedValueForKey(key)) {
            Object value = getReatinedValue(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        return defaultValue;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Checked before super, which adds a hidden Done item when none exists. Only that added
        // item gets its visibility from ArgShowsDoneButton.
        boolean hasOwnDoneItem = menu.findItem(R.id.menu_done) != null;
        super.onCreateOptionsMenu(menu, inflater);
        if (!hasOwnDoneItem) {
            MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
            // Not null here: super added the item when the menu had none.
            doneMenuItem.setVisible(isDoneButtonShown());
        }
    }

    // Item clicks
    //--------------------------------------------------------------------------------------------

    @Override
    protected void onItemClicked(TableItem item, int index) {
        if (item instanceof SelectableItem) {
            // The selection rules run before the hook, so the hook sees the new state.
            onItemClicked((SelectableItem) item);
            onSelectableItemClicked((SelectableItem) item);
        } else {
            onUnselectableItemClicked(item, index);
        }
    }

    /**
     * Called for a tapped selectable row after the selection rules were applied to it.
     */
    protected void onSelectableItemClicked(SelectableItem selectableItem) {
    }

    /**
     * Called for a tapped row that cannot be selected, e.g. a header.
     */
    protected void onUnselectableItemClicked(TableItem clickedItem, int position) {
    }

    /**
     * Applies the selection rules to a tapped item; subclasses read the new state after calling
     * this.
     */
    protected void onItemClicked(SelectableItem item) {
        // A refused tap leaves the selection unchanged and the list is not redrawn.
        if (!isItemSelectionValid(item)) {
            return;
        }
        boolean select = !item.isSelected();
        if (isMultiSelectionAllowed()) {
            item.setSelected(select);
        } else if (select) {
            // Unselects the previously selected item before the tapped one is marked, so only one
            // item stays selected.
            checkLastSelectedItemForSingleSelection(true, item);
            item.setSelected(true);
        } else if (isZeroSelectionAllowed()) {
            // Without zero selection allowed, tapping the selected item leaves it selected.
            item.setSelected(false);
            mLastSelectedItem = null;
        }
        // The whole list is redrawn, because the previously selected row may have changed too.
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * @return false to refuse the tap on this item
     */
    protected boolean isItemSelectionValid(SelectableItem item) {
        return true;
    }

    /**
     * In single selection, makes a selected item the one selected item: the previously selected
     * one is unselected.
     */
    protected void checkLastSelectedItemForSingleSelection(boolean isSelected, SelectableItem item) {
        // Does nothing in multi selection or on an unselect, so mLastSelectedItem is tracked only
        // in single selection.
        if (isSelected && !isMultiSelectionAllowed()) {
            if (mLastSelectedItem != null && mLastSelectedItem != item) {
                mLastSelectedItem.setSelected(false);
            }
            mLastSelectedItem = item;
        }
    }

    /**
     * @return the selected items in list order, including those hidden by a search
     */
    public List<SelectableItem> getSelectedItems() {
        List<SelectableItem> selectedItems = new ArrayList<>();
        if (getListAdapter() != null) {
            // Walks all items, not only those passing the search filter, so hidden selections
            // still count.
            for (TableItem item : getListAdapter().getAllItems()) {
                if (item instanceof SelectableItem && ((SelectableItem) item).isSelected()) {
                    selectedItems.add((SelectableItem) item);
                }
            }
        }
        return selectedItems;
    }

    protected void unselectAll() {
        if (getListAdapter() != null) {
            for (TableItem item : getListAdapter().getAllItems()) {
                if (item instanceof SelectableItem) {
                    ((SelectableItem) item).setSelected(false);
                }
            }
            getListAdapter().notifyDataSetChanged();
        }
        // Cleared even without an adapter, so the next single selection has no stale item to
        // unselect.
        mLastSelectedItem = null;
    }

    // Done
    //--------------------------------------------------------------------------------------------

    /**
     * @return an error string resource id when the selection cannot be accepted, 0 otherwise
     */
    protected int validate(List<SelectableItem> selectedItems) {
        // For example, an empty selection with zero selection not allowed returns the error text
        // id. Anything else is accepted.
        if (!isZeroSelectionAllowed() && CollectionUtils.isEmpty(selectedItems)) {
            return R.string.error_empty_selection_not_allowed;
        }
        return 0;
    }

    @Override
    public void onActionBarItemDoneClicked() {
        int errResId = validate(getSelectedItems());
        // 0 means accepted. Any positive id is shown as a toast and nothing is reported.
        if (errResId > 0) {
            ViewUtils.showErrorInToast(errResId, getActivity());
        } else {
            onActionBarDoneValidated();
            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                // Read again after onActionBarDoneValidated, so changes made there are reported.
                // The callback is optional.
                callbacks.onActionItemDoneClicked(this, getSelectedItems());
            }
        }
    }

    /**
     * Called with an accepted selection, before it is reported to {@link Callbacks}.
     */
    protected void onActionBarDoneValidated() {
    }
}
