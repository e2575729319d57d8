/*
 * Selection contract used by the item adapter: during binding, the adapter passes the position of
 * each item marked selected to setSelectedPosition. The other methods query, change or clear the
 * selection and register listeners.
 */
package com.brarerix.truffle.core;

import com.brarerix.truffle.core.view.items.RecycleSelectableItem;

import java.util.List;
import java.util.Set;

public interface ItemSelector {

    void setOnSelectionChangeListener(RecycleViewActionListener.OnItemSelectionChangeListener mOnItemSelectionChangeListener);

    void setMultiChoiceModeListener(RecycleViewActionListener.MultiChoiceModeListener aMultiChoiceModeListener);

    void setSelectedPosition(int position);

    boolean isSelected(int position);

    void remove();

    Set<RecycleSelectableItem> getSelectedItems();

    int getSelectedItemCount();

    List<Integer> getSelectedPositions();

    void onItemStateChanged(int position);

    void clearSelections();

    void onItemStateChanged(int position, boolean multiSelect);
}
