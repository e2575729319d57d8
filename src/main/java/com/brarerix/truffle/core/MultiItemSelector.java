/*
 * Tracks which adapter positions of one RecyclerView are checked, in a sparse boolean array plus
 * an id-to-position map while the adapter has stable ids. Each change is pushed into the
 * selectable item, into the row view and to the registered listeners. addTo makes one selector per
 * RecyclerView, stores it under a view tag and adds an attach listener so that rows scrolled into
 * view show their state. remove undoes both. Positions are stored as given, and nothing here moves
 * them when the adapter's items change.
 */
package com.brarerix.truffle.core;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Checkable;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.RecycleSelectableItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the checked positions of a RecyclerView in multi select mode and mirrors them into the
 * {@link RecycleSelectableItem}s and the row views. The selector is kept in the view's tag, so
 * {@link #addTo(RecyclerView)} gives back the same one for a view.
 */
public class MultiItemSelector implements ItemSelector {

    protected final RecyclerView mRecyclerView;
    /**
     * Only true values are stored, because unchecking deletes the key and clearSelections empties
     * the array.
     */
    protected SparseBooleanArray mCheckedStates;
    /**
     * Maps the item id of each checked row to its position, and is filled only when the adapter
     * reports stable ids.
     */
    protected LongSparseArray<Integer> mCheckedIdStates;
    protected RecycleViewActionListener.OnItemSelectionChangeListener mSelectionChangeListener;
    protected RecycleViewActionListener.MultiChoiceModeListener mMultiChoiceModeListener;

    /**
     * Brings every row view that comes on screen in line with its checked state.
     */
    protected final RecyclerView.OnChildAttachStateChangeListener mOnChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                    if (holder != null) {
                        // getAdapterPosition can be -1 for a holder whose position is pending, and
                        // isSelected treats that as unchecked.
                        updateViewState(view, isSelected(holder.getAdapterPosition()));
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    public MultiItemSelector(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mCheckedStates = new SparseBooleanArray();
        mCheckedIdStates = new LongSparseArray<>();
    }

    /**
     * A second call for the same view returns the tagged instance and does not add a second attach
     * listener.
     */
    public static MultiItemSelector addTo(RecyclerView view) {
        MultiItemSelector support = from(view);
        if (support == null) {
            support = new MultiItemSelector(view);
            // The tag id must match the one from reads, or every addTo would build a new selector.
            view.setTag(R.id.item_selection_support, support);
            view.addOnChildAttachStateChangeListener(support.mOnChildAttachStateChangeListener);
        }
        return support;
    }

    public static MultiItemSelector from(RecyclerView view) {
        return view == null ? null : (MultiItemSelector) view.getTag(R.id.item_selection_support);
    }

    @Override
    public void setOnSelectionChangeListener(RecycleViewActionListener.OnItemSelectionChangeListener listener) {
        mSelectionChangeListener = listener;
    }

    @Override
    public void setMultiChoiceModeListener(RecycleViewActionListener.MultiChoiceModeListener multiChoiceModeListener) {
        mMultiChoiceModeListener = multiChoiceModeListener;
    }

    /**
     * Marks a position as checked without notifying, e.g. when an adapter binds a selected item.
     */
    @Override
    public void setSelectedPosition(int position) {
        // Unlike onItemStateChanged, this updates no view and calls no listener, so the binding
        // adapter must show the state itself.
        mCheckedStates.put(position, true);
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter.hasStableIds()) {
            mCheckedIdStates.put(adapter.getItemId(position), position);
        }
    }

    @Override
    public boolean isSelected(int position) {
        // Negative positions, such as a holder's pending position, are never selected.
        return position >= 0 && mCheckedStates.get(position, false);
    }

    /**
     * Unchecks everything and takes the selector off its RecyclerView.
     */
    @Override
    public void remove() {
        // Clearing runs while the listener and tag are still in place, so visible rows and
        // listeners see every position go unchecked before the selector detaches.
        clearSelections();
        mRecyclerView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        mRecyclerView.setTag(R.id.item_selection_support, null);
    }

    @Override
    public Set<RecycleSelectableItem> getSelectedItems() {
        Set<RecycleSelectableItem> items = new HashSet<>();
        // Positions without a selectable item are skipped, so this set can be smaller than
        // getSelectedItemCount.
        for (Integer position : getSelectedPositions()) {
            RecycleSelectableItem item = getSelectableItem(position);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public int getSelectedItemCount() {
        // Builds the full position list on each call.
        return getSelectedPositions().size();
    }

    @Override
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>();
        // SparseBooleanArray yields keys in ascending order, so the returned positions are sorted.
        for (int i = 0; i < mCheckedStates.size(); i++) {
            if (mCheckedStates.valueAt(i)) {
                positions.add(mCheckedStates.keyAt(i));
            }
        }
        return positions;
    }

    /**
     * Flips the state of the item at this position.
     */
    @Override
    public void onItemStateChanged(int position) {
        onItemStateChanged(position, !isSelected(position));
    }

    @Override
    public void clearSelections() {
        // Positions are copied before the arrays are cleared, because toggleItemViewState reads
        // the now cleared state and so writes unchecked into each row. The multi choice listener
        // is not told here.
        List<Integer> positions = getSelectedPositions();
        mCheckedStates.clear();
        mCheckedIdStates.clear();
        for (Integer position : positions) {
            toggleItemViewState(position);
            if (mSelectionChangeListener != null) {
                mSelectionChangeListener.onItemSelectionChange(position, false);
            }
        }
    }

    @Override
    public void onItemStateChanged(int position, boolean isChecked) {
        // Negative positions are ignored, and neither state nor listeners change.
        if (position < 0) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (isChecked) {
            mCheckedStates.put(position, true);
            if (adapter != null && adapter.hasStableIds()) {
                mCheckedIdStates.put(adapter.getItemId(position), position);
            }
        } else {
            mCheckedStates.delete(position);
            if (adapter != null && adapter.hasStableIds()) {
                mCheckedIdStates.remove(adapter.getItemId(position));
            }
        }
        toggleItemViewState(position);
        if (mSelectionChangeListener != null) {
            mSelectionChangeListener.onItemSelectionChange(position, isChecked);
        }
        if (mMultiChoiceModeListener != null) {
            // Without an adapter the id passed is NO_ID, and the mode argument is always null
            // because this selector owns no action mode.
            long id = adapter != null ? adapter.getItemId(position) : RecyclerView.NO_ID;
            mMultiChoiceModeListener.onItemCheckedStateChanged(null, position, id, isChecked);
        }
    }

    /**
     * Writes the checked state of a position into its item and its row view, if shown.
     */
    protected void toggleItemViewState(int position) {
        // The state is read back from mCheckedStates rather than flipped, so repeating the call
        // changes nothing.
        boolean checked = isSelected(position);
        RecycleSelectableItem item = getSelectableItem(position);
        if (item != null) {
            item.setSelected(checked);
        }
        // A position that is off screen has no holder, and the attach listener covers it once it
        // scrolls in.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            updateViewState(holder.itemView, checked);
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Positions at or past the item count are skipped, so a stale position never reaches
        // notifyItemChanged.
        if (adapter != null && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    private void updateViewState(View view, boolean checked) {
        // Checkable rows get setChecked, and all others use the activated state.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setActivated(checked);
        }
    }

    private RecycleSelectableItem getSelectableItem(int position) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Only this adapter type exposes its items. With any other adapter, only views and
        // listeners see the change.
        if (adapter instanceof AbstractItemizedRecyclableAdapter) {
            RecyclableViewItem item = ((AbstractItemizedRecyclableAdapter) adapter).getItem(position);
            if (item instanceof RecycleSelectableItem) {
                return (RecycleSelectableItem) item;
            }
        }
        return null;
    }
}
