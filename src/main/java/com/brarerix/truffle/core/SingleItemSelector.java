/*
 * Narrows MultiItemSelector to at most one checked position. Every state change first unchecks all
 * recorded positions, then checks the new one if asked. One instance is attached per RecyclerView
 * through a view tag.
 */
package com.brarerix.truffle.core;

import android.support.v7.widget.RecyclerView;

import com.brarerix.truffle.R;

public class SingleItemSelector extends MultiItemSelector {

    public SingleItemSelector(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onItemStateChanged(int position, boolean isChecked) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Stable IDs are tracked only when the id map exists and the adapter reports stable IDs.
        boolean hasStableIds = mCheckedIdStates != null && adapter.hasStableIds();

        // clear old selections
        for (int i = 0; i < mCheckedStates.size(); i++) {
            // Each old position is set false, toggleItemViewState is called for it and the
            // listener is told, even when it is the position about to be checked again.
            int key = mCheckedStates.keyAt(i);
            mCheckedStates.put(key, false);
            toggleItemViewState(key);
            if (mSelectionChangeListener!=null){
                mSelectionChangeListener.onItemSelectionChange(key,false);
            }
        }

        if (mCheckedStates != null) {
            mCheckedStates.clear();
        }
        if (mCheckedIdStates != null) {
            mCheckedIdStates.clear();
        }

        // With isChecked false, the call just leaves nothing selected.
        if (isChecked) {
            mCheckedStates.put(position, true);

            if (hasStableIds) {
                // Maps the item's stable id to its position.
                mCheckedIdStates.put(adapter.getItemId(position), position);
            }
            if (mSelectionChangeListener!=null){
                mSelectionChangeListener.onItemSelectionChange(position,true);
            }
            toggleItemViewState(position);

        }
    }

    public static SingleItemSelector addTo(RecyclerView view) {
        // The tag makes addTo idempotent: a second call returns the same selector and does not
        // register the attach listener again.
        SingleItemSelector support = from(view);
        if (support == null) {
            support = new SingleItemSelector(view);
            view.setTag(R.id.item_selection_support, support);
            view.addOnChildAttachStateChangeListener(support.mOnChildAttachStateChangeListener);
        }
        return support;
    }

    public static SingleItemSelector from(RecyclerView view) {
        return view == null ? null : (SingleItemSelector) view.getTag(R.id.item_selection_support);
    }

}
