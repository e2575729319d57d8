package com.brarerix.truffle.core.fragment.base.item.select;

import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemRecyclableFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.RecycleSelectableItem;

import java.util.List;

/**
 * Recycler list of {@link RecycleSelectableItem}s with single or multi selection. A tap on a
 * selectable item goes to {@link #onItemSelected(RecycleSelectableItem)}: in multi selection it
 * toggles the item; in single selection it selects the item and unselects the others, and a tap on
 * the selected item unselects it only when zero selection is allowed.
 */
public abstract class BaseItemRecyclableSelectionFragment extends BaseItemRecyclableFragment {

    /**
     * Both rules default to off: single selection, and a selected item stays selected when tapped
     * again.
     */
    protected boolean isMultiSelectionAllowed() {
        return false;
    }

    protected boolean isZeroSelectionAllowed() {
        return false;
    }

    @Override
    public void onItemClicked(RecyclableViewItem recyclableViewItem, int position) {
        if (recyclableViewItem instanceof RecycleSelectableItem) {
            onItemSelected((RecycleSelectableItem) recyclableViewItem);
        }
    }

    /**
     * Applies the selection rules to a tapped item; subclasses read the new state after calling
     * this.
     */
    protected void onItemSelected(RecycleSelectableItem selectableItem) {
        AbstractItemizedRecyclableAdapter adapter = getAdapter();
        // The new state is the opposite of the current one, and the rules below decide whether it
        // applies.
        boolean select = !selectableItem.isSelected();
        if (isMultiSelectionAllowed()) {
            selectableItem.setSelected(select);
        } else if (select) {
            if (adapter != null && adapter.getItems() != null) {
                List<RecyclableViewItem> items = adapter.getItems();
                for (RecyclableViewItem item : items) {
                    // The tapped item is skipped so it is not briefly unselected. Non-selectable
                    // rows are left alone.
                    if (item != selectableItem && item instanceof RecycleSelectableItem) {
                        ((RecycleSelectableItem) item).setSelected(false);
                    }
                }
            }
            selectableItem.setSelected(true);
        } else if (isZeroSelectionAllowed()) {
            selectableItem.setSelected(false);
        }
        // The whole list is redrawn, because a single selection can change several rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
