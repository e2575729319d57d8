/*
 * Lets the user pick a sort order and a sort option from one list made of two single-choice
 * sections. The sections are every Order value, a blank header, then every
 * ListeningGroupSortingOptions value. Starting selections come from the retained values. The list
 * allows multiple selection so that one order and one option can be selected together.
 * onItemClicked keeps at most one selected item per section, and getSortingOrder and
 * getSortingOption read the current choices back by the type of each selected item's userInfo.
 */
package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import com.brarerix.android.beans.reporting.Order;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.List;

public class ListeningSortingOptionsFragment extends BaseItemSelectionFragment {

    /**
     * Retained-value key for the preselected Order; the value it holds is the string shown here.
     */
    public static final String ArgSelectedSortingOrder = "ArgSelectedSortingCategory";
    /**
     * Retained-value key for the preselected ListeningGroupSortingOptions.
     */
    public static final String ArgSelectedSortingOption = "ArgSelectedSortingOption";

    @Override
    public List<TableItem> loadListItemsInBackground() {

        Order currentSelectedSortingOrder = null;
        ListeningGroupSortingOptions currentSelectedSortingOption = null;
        if (hasRetainedValueForKey(ListeningSortingOptionsFragment.ArgSelectedSortingOrder)) {
            currentSelectedSortingOrder = (Order) getReatinedValue(ListeningSortingOptionsFragment.ArgSelectedSortingOrder);
        }

        if (hasRetainedValueForKey(ListeningSortingOptionsFragment.ArgSelectedSortingOption)) {
            currentSelectedSortingOption = (ListeningGroupSortingOptions) getReatinedValue(ListeningSortingOptionsFragment.ArgSelectedSortingOption);
        }

        List<TableItem> items = new ArrayList<>();

        {
            // load list items for order (ascending or descending)
            for (Order order : Order.values()) {
                boolean selected = false;
                // Only the Order equal to the retained one starts selected. With none retained, no
                // order row is selected and getSortingOrder falls back to ASC.
                if (currentSelectedSortingOrder != null && currentSelectedSortingOrder == order) {
                    selected = true;
                }
                // The Order itself is the item's userInfo, which is how getSelectedOrderItem tells
                // order rows from option rows.
                ListTextSelectionItem item = ListTextSelectionItem.getItem(order.getDisplayName(), selected, order);
                items.add(item);
            }
        }


        {
            // add list header items
            TextHeaderItem headerItem = new TextHeaderItem("", null);
            items.add(headerItem);
        }


        {
            // add list items for sorting options
            ListeningGroupSortingOptions[] currentOptionList = ListeningGroupSortingOptions.values();
            for (ListeningGroupSortingOptions option : currentOptionList) {
                boolean selected = false;
                if (currentSelectedSortingOption != null && currentSelectedSortingOption == option) {
                    selected = true;
                }
                // Each row carries its option as userInfo, matched later by
                // getSelectedOptionsItem.
                ListTextSelectionItem item = ListTextSelectionItem.getItem(option.getDisplayName(), selected, option);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        // Needed so an order row and an option row can both be selected. onItemClicked makes each
        // section behave as single choice.
        return true;
    }

    @Override
    protected void onItemClicked(SelectableItem selectableItem) {
        Object userInfo = selectableItem.getUserInfo();

        // if you click on a order item then unselect previously selected order item and select selected order
        if (userInfo instanceof Order) {
            SelectableItem selectedOrderItem = getSelectedOrderItem();
            // Tapping the already selected order does nothing, so an order row cannot be
            // unselected by tapping it.
            if (selectableItem.equals(selectedOrderItem)) {
                return;
            }
            if (selectedOrderItem != null) {
                selectedOrderItem.setSelected(false);
            }
            selectableItem.setSelected(true);
        }

        // if you click on a option item then unselect previously selected option item and select selected option
        if (userInfo instanceof ListeningGroupSortingOptions) {
            SelectableItem selectedOptionsItem = getSelectedOptionsItem();
            // The same single-choice rule for options: the previous option is unselected and the
            // tapped one is selected, and tapping the current option changes nothing.
            if (!selectableItem.equals(selectedOptionsItem)) {

                if (selectedOptionsItem != null) {
                    selectedOptionsItem.setSelected(false);
                }

                selectableItem.setSelected(true);
            }
        }
    }

    @Override
    protected void adjustUIForActionBarOverlay() {
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Drops the base class's Callbacks type from the callback list it builds.
        callbackClasses.remove(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Falls back to ASC when no order row is selected.
     */
    public Order getSortingOrder() {
        SelectableItem selectedOrderItem = getSelectedOrderItem();
        if (selectedOrderItem == null) {
            return Order.ASC;
        } else {
            return (Order) selectedOrderItem.getUserInfo();
        }
    }

    /**
     * Returns null when no option row is selected.
     */
    public ListeningGroupSortingOptions getSortingOption() {
        SelectableItem selectedOptionsItem = getSelectedOptionsItem();
        if (selectedOptionsItem == null) {
            return null;
        }
        return (ListeningGroupSortingOptions) selectedOptionsItem.getUserInfo();
    }

    /**
     * Returns the first selected item whose userInfo is an Order, or null. The first selected item
     * whose userInfo is a ListeningGroupSortingOptions is found the same way below.
     */
    private SelectableItem getSelectedOrderItem() {
        List<SelectableItem> selectedItems = getSelectedItems();
        for (SelectableItem item : selectedItems) {
            Object userInfo = item.getUserInfo();
            if (userInfo instanceof Order) {
                return item;
            }
        }
        return null;
    }

    private SelectableItem getSelectedOptionsItem() {
        List<SelectableItem> selectedItems = getSelectedItems();
        for (SelectableItem item : selectedItems) {
            Object userInfo = item.getUserInfo();
            if (userInfo instanceof ListeningGroupSortingOptions) {
                return item;
            }
        }
        return null;
    }
}
