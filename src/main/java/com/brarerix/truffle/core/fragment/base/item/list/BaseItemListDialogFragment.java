/*
 * Shows a title-less dialog whose list is filled in the background by an ItemListLoader registered
 * under loader id 0. Subclasses supply the items through loadListItemsInBackground and react to
 * taps through onItemClicked. onActivityCreated installs an ItemizedArrayAdapter before starting
 * the loader, because the loader callbacks and the refresh methods read that adapter through
 * getListAdapter. Loaded lists flow from onLoadFinished into the adapter. refreshLoader and
 * loadResults restart the same loader on demand.
 */
package com.brarerix.truffle.core.fragment.base.item.list;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.ItemListLoader;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.fragment.base.BaseListDialogFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.List;

public abstract class BaseItemListDialogFragment extends BaseListDialogFragment
        implements LoaderManager.LoaderCallbacks<List<TableItem>>, ItemListLoader.ItemLoaderCallbacks<TableItem> {
    /**
     * Only read, by onLoadFinished; nothing in this class assigns it, so subclasses are the ones
     * that set it.
     */
    protected boolean mIsFetchingData = false;

    /**
     * Initialize an {@link ItemizedArrayAdapter} and set it as the list adapter of this fragment
     */
    protected void initializeItemizedArrayAdapter(int textViewResourceId) {
        // An adapter that already exists is kept instead of being replaced, so repeated calls do
        // not drop loaded rows.
        ListAdapter adapter = mAdapter != null ? mAdapter : new ItemizedArrayAdapter(getActivity(), textViewResourceId);
        setListAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets the dialog use its default theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the loader starts, since onLoadFinished and onLoaderReset
        // dereference getListAdapter without a null check.
        initializeItemizedArrayAdapter(0);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected String getDialogTitle() {
        return ResourceUtils.stringFromResource(R.string.brarerix);
    }

    @Override
    public List<TableItem> deliverListItems(List<TableItem> loadedTableItems) {
        return loadedTableItems;
    }

    public void refreshLoader() {
        refreshLoader(false);
    }

    public void refreshLoader(boolean force) {
        // isItemListDataLoading also returns true when the fragment is detached or has no loader,
        // so a non-forced refresh then does nothing; forcing skips that guard.
        if (!isItemListDataLoading() || force) {
            if (force) {
                getListAdapter().notifyDataSetInvalidated();
            }

            if (isAdded() && force) {
                final ItemListLoader itemListLoader = getItemListLoader();
                // Runs only while attached, so getLoaderManager is valid; the loader is reset
                // before loadResults forces a fresh load.
                itemListLoader.resetItemListLoader();
            }

            loadResults();
        }
    }

    public void loadResults() {
        if (isAdded()) {
            ItemListLoader itemListLoader = getItemListLoader();
            if (itemListLoader != null) {
                itemListLoader.forceLoad();
            }
        }
    }

    protected abstract void onItemClicked(TableItem item, int index);

    @Override
    public ItemizedArrayAdapter getListAdapter() {
        // Casts whatever adapter the base class holds; callers rely on
        // initializeItemizedArrayAdapter having put an ItemizedArrayAdapter there.
        return (ItemizedArrayAdapter) mAdapter;
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        final TableItem clickedItem = getListAdapter().getItem(position);
        onItemClicked(clickedItem, position);
    }

    // callback interfaces for item loader
    //--------------------------------------------------------------------------------------------

    @Override
    public abstract List<TableItem> loadListItemsInBackground();

    @Override
    public Loader<List<TableItem>> onCreateLoader(int id, Bundle args) {
        ItemListLoader itemListLoader = new ItemListLoader(getContext());
        itemListLoader.setItemLoader(this);
        return itemListLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<TableItem>> loader, List<TableItem> data) {
        if (isAdded()) {
            LOGGER.LOGD("onLoadFinished: %s ", data != null ? data.size() : 0);
            if ((data != null && data.size() > 0) || mIsFetchingData) {
            }

            // A null list is passed straight to the adapter, which is also how onLoaderReset
            // empties the list.
            getListAdapter().setData(data);

            getListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<TableItem>> loader) {
        getListAdapter().setData(null);
    }

    protected ItemListLoader getItemListLoader() {
        // Id 0 matches the id used in onActivityCreated; any other loader type yields null.
        Loader<List<TableItem>> loader = getLoaderManager().getLoader(0);
        loader = (loader != null && loader instanceof ItemListLoader) ? loader : null;
        return (ItemListLoader) loader;
    }

    protected boolean isItemListDataLoading() {
        if (isAdded()) {
            ItemListLoader itemListLoader = getItemListLoader();
            if (itemListLoader != null) {
                return itemListLoader.isLoading();
            }
        }
        // Defaulting to true makes callers treat a missing loader as busy rather than start work
        // on it.
        return true;
    }
}
