/*
 * Base fragment for a horizontal strip of channel icons: one ChannelImageRecyclableItem per
 * channel type supplied by a subclass, with at most one item marked active. Setup is spread over
 * lifecycle callbacks. onCreateView inflates the subclass layout, and onViewCreated attaches a
 * horizontal layout manager and a click listener. onActivityCreated runs the subclass hook, loads
 * the channel types, sets the adapter and starts loader 25. The loader takes its items from this
 * fragment, and each result replaces the adapter's items. The active position is kept as a
 * retained value, and a click moves it and reports the channel type to the target fragment through
 * Callbacks.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.items.ChannelImageRecyclableItem;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemListLoader;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.RecycleViewActionListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseHorizontalChannelListFragment extends BaseUIFragment implements LoaderManager.LoaderCallbacks<List<RecyclableViewItem>>,
                                                                                ItemListLoader.ItemLoaderCallbacks<RecyclableViewItem>,
                                                                                RecycleViewActionListener.OnItemClickListener {

    /**
     * Key of the retained active position. It is read by lastActiveItemPosition and written on
     * load and on click.
     */
    protected static final String STATE_LAST_ACTIVE_ITEM_POSITION_KEY = "state:lastActiveItemPosition";

    protected ViewGroup mRootView;
    private RecyclerView mChannelListView;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<ChannelType> mChannelTypeList;
    private RecycleViewActionListener mRecycleViewActionListener;
    private AbstractItemizedRecyclableAdapter mAdapter;

    /**
     * This class only saves and restores this flag across instance state under "isFetchingData".
     */
    protected boolean mIsFetchingData;

    /**
     * Must be implemented by the target fragment, because onItemClicked casts getTargetFragment()
     * to it.
     */
    public interface Callbacks {
        void onChannelTypeClicked(ChannelType channelType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The key must match the one written in onSaveInstanceState. A fresh start resets the flag
        // to false.
        if (savedInstanceState != null) {
            mIsFetchingData = savedInstanceState.getBoolean("isFetchingData", false);
        } else {
            mIsFetchingData = false;
        }
        mRootView = (ViewGroup) inflater.inflate(getLayoutResource(), container, false);
        // The subclass layout must contain a RecyclerView with the id channel_list.
        mChannelListView = (RecyclerView) mRootView.findViewById(R.id.channel_list);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mChannelListView.setLayoutManager(mLayoutManager);

        // Add Action Listener
        mRecycleViewActionListener = RecycleViewActionListener.addTo(mChannelListView);
        mRecycleViewActionListener.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subclass hook runs before the channel types are loaded. The adapter is attached
        // before the loader starts, so onLoadFinished has an adapter to fill.
        onFragmentActivityCreated(savedInstanceState);
        mChannelTypeList = loadChannelTypes();
        initializeAdapter();
        initializeLoader();
    }

    private void initializeAdapter() {
        // Created once per fragment instance and attached to the current RecyclerView on each
        // call.
        if (mAdapter == null) {
            mAdapter = new RecyclableAdapter(getActivity());
        }
        mChannelListView.setAdapter(mAdapter);
    }

    private void initializeLoader() {
        // Id 25 is shared with restartLoader in refreshLoader. initLoader reuses an existing
        // loader with that id instead of creating a new one.
        getLoaderManager().initLoader(25, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFetchingData", mIsFetchingData);
    }

    public final void refreshLoader() {
        refreshLoader(false);
    }

    public final void refreshLoader(boolean forceRefresh) {
        // Without forceRefresh, only the adapter is redrawn with its current items. With it, the
        // channel types are reloaded and the loader is restarted so the items are rebuilt.
        if (forceRefresh) {
            mChannelTypeList = loadChannelTypes();
            getLoaderManager().restartLoader(25, null, this);

        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<RecyclableViewItem> loadListItemsInBackground() {
        List<RecyclableViewItem> allItems = new ArrayList<RecyclableViewItem>();
        // A stored negative position is reset to 0 and saved. A position past the end leaves every
        // item inactive. For example, types [A, B, C] with stored position 1 make B active and A
        // and C inactive.
        int lastActiveItemPosition = lastActiveItemPosition();
        if (lastActiveItemPosition < 0) {
            lastActiveItemPosition = 0;
            retainValue(STATE_LAST_ACTIVE_ITEM_POSITION_KEY, 0);
        }
        int count = 0;
        if(!CollectionUtils.isEmpty(mChannelTypeList)) {
            for (ChannelType channelType : mChannelTypeList) {
                boolean isActive = count == lastActiveItemPosition;
                // The subclass decides per channel whether the icon is drawn in colour or grey.
                boolean isChannelEnabled = isChannelEnabled(channelType);
                allItems.add(
                        new ChannelImageRecyclableItem(
                                channelType,
                                isActive,
                                isChannelEnabled)
                );
                count++;
            }
        }
        return allItems;
    }

    @Override
    public final List<RecyclableViewItem> deliverListItems(List<RecyclableViewItem> loadedTableItems) {
        return loadedTableItems;
    }

    public final AbstractItemizedRecyclableAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public final Loader<List<RecyclableViewItem>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored. The loader uses this fragment as its item source through
        // ItemLoaderCallbacks.
        ItemListLoader loader = new ItemListLoader<Object>(getContext());
        loader.setItemLoader(this);
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader<List<RecyclableViewItem>> listLoader, List<RecyclableViewItem> recyclableViewItems) {
        // Loaded items replace the adapter's list as a whole, so active flags set by earlier
        // clicks give way to those computed from the retained position.
        mAdapter.setItems(recyclableViewItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoaderReset(Loader<List<RecyclableViewItem>> listLoader) {
        // do nothing.
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The active state is updated before the callback, so the new position is already retained
        // when the target fragment is told.
        handleRecyclerViewClick(position);
        RecyclableViewItem item = getAdapter().getItem(position);
        // The target fragment must be set and must implement Callbacks, or this call fails.
        ChannelImageRecyclableItem channelImageRecyclableItem = (ChannelImageRecyclableItem) item;
        ((Callbacks)getTargetFragment()).onChannelTypeClicked(channelImageRecyclableItem.getChannelType());
    }

    protected abstract boolean isChannelEnabled(ChannelType channelType);

    // Can be used to update the active state of the clicked item.
    protected final void handleRecyclerViewClick(int position) {
        // Clicking the already active item changes nothing. Otherwise the old item is deactivated
        // if its position is inside the adapter, the clicked one is activated and its position
        // retained. notifyDataSetChanged then rebinds the rows, because setActive alone does not
        // redraw the border. Example: active 0 and a click on 2 turn item 0 off and item 2 on, and
        // store 2.
        int lastActiveItemPosition = lastActiveItemPosition();
        if (position != lastActiveItemPosition) {
            if (lastActiveItemPosition >=0 && lastActiveItemPosition < getAdapter().getItemCount())
                ((ChannelImageRecyclableItem) getAdapter().getItem(lastActiveItemPosition)).setActive(false);

            // Scroll the clicked item into view
            mChannelListView.scrollToPosition(position);

            RecyclableViewItem item = getAdapter().getItem(position);
            ChannelImageRecyclableItem channelImageRecyclableItem = (ChannelImageRecyclableItem) item;
            if (channelImageRecyclableItem != null) {
                channelImageRecyclableItem.setActive(true);
            }
            retainValue(STATE_LAST_ACTIVE_ITEM_POSITION_KEY, position);

            getAdapter().notifyDataSetChanged();
        }
    }

    protected final int lastActiveItemPosition() {
        // Returns 0 while nothing is retained yet, so the first item is active by default.
        return hasRetainedValueForKey(STATE_LAST_ACTIVE_ITEM_POSITION_KEY) ? ((Integer)getReatinedValue(STATE_LAST_ACTIVE_ITEM_POSITION_KEY)).intValue() : 0;
    }

    protected final List<ChannelType> getChannelTypes() {
        return mChannelTypeList;
    }
    // Setup the layout
    protected abstract int getLayoutResource();
    // Setup routine run when the activity is created
    protected abstract void onFragmentActivityCreated(Bundle savedInstanceState);
    // List of Channel types to show
    protected abstract List<ChannelType> loadChannelTypes();

    /*
     * INNER ADAPTER CLASS
     */
    private class RecyclableAdapter extends ItemizedRecyclableAdapter {

        public RecyclableAdapter(Context context) {
            super(context);
        }

        // Create the view Holder
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            // Uses the same layout as ChannelImageRecyclableItem, so ItemViewHolder finds its
            // views.
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_publishing_channel, null);
            return new ChannelImageRecyclableItem.ItemViewHolder(view);
        }
    }
}
