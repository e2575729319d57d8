package com.brarerix.truffle.core;

import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.View;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.view.items.RecycleSelectableItem;

import java.util.Set;

/**
 * Util Class To hande List Item Actions
 */
public class RecycleViewActionListener {

    private RecyclerView mRecyclerView;
    private boolean mIsSelectionEnabled;

    private OnItemSelectionChangeListener mSelectionChangeListener;

    private ItemSelector mItemSelector;

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    private MultiChoiceModeListener mMultiChoiceModeListener;

    /**
     * Interface definition for a callback to be invoked when an item in this
     * RecyclerView has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked.
         *
         * @param parent   The RecyclerView where the click happened.
         * @param position The position of the view in the adapter.
         * @param v        The view that was clicked.
         */
        void onItemClicked(RecyclerView parent, int position, View v);

    }

    /**
     * Interface definition for a callback to be invoked when an item in this
     * view has been clicked.
     */
    public interface OnItemLongClickListener {

        /**
         * Callback method to be invoked when an item in this view has been
         * clicked.
         *
         * @param recyclerView The RecyclerView where the click happened.
         * @param position     The position of the view in the list.
         * @param v            The view that was clicked.
         * @return true if the callback consumed the long click, false otherwise.
         */
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);

    }

    public interface OnItemSelectionChangeListener {
        /**
         * Callback method to be invoked when selection state changes
         *
         * @param position   Selected item position
         * @param isSelected True if item is selected, false otherwise
         */
        void onItemSelectionChange(int position, boolean isSelected);
    }

    /**
     * Interface definition for a callback to be invoked when item selection
     * changes
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {
        /**
         * Called when an item is checked or unchecked during selection mode.
         *
         * @param mode     The {@link ActionMode} providing the selection mode
         * @param position Adapter position of the item that was checked or unchecked
         * @param id       Adapter ID of the item that was checked or unchecked
         * @param checked  <code>true</code> if the item is now checked,
         *                 <code>false</code> if the item is now unchecked.
         */
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }


    /**
     * Sets click and long-click handlers on child views as they are attached.
     */
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mOnItemClickListener != null) {
                // Listeners are set when a child attaches, so one registered afterwards only
                // reaches views that attach later.
                view.setOnClickListener(this::handleClick);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(this::handleLongClick);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }

        private boolean handleLongClick(View view) {
            RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(view);
            // Long clicks are ignored while selection is enabled.
            final int position = childViewHolder.getAdapterPosition();
            boolean handled = false;
            if (mOnItemLongClickListener != null && !mIsSelectionEnabled) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                handled = mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, view);
            }
            return handled;
        }

        private void handleClick(View view) {
            RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(view);
            int position = childViewHolder.getAdapterPosition();
            // While the adapter is updating, the adapter position may be -1, so the layout
            // position is used in its place.
            if (position < 0) {
                position = childViewHolder.getLayoutPosition();
            }
            // In selection mode a tap changes that item's selection instead of reporting a click.
            if (mIsSelectionEnabled) {
                mItemSelector.onItemStateChanged(position);
            } else {
                if (mOnItemClickListener != null) {
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, view);
                }
            }
        }

    };

    private RecycleViewActionListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Return the RecycleViewActionListener for the given RecyclerView instance,
     * creating and attaching one if none exists yet.
     *
     * @param view The RecyclerView from which you want to get RecycleViewActionListener.
     * @return The RecycleViewActionListener used to configure the RecyclerView.
     */
    public static RecycleViewActionListener addTo(RecyclerView view) {
        RecycleViewActionListener support = from(view);
        if (support == null) {
            support = new RecycleViewActionListener(view);
            // The instance is kept in the view tag, so addTo gives back the same listener on every
            // call for this view.
            view.setTag(R.id.item_click_support, support);
        }
        return support;
    }

    /**
     * Detach the RecycleViewActionListener from the given RecyclerView <em>if it exists</em>.
     *
     * @param view The RecyclerView from which the RecycleViewActionListener is removed.
     */
    public static void removeFrom(RecyclerView view) {

        RecycleViewActionListener support = from(view);
        if (support != null) {
            view.removeOnChildAttachStateChangeListener(support.mAttachListener);
            // Clearing the tag lets a later addTo build and attach a new listener.
            view.setTag(R.id.item_click_support, null);
        }
    }

    private static RecycleViewActionListener from(RecyclerView view) {
        return view == null ? null : (RecycleViewActionListener) view.getTag(R.id.item_click_support);
    }

    public void initializeItemSelector(boolean isMultiSelect) {
        // initializeItemSelector must run before startSelection, endSelection or any selection
        // query, since they all use mItemSelector.
        mItemSelector = (isMultiSelect ? MultiItemSelector.
                addTo(mRecyclerView)
                : SingleItemSelector.addTo(mRecyclerView));
    }

    /**
     * To enable the selection mode
     *
     * @param position Position to select
     */
    public void startSelection(int position) {
        mIsSelectionEnabled = true;
        // The listener is handed to the selector here, so one set after this call only applies
        // from the next startSelection.
        mItemSelector.setOnSelectionChangeListener(mSelectionChangeListener);
        // Flips the current state of the item at this position.
        mItemSelector.onItemStateChanged(position, !mItemSelector.isSelected(position));
    }

    /**
     * Ends the Selection mode and removes all the selections
     */
    public void endSelection() {
        mIsSelectionEnabled = false;
        mItemSelector.remove();
    }

    /**
     * Register a callback to be invoked when an item in this view has been
     * clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (!mRecyclerView.isClickable()) {
            mRecyclerView.setClickable(true);
        }
        mOnItemClickListener = listener;
    }

    /**
     * Register a callback to be invoked when an item in this view has been
     * clicked and held.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (!mRecyclerView.isLongClickable()) {
            mRecyclerView.setLongClickable(true);
        }
        mOnItemLongClickListener = listener;
    }

    /**
     * @return Count of selected Items
     */
    public int getSelectedItemCount() {
        return mItemSelector.getSelectedItemCount();
    }

    public void setMultiChoiceModeListener(MultiChoiceModeListener multiChoiceModeListener) {
        this.mMultiChoiceModeListener = multiChoiceModeListener;
    }

    public OnItemSelectionChangeListener getSelectionChangeListener() {
        return mSelectionChangeListener;
    }

    /**
     * Set OnItemSelectionChangeListener to get call backs when ite selection state changes
     *
     * @param selectionChangeListener listener to be notified of selection changes
     */
    public void setSelectionChangeListener(OnItemSelectionChangeListener selectionChangeListener) {
        mSelectionChangeListener = selectionChangeListener;
    }

    /**
     * @return Set of selected items
     */
    public Set<RecycleSelectableItem> getSelectedItems() {
        return mItemSelector.getSelectedItems();
    }

    public ItemSelector getItemSelector() {
        return this.mItemSelector;
    }

    /**
     * Clear selections
     */
    public void clearSelection() {
        mItemSelector.clearSelections();
    }

}
