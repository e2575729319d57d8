/*
 * Shows a multi-select list whose rows come from a ListItemDataSource, taken from the retained
 * values once the activity exists. Background loading simply delegates to that source's getItems.
 */
package com.brarerix.android.ui.publish.lite.GPlus;

import android.os.Bundle;

import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;

public class GPlusCircleFragment extends BaseItemSelectionFragment {

    public static final String ArgItemConstructorId = "SMID:ItemConstructor:GPLusCircleActivity";
    private ListItemDataSource mItemConstructor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgItemConstructorId)) {
            mItemConstructor = (ListItemDataSource) getReatinedValue(ArgItemConstructorId);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // If no source was retained, the result is null rather than an empty list.
        if (mItemConstructor == null) return null;
        return mItemConstructor.getItems();
    }

    @Override
    public boolean isMultiSelectionAllowed() {
        return true;
    }
}
