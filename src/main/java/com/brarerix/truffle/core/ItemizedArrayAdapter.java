package com.brarerix.truffle.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.brarerix.truffle.core.view.items.ReuseIdentifiable;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over {@link TableItem}s: each item builds its own row view. Rows are recycled only
 * between items of the same kind (same reuse identifier, else same class). Searching keeps the
 * full list aside and shows the items that match.
 */
public class ItemizedArrayAdapter extends ArrayAdapter<TableItem> {

    /**
     * ListView needs a fixed number of view types; kinds beyond this are not recycled.
     */
    private static final int MAX_VIEW_TYPES = 50;

    /**
     * Maps a reuse key to its view type. Types are given in first-seen order and never removed, so
     * a kind keeps its type for the adapter's life.
     */
    private final Map<Object, Integer> mViewTypes = new HashMap<>();
    /**
     * Full data while a search filter is applied, null otherwise.
     */
    private ArrayList<TableItem> mOriginalValues;
    private ItemFilter mFilter;
    private boolean mCardEnabled;

    public ItemizedArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Replaces all items; null empties the adapter. Any search filter is dropped.
     */
    public void setData(List<TableItem> data) {
        // Dropping the stash means a later search starts from the new data, not the old full list.
        mOriginalValues = null;
        clear();
        if (data != null) {
            addAll(data);
        }
    }

    /**
     * @return a copy of the items shown now
     */
    public List<TableItem> getItems() {
        List<TableItem> items = new ArrayList<>();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            items.add(getItem(i));
        }
        return items;
    }

    /**
     * @return all items, also those a search filter hides now
     */
    public List<TableItem> getAllItems() {
        return mOriginalValues != null ? new ArrayList<>(mOriginalValues) : getItems();
    }

    public void addItem(TableItem item) {
        // During a search the item also joins the full list. Otherwise it would vanish when the
        // search ends.
        if (mOriginalValues != null) {
            mOriginalValues.add(item);
        }
        add(item);
    }

    public void addItemAtPosition(int position, TableItem item) {
        if (mOriginalValues != null) {
            // The full list gets the item just before the one now shown at this position. The end
            // is used when there is none. Example: full [A, B, C, D] showing [B, D], inserting X
            // at 1, gives full [A, B, C, X, D].
            int index = position < getCount() ? mOriginalValues.indexOf(getItem(position)) : -1;
            mOriginalValues.add(index >= 0 ? index : mOriginalValues.size(), item);
        }
        insert(item, position);
    }

    @Override
    public void remove(TableItem item) {
        if (mOriginalValues != null) {
            // Removes the first equal item only.
            mOriginalValues.remove(item);
        }
        super.remove(item);
    }

    /**
     * Shows the full data again after a search.
     */
    public void resetDataFromOriginalValues() {
        if (mOriginalValues != null) {
            List<TableItem> originalValues = mOriginalValues;
            // Nulled before the list is refilled, so the adapter is no longer in search state.
            mOriginalValues = null;
            clear();
            addAll(originalValues);
        }
    }

    public boolean isCardEnabled() {
        return mCardEnabled;
    }

    public void setCardEnabled(boolean cardEnabled) {
        mCardEnabled = cardEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableItem item = getItem(position);
        // convertView, if given, comes from a row of the same view type.
        return item.getView(position, convertView, parent, getContext());
    }

    @Override
    public int getViewTypeCount() {
        // ListView reads this when the adapter is set, so it must stay fixed.
        return MAX_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        TableItem item = getItem(position);
        // Ignored rows are never recycled.
        if (item == null) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        Object key = item instanceof ReuseIdentifiable ? ((ReuseIdentifiable) item).getReuseIdentifier() : item.getClass();
        if (key == null) {
            // A null reuse identifier falls back to the item's class.
            key = item.getClass();
        }
        Integer type = mViewTypes.get(key);
        if (type == null) {
            if (mViewTypes.size() >= MAX_VIEW_TYPES) {
                // From the 51st kind on, rows are built anew each time.
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            // Types run 0 to 49, within getViewTypeCount.
            type = mViewTypes.size();
            mViewTypes.put(key, type);
        }
        return type;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    /**
     * Items kept for a search: by default the {@link SearchableTableItem}s that match.
     */
    protected ArrayList<TableItem> getFilteredItems(ArrayList<TableItem> items, String searchText) {
        ArrayList<TableItem> filteredItems = new ArrayList<>();
        for (TableItem item : items) {
            // Items that are not searchable are hidden by any non-empty search.
            if (item instanceof SearchableTableItem && ((SearchableTableItem) item).matches(searchText)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filtering runs off the main thread, so it works on a copy of the full list, or of
            // the shown items before the first search.
            ArrayList<TableItem> values = new ArrayList<>(mOriginalValues != null ? mOriginalValues : getItems());
            FilterResults results = new FilterResults();
            // An empty constraint keeps every item.
            if (constraint == null || constraint.length() == 0) {
                results.values = values;
            } else {
                results.values = getFilteredItems(values, constraint.toString());
            }
            results.count = ((List) results.values).size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The first search stashes the full list before clear replaces the shown items.
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>(getItems());
            }
            // The adapter is notified once, at the end, for the whole change.
            setNotifyOnChange(false);
            clear();
            addAll((List<TableItem>) results.values);
            if (constraint == null || constraint.length() == 0) {
                // An empty search shows everything, so the stash is dropped.
                mOriginalValues = null;
            }
            notifyDataSetChanged();
        }
    }
}
