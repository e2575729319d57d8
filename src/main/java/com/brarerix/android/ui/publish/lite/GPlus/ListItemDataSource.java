package com.brarerix.android.ui.publish.lite.GPlus;

import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;

/**
 * Supplies the rows of a selection list; passed to the list screen through shared memory.
 */
public interface ListItemDataSource {
    /**
     * Rows to show, in display order.
     */
    List<TableItem> getItems();
}
