/*
 * Maps each RecyclableViewItem class in the list to an integer view type, and uses the first item
 * seen of that class to create view holders for that type; positions past the list end get a
 * footer type. setItems and both addItem overloads call computeViewType, so getItemViewType and
 * onCreateItemViewHolder can look types up. Both lookups are only ever added to, so a class keeps
 * its number across setItems calls. Binding is handed to the item at the bound position.
 */
package com.brarerix.truffle.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.RecyclerFooterView;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class is used to handle the base display and operations of a {@link RecyclerView}.
 * <br>
 * It uses a collection of {@link RecyclableViewItem} to show the
 * results and assigns one view type per item class, plus a footer view type.
 * </p>
 */
public class ItemizedRecyclableAdapter extends AbstractItemizedRecyclableAdapter {
    /**
     * Negative, so it can never collide with the class types, which are counted upward from 1.
     */
    public static final int FOOTER_VIEW_TYPE = -5;
    /**
     * Next type to hand out; starting at 1 means no class ever gets 0, the value getItemViewType
     * returns for an empty list.
     */
    private int mCurrentViewTypeCount = 1;
    private Map<Class, Integer> mClassVsViewTypeLookup = new HashMap<>();
    /**
     * Holds the first item found of each class, used only as a factory for that type's view
     * holders.
     */
    private SparseArray<RecyclableViewItem> mViewTypeVsViewItemLookup = new SparseArray<>();

    public ItemizedRecyclableAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FOOTER_VIEW_TYPE && mFooterView != null) {
            holder = mFooterView.onCreateViewHolder(parent);
        } else {
            // The type must already have been registered by computeViewType when the RecyclerView
            // asks for a holder of it.
            RecyclableViewItem recyclableViewItem = mViewTypeVsViewItemLookup.get(viewType);
            holder = recyclableViewItem.onCreateViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer positions have no backing item, so nothing is bound for them.
        if (viewType != FOOTER_VIEW_TYPE) {
            RecyclableViewItem viewItem = getItem(position);
            if (viewItem != null) viewItem.onBindViewHolder(holder, position, mContext);
        }
    }

    @Override
    public void setItems(List<RecyclableViewItem> items) {
        super.setItems(items);
        computeViewType();
        notifyDataSetChanged();
    }

    /**
     * Override {@link #addItem(int, RecyclableViewItem)} method so that after adding  item
     * it notifies {@link #notifyItemInserted(int)}
     *
     * @param location Index to add items at.
     * @param item     Item to add in adapter.
     */
    @Override
    public void addItem(int location, RecyclableViewItem item) {
        super.addItem(location, item);
        computeViewType();
        notifyItemInserted(location);
    }

    @Override
    public void addItem(RecyclableViewItem item) {
        super.addItem(item);
        computeViewType();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Walks the whole list after each change and skips classes already mapped, so for [A, B, A] A
     * gets 1 and B gets 2, and a later list [C] gives C type 3.
     */
    private void computeViewType() {
        if (mItems == null || CollectionUtils.isEmpty(mItems)) {
            return;
        }
        // Maps the footer item class to FOOTER_VIEW_TYPE only while the footer is shown, so a
        // RecyclerFooterView in the list resolves to the footer holder.
        if (!mClassVsViewTypeLookup.containsKey(RecyclerFooterView.class)) {
            if (mShowFooterView) {
                mClassVsViewTypeLookup.put(RecyclerFooterView.class, FOOTER_VIEW_TYPE);
            }
        }

        for (RecyclableViewItem item : mItems) {
            Class itemClass = item.getClass();
            if (!mClassVsViewTypeLookup.containsKey(itemClass)) {
                mClassVsViewTypeLookup.put(itemClass, mCurrentViewTypeCount);
                mViewTypeVsViewItemLookup.put(mCurrentViewTypeCount, item);

                mCurrentViewTypeCount++;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(mItems)) {
            return 0;
        } else if (position < mItems.size()) {
            RecyclableViewItem recyclableViewItem = mItems.get(position);
            Integer viewType = mClassVsViewTypeLookup.get(recyclableViewItem.getClass());

            // Positions past the last item, and items whose class has no entry, are treated as the
            // footer.
            return viewType != null ? viewType : FOOTER_VIEW_TYPE;
        } else {
            return FOOTER_VIEW_TYPE;
        }
    }
}
