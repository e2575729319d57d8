/*
 * Selection fragment built on the shared item-selection base, whose background item load returns
 * null rather than a list.
 */
package com.brarerix.android.ui.dashboard.column.remoteLookup;

import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;

public class RemoteLookupSelectionFragment extends BaseItemSelectionFragment {

    @Override
    public List<TableItem> loadListItemsInBackground() {
        return null;
    }
}
