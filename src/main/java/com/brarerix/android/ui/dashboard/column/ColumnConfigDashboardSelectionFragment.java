/*
 * Shows a selectable list of dashboards and reports the chosen ids to its host. Its inputs are
 * read from retained values: a map from dashboard id to name, the ids to pre-select, and two
 * selection-mode flags. onActivityCreated loads the map and ids, and the background load builds
 * one row per map entry from them. Pressing Done turns the selected rows back into id strings and
 * passes them to this fragment's own Callback.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;

import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColumnConfigDashboardSelectionFragment extends BaseItemSelectionFragment {

    /**
     * Keys under which the caller retains the inputs; the two flag keys share their names with the
     * overriding methods that read them.
     */
    public static final String ArgSelectedDashboardIds    = "ArgSelectedDashboardIds";
    public static final String ArgDashboards       = "ArgDashboards";
    public static final String isMultiSelectionAllowed = "isMultiSelectionAllowed";
    public static final String isZeroSelectionAllowed = "isZeroSelectionAllowed";

    private Map<String, String> mDashBoardsMap;
    private List<String>           mSelectedDashboardIds;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (hasRetainedValueForKey(ArgDashboards)) {
            // Left null when no value was retained, in which case the background load returns an
            // empty list.
            mDashBoardsMap = (Map<String, String>) getReatinedValue(ArgDashboards);
        }

        if (hasRetainedValueForKey(ArgSelectedDashboardIds)) {
            // Null or empty here means no row starts out selected.
            mSelectedDashboardIds = (List<String>) getReatinedValue(ArgSelectedDashboardIds);
        }
    }


    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();

        if (Utilities.isEmpty(mDashBoardsMap)) {
            return items;
        }

        // Rows follow the map's key iteration order, and each key yields exactly one row.
        for (String dashBoardId : mDashBoardsMap.keySet()) {

            boolean isSelected = false;
            if  (!CollectionUtils.isEmpty(mSelectedDashboardIds)) {
                if (mSelectedDashboardIds.contains(dashBoardId)) {
                    isSelected = true;
                }
            }

            String dashBoardName = mDashBoardsMap.get(dashBoardId);
            // The Done handler expects each row's user info to be this dashboard id string.
            ListTextSelectionItem item = ListTextSelectionItem.getItem(dashBoardName, isSelected, dashBoardId);

            if (isSelected) {
                // With several pre-selected ids this ends up holding the last matching row met in
                // the loop.
                mLastSelectedItem = item;
            }

            items.add(item);
        }

        return items;
    }

    @Override
    public void onActionBarItemDoneClicked() {

        super.onActionBarItemDoneClicked();

        List<SelectableItem> selectedItems = getSelectedItems();

        List<String> selectedDashBoardIds = new ArrayList<String>();
        // Rows whose user info is not a String are skipped, so selected rows carrying "a" and "b"
        // yield the list [a, b].
        for (SelectableItem item : selectedItems) {
            Object userInfo = item.getUserInfo();
            if (userInfo instanceof String) {
                String dashBoardId = (String) userInfo;
                selectedDashBoardIds.add(dashBoardId);
            }
        }

        Callback callback = getCallback(Callback.class);
        // When no callback is found, the selection is not reported anywhere.
        if (callback != null) {
            callback.onActionItemDoneClicked(this, selectedDashBoardIds);
        }
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        // Both selection flags default to false when the caller retained no value for them.
        if (hasRetainedValueForKey(isZeroSelectionAllowed)) {
            return (Boolean) getReatinedValue(isZeroSelectionAllowed);
        }

       return false;
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        if (hasRetainedValueForKey(isMultiSelectionAllowed)) {
            return (Boolean) getReatinedValue(isMultiSelectionAllowed);
        }

        return false;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Replaces the base class's Callbacks type with this fragment's Callback in the list of
        // callback types, matching the type the Done handler asks for.
        List<Class> classes = super.addCallbackClasses();
        classes.remove(Callbacks.class);
        classes.add(Callback.class);
        return classes;
    }

    public static interface Callback {
        void onActionItemDoneClicked(BaseItemSelectionFragment fragment, List<String> selectedDashboardIds);
    }
}
