package com.brarerix.truffle.core;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loader that builds its list in the background through an {@link ItemLoaderCallbacks} (usually
 * the fragment owning it) and keeps the last result, delivering it again on start.
 */
public class ItemListLoader<T> extends AsyncTaskLoader<List<T>> {

    private ItemLoaderCallbacks<T> mItemLoader;
    private List<T> mItems;
    /**
     * True from forceLoad until a result is delivered or a running load is canceled.
     */
    private boolean mIsLoading;

    public ItemListLoader(Context context) {
        super(context);
    }

    public void setItemLoader(ItemLoaderCallbacks<T> itemLoader) {
        mItemLoader = itemLoader;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Drops the kept result, so the next start loads again.
     */
    public void resetItemListLoader() {
        mItems = null;
    }

    @Override
    public void forceLoad() {
        mIsLoading = true;
        super.forceLoad();
    }

    @Override
    public List<T> loadInBackground() {
        ItemLoaderCallbacks<T> itemLoader = mItemLoader;
        // Without callbacks the result is null. That is kept as "nothing loaded", so the next
        // start loads again.
        return itemLoader != null ? itemLoader.loadListItemsInBackground() : null;
    }

    @Override
    public void deliverResult(List<T> data) {
        mIsLoading = false;
        // After a reset the result is dropped, not kept.
        if (isReset()) {
            return;
        }
        ItemLoaderCallbacks<T> itemLoader = mItemLoader;
        // The adjusted list is kept. A re-delivery from onStartLoading does not pass it through
        // deliverListItems a second time.
        List<T> items = itemLoader != null ? itemLoader.deliverListItems(data) : data;
        mItems = items;
        // A stopped loader keeps the result for its next start.
        if (isStarted()) {
            super.deliverResult(items);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mItems != null) {
            // the kept result was already passed through deliverListItems
            super.deliverResult(mItems);
        }
        // Loads again when content changed while stopped or nothing is kept. The kept list has
        // been shown first in the meantime.
        if (takeContentChanged() || mItems == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // cancelLoad is true only if a load was pending, so only then is the flag cleared here.
        if (cancelLoad()) {
            mIsLoading = false;
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mIsLoading = false;
        mItems = null;
    }

    /**
     * Builds the items off the main thread and lets the owner adjust them before delivery.
     */
    public interface ItemLoaderCallbacks<T> {
        List<T> loadListItemsInBackground();

        List<T> deliverListItems(List<T> loadedItems);
    }
}
