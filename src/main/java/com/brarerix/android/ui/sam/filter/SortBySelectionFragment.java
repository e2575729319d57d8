/*
 * Offers a single-choice list of every SortKey, preselects the key last stored by UsageUtil, and
 * stores the chosen key when Done is pressed. Each row carries its SortKey as user info, which the
 * Done handler reads back to know which key was picked.
 */
package com.brarerix.android.ui.sam.filter;

import com.brarerix.android.beans.sam.SortKey;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SortBySelectionFragment extends BaseItemSelectionFragment
{
    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        List<TableItem> sortItems = new ArrayList<TableItem>();

        // If nothing has been stored yet this may be null, and then no row starts selected.
        SortKey selectedSortKey = UsageUtil.getLastSelectedSortKeyForSAM();

        for(SortKey sortKey : SortKey.values())
        {
            boolean isSelected = sortKey.equals(selectedSortKey);
            ListTextSelectionItem item = ListTextSelectionItem.getItem(sortKey.getDisplayName(),
                    isSelected, sortKey);

            if(isSelected)
            {
                // Records the preselected row in the inherited mLastSelectedItem field.
                mLastSelectedItem = item;
            }

            sortItems.add(item);
        }



        return sortItems;
    }

    @Override
    public boolean isMultiSelectionAllowed()
    {
        // With zero selection also disallowed, exactly one key stays selected.
        return false;
    }

    @Override
    public boolean isZeroSelectionAllowed()
    {
        return false;
    }

    @Override
    public void onActionBarItemDoneClicked()
    {
        // The base handling runs first, and the choice is saved after it.
        super.onActionBarItemDoneClicked();

        List<SelectableItem> selectedItems = getSelectedItems();
        if(!CollectionUtils.isEmpty(selectedItems))
        {
            // Only one row can be selected, so the first item is the chosen key; nothing is saved
            // when the list is empty.
            SelectableItem item = selectedItems.get(0);
            SortKey sortKey = (SortKey) item.getUserInfo();
            UsageUtil.setLastSelectedSortKeyForSAM(sortKey);
        }

    }
}
