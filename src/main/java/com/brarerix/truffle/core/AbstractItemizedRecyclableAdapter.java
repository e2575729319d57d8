/*
 * Base RecyclerView adapter whose items bind themselves, keeping a full list and a visible list
 * that a search filter can narrow. Subclasses supply view types and holders. Binding is handed to
 * each item, and items already marked selected are reported to an optional ItemSelector. The two
 * lists are one object until a filter result is published; after that, adds go to both so a later
 * filter still sees them. An optional footer is kept as the last visible item: it is appended
 * after a short delay and removed before any add or replace.
 */
package com.brarerix.truffle.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Filter;

import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.RecycleSearchableItem;
import com.brarerix.truffle.core.view.items.RecycleSelectableItem;
import com.brarerix.truffle.core.view.items.RecyclerFooterView;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Item Adapter
 *
 */

public abstract class AbstractItemizedRecyclableAdapter extends RecyclerView.Adapter {

    protected RecyclerFooterView mFooterView;
    protected Context mContext;
    /**
     * Unfiltered items; the filter always searches a copy of this list.
     */
    protected List<RecyclableViewItem> mOriginalItems;
    /**
     * Items shown, in adapter position order. This is either the same object as mOriginalItems or
     * the latest filter result, and it may end with the footer.
     */
    protected List<RecyclableViewItem> mItems;
    private Filter mFilter;
    private ItemSelector mItemSelector;
    protected boolean mShowFooterView;


    public AbstractItemizedRecyclableAdapter(Context context) {
        mContext = context;
        mOriginalItems = new ArrayList<>();
        mItems = new ArrayList<>();
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Null when the position is outside the visible list; such rows are left unbound.
        RecyclableViewItem viewItem = getItem(position);

        if (viewItem != null) {

            if (viewItem instanceof RecycleSelectableItem) {
                RecycleSelectableItem viewEvent = (RecycleSelectableItem) viewItem;
                boolean isSelected = viewEvent.isSelected();
                // Passes items already marked selected to the selector as they are bound, so its
                // state follows the items' own flags.
                if (mItemSelector != null && isSelected) {
                    mItemSelector.setSelectedPosition(position);
                }
            }

            viewItem.onBindViewHolder(holder, position, mContext);

        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, so an unset list shows no rows.
        return !CollectionUtils.isEmpty(mItems) ? mItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change whenever items are inserted, removed or filtered.
        return position;
    }

    public RecyclableViewItem getItem(int position) {
        if (mItems != null) {
            if ((position < 0) || (position >= mItems.size())) return null;
            return mItems.get(position);
        }
        return null;
    }

    public List<RecyclableViewItem> getItems() {
        return mItems;
    }

    public void setItems(List<RecyclableViewItem> items) {

        // Takes the footer out of the old visible list before that list is replaced or cleared.
        removeFooterView();
        if (items == null) {
            if (mOriginalItems != null)
                mOriginalItems.clear();
            if (mItems != null)
                mItems.clear();
        } else {
            // Both fields take the given list object itself, so later adds and footer changes
            // modify that list. No change is notified here.
            mOriginalItems = items;
            mItems = items;
        }
    }


    public void addItem(RecyclableViewItem aViewItem) {

        // Removing the footer first keeps it last, since the new item is appended to the end.
        removeFooterView();
        mItems.add(aViewItem);
        // Needed only after filtering; while both fields share one list, the add above already
        // covers both.
        if (mOriginalItems != mItems) {
            mOriginalItems.add(aViewItem);
        }
    }

    public void addItem(int position, RecyclableViewItem aViewItem) {

        removeFooterView();
        mItems.add(position, aViewItem);
        if (mOriginalItems != mItems) {
            // Places the item in the full list just before the item that now follows it in the
            // visible list, or at the end. E.g. visible [A,C], full [A,B,C], addItem(1,X): next is
            // C at full index 2, giving [A,B,X,C].
            RecyclableViewItem next = getItem(position + 1);
            int index = next == null ? -1 : mOriginalItems.indexOf(next);
            mOriginalItems.add(index < 0 ? mOriginalItems.size() : index, aViewItem);
        }
    }

    /**
     * Created once and reused on every call.
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence searchKey) {

            FilterResults filterResults = new FilterResults();
            List<RecyclableViewItem> filteredItems;
            // Works on a copy, because Filter runs this method on a background thread while the
            // lists may change on the main thread.
            List<RecyclableViewItem> originalItems = new ArrayList<>(mOriginalItems);

            // An empty or null key restores every item, including ones that are not searchable.
            if (searchKey == null || searchKey.length() == 0) {
                filteredItems = originalItems;
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            } else {
                String search = searchKey.toString();
                filteredItems = getFilteredItems(originalItems, search);
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread. From here on, mItems is a new list separate from
            // mOriginalItems until setItems is given a list.
            mItems = (List<RecyclableViewItem>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps, in order, only RecycleSearchableItem entries whose matches accepts the query; any
     * item not of that type is dropped.
     */
    private List<RecyclableViewItem> getFilteredItems(List<RecyclableViewItem> items, String query) {

        List<RecyclableViewItem> filteredItems = new ArrayList<>();
        if (items == null || items.size() == 0) return filteredItems;

        for (RecyclableViewItem item : items) {
            if (item instanceof RecycleSearchableItem) {
                RecycleSearchableItem searchableItem = (RecycleSearchableItem) item;
                boolean isMatching = searchableItem.matches(query);
                if (isMatching) {
                    filteredItems.add(item);
                }
            }
        }
        return filteredItems;
    }

    public void setItemSelector(ItemSelector mItemSelector) {
        this.mItemSelector = mItemSelector;
    }

    /**
     * The footer is added by a task posted about 50 ms later on the calling thread's looper, so it
     * is not yet in mItems when this returns.
     */
    public void addFooterView(final RecyclerFooterView footerView) {
        mFooterView = footerView;

        // Insert the footer after a short delay.
        Handler handler = new Handler(Looper.myLooper());

        Runnable updateRunnable = () -> {
            // Rechecking here stops a second footer when this method runs twice before the first
            // task fires, or when a footer is already last.
            if (hasFooter() == false) {
                mItems.add(footerView);
                notifyItemInserted(mItems.size() - 1);
            }
        };

        handler.postDelayed(updateRunnable, 50);
    }

    public void removeFooterView() {
        if (hasFooter()) {
            // Relies on hasFooter having confirmed that the footer is the last item.
            int footerIndex = mItems.size() - 1;
            mItems.remove(footerIndex);
            if (null != mFooterView) {
            }
            notifyItemRemoved(footerIndex);
        }
    }

    /**
     * True only when the visible list's last item is a RecyclerFooterView. The footer is found by
     * its type, not by comparison with mFooterView.
     */
    public boolean hasFooter() {
        if (mItems != null && mItems.size() > 0) {
            RecyclableViewItem last = mItems.get(mItems.size() - 1);
            return last instanceof RecyclerFooterView;
        }
        return false;
    }

}
