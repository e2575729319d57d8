/*
 * A base fragment that shows loader-supplied items in a RecyclerView and switches between a
 * progress panel, the list and an empty panel with a retry button. onCreateView finds the views
 * and onViewCreated wires the layout manager, the paging scroll listener, the dividers and item
 * clicks. onActivityCreated then takes the subclass adapter, sets up the footer and starts the one
 * loader keyed by RECYCLER_VIEW_LOADER_ID. Results come back through onLoadFinished, and
 * refreshLoader or loadResults force new loads. Scrolling or a footer tap reaches loadMoreData
 * only through canLoadMoreData. mIsFetchingData survives recreation through the saved-state
 * bundle.
 */
package com.brarerix.truffle.core.fragment.base.item.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.DividerItemDecoration;
import com.brarerix.truffle.core.ItemListLoader;
import com.brarerix.truffle.core.RecycleViewActionListener;
import com.brarerix.truffle.core.RecyclerViewScrollListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.RecyclerFooterView;
import com.brarerix.truffle.util.CardViewUtils;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewIdGenerator;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.StatefulRecyclerView;

import java.util.List;

public abstract class BaseItemRecyclableFragment extends BaseUIFragment implements
        LoaderManager.LoaderCallbacks<List<RecyclableViewItem>>,
        ItemListLoader.ItemLoaderCallbacks<RecyclableViewItem>,
        RecycleViewActionListener.OnItemClickListener, RecyclerFooterView.OnClickListener {

    /**
     * The one loader id used by initLoader, every getLoader lookup and destroyLoader, so each
     * fragment drives a single item loader.
     */
    private static final int RECYCLER_VIEW_LOADER_ID = 25;
    /**
     * Footer row that addLoaderInFooterView puts into the adapter. initializeAdapter creates it
     * only if none exists yet, so a footer that is already set is kept.
     */
    protected RecyclerFooterView mFooterView;

    /**
     * Same values as LinearLayoutManager's HORIZONTAL and VERTICAL, because getListOrientation
     * passes them straight to that class and to the divider decoration.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    protected ViewGroup mRootView;
    private StatefulRecyclerView mRecyclerView;
    private View mListContainer;
    private View mProgressContainer;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private TextView mLoadingMessageTextView;
    private Button mRetryButton;
    private ImageView mProgressImageView;
    private AnimationDrawable mProgressDrawable;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected AbstractItemizedRecyclableAdapter mAdapter;
    /**
     * Updated by every setListShown call: true while the list container is visible, false while
     * the progress panel is.
     */
    protected boolean mListShown;
    /**
     * While true, an empty load result keeps the progress panel up instead of switching to the
     * list.
     */
    protected boolean mIsFetchingData;
    protected RecyclerViewScrollListener mScrollListener;
    protected RecycleViewActionListener mRecycleViewActionListener;

    private int mRecyclerViewId;


    /**
     * Called once, in onActivityCreated. A null result skips footer, adapter and card setup.
     */
    abstract public AbstractItemizedRecyclableAdapter getRecyclableAdapter();

    /**
     * Receives the adapter item at the tapped position along with that position.
     */
    abstract public void onItemClicked(RecyclableViewItem recyclableViewItem, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the flag written by onSaveInstanceState. A fresh start sets it to false.
        if (savedInstanceState != null) {
            mIsFetchingData = savedInstanceState.getBoolean("isFetchingData", false);
        } else {
            mIsFetchingData = false;
        }
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        mRootView = (ViewGroup) inflater.inflate(getContentViewResId(), container, false);
        mRecyclerView = (StatefulRecyclerView) mRootView.findViewById(R.id.recycler_view);
        // Replaces the layout's fixed id with a generated one, so several of these fragments in
        // one hierarchy do not share a view id.
        mRecyclerView.setId(ViewIdGenerator.generateViewId());
        mListContainer = mRootView.findViewById(R.id.list_container);
        mEmptyView = mRootView.findViewById(android.R.id.empty);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.emptyText);
        mRetryButton = ViewUtils.getButton(R.id.retryButton, mEmptyView);
        // Puts the progress panel up before the subclass hook runs, so the new fetch shows a
        // spinner.
        mRetryButton.setOnClickListener(v -> {
                setListShown(false);
                onRetryButtonClicked();
        });
        mProgressContainer = ViewUtils.getView(R.id.progress_container, mRootView);
        mProgressImageView = ViewUtils.getImageView(R.id.progress_bar, mProgressContainer);
        // The cast requires the progress image's drawable to be an AnimationDrawable. setListShown
        // starts and stops it.
        mProgressDrawable = (AnimationDrawable) mProgressImageView.getDrawable();
        mLoadingMessageTextView = ViewUtils.getTextView(R.id.loading_message_textview, mProgressContainer);
        return mRootView;
    }

    /**
     * An override must still contain every id that onCreateView looks up, or those lookups fail.
     */
    protected int getContentViewResId() {
        return R.layout.recyclable_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The scroll listener needs the layout manager, so both are built here, before
        // onActivityCreated attaches the adapter.
        mLayoutManager = getLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mScrollListener = new InternalRecyclerViewScrollListener(mLayoutManager);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), getListOrientation()));
        // Routes item taps to the final onItemClicked below, which turns the position into an
        // adapter item.
        mRecycleViewActionListener = RecycleViewActionListener.addTo(mRecyclerView);
        mRecycleViewActionListener.setOnItemClickListener(this);
        mEmptyTextView.setText(getEmptyText());
        configureView();
    }

    /**
     * Builds a non-reversed linear layout in the direction given by getListOrientation.
     */
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(getActivity(), getListOrientation(), false);
    }

    protected void configureView() {
    }

    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the loader starts. initLoader on a loader that already
        // holds data can call onLoadFinished right away, and that call uses mAdapter.
        mAdapter = getRecyclableAdapter();
        initializeAdapter();
        initializeLoader();
        onFragmentCreated();
    }

    private void initializeAdapter() {
        if (mAdapter != null) {
            // A footer that outlives a rebuilt view is reused, but its click listener is pointed
            // at this instance again.
            if (mFooterView == null) {
                mFooterView = new RecyclerFooterView();
            }
            mFooterView.setFooterClickListener(this);
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            if (isCardViewEnabled()) {
                setupCardView();
            }
        }
    }

    /**
     * After recreation, initLoader returns the existing loader without calling onCreateLoader.
     * attachListenerToItemLoader then points that loader's item callbacks at this fragment.
     */
    private void initializeLoader() {
        getLoaderManager().initLoader(RECYCLER_VIEW_LOADER_ID, null, this);
        attachListenerToItemLoader();
    }

    private void attachListenerToItemLoader() {
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            Loader loader = loaderManager.getLoader(RECYCLER_VIEW_LOADER_ID);
            // The instanceof test also rejects null, and it covers a loader of another type under
            // the same id.
            if (loader != null && loader instanceof ItemListLoader) {
                ItemListLoader itemListLoader = (ItemListLoader) loader;
                itemListLoader.setItemLoader(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFetchingData", mIsFetchingData);
    }

    /**
     * On Fragment created.
     */
    protected void onFragmentCreated() {
    }

    /**
     * Runs only when no loader with this id exists yet, so the item callback is set here for a new
     * loader.
     */
    @Override
    public Loader<List<RecyclableViewItem>> onCreateLoader(int id, Bundle bundle) {
        ItemListLoader loader = new ItemListLoader(getContext());
        loader.setItemLoader(this);
        return loader;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loader and its cached results when the fragment is destroyed, so a new
        // instance starts a fresh load.
        getLoaderManager().destroyLoader(RECYCLER_VIEW_LOADER_ID);
    }

    @Override
    public void onLoadFinished(Loader<List<RecyclableViewItem>> listLoader,
                               List<RecyclableViewItem> recyclableViewItems) {
        // Results can arrive after the fragment is detached. Touching views or resources then is
        // skipped.
        if (isAdded()) {
            LOGGER.LOGD("BaseItemRecyclableFragment", "onLoadFinished: " + (recyclableViewItems != null ? recyclableViewItems.size() : 0));
            // A non-empty list always shows the list. An empty list with mIsFetchingData false
            // also shows it, and setListShown hides the empty view. An empty list with the flag
            // true leaves the spinner running.
            if (!CollectionUtils.isEmpty(recyclableViewItems) || !mIsFetchingData) {
                setListShown(true);
            }
            // Replaces the adapter's whole item set rather than appending to it.
            mAdapter.setItems(recyclableViewItems);
            mAdapter.notifyDataSetChanged();
            onLoadFinished(recyclableViewItems);
            // Runs after the new items are in place, so the saved scroll position has rows to
            // return to.
            mRecyclerView.scrollToPreviousPosition();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<RecyclableViewItem>> listLoader) {

    }

    /**
     * Final, so every click goes through the position-to-item lookup before reaching the subclass
     * callback.
     */
    @Override
    final public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        onItemClicked(mAdapter.getItem(position), position);
    }

    /**
     * on retry button clicked
     */
    protected void onRetryButtonClicked() {
    }

    /**
     * on load finished
     *
     * @param recyclableViewItems items
     */
    protected void onLoadFinished(List<RecyclableViewItem> recyclableViewItems) {
    }

    protected void setListShown(boolean shown) {
        setListShown(shown, false);
    }

    /**
     * shown true hides the progress panel, stops its animation and shows the list container, the
     * RecyclerView and hides the empty view. false does the reverse but does not change the
     * RecyclerView or the empty view.
     */
    private void setListShown(boolean shown, boolean animate) {
        mListShown = shown;
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                // Cancels any fade still running, so it cannot play after this instant switch.
                mProgressContainer.clearAnimation();
                mListContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
            mProgressDrawable.stop();
            mListContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideEmptyView();
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
                mListContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mProgressDrawable.start();
            mListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * In retry mode only the button shows and the message is hidden. Otherwise only the message
     * shows. The message is reloaded from getEmptyText each time.
     */
    protected void showEmptyView(final boolean showRetryButton) {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(showRetryButton ? View.GONE : View.VISIBLE);
        mEmptyTextView.setText(getEmptyText());
        mRecyclerView.setVisibility(View.GONE);
        setRetryButtonShown(showRetryButton);
    }

    protected void setRetryButtonShown(boolean showRetryButton) {
        if (showRetryButton) {
            mRetryButton.setVisibility(View.VISIBLE);
        } else {
            mRetryButton.setVisibility(View.GONE);
        }
    }

    protected void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    public void refreshLoader() {
        refreshLoader(false);
    }

    /**
     * Does nothing while a load is running unless forced. A forced refresh notifies the adapter,
     * resets the scroll listener's paging state and resets the loader before loading again.
     */
    public void refreshLoader(final boolean forceRefresh) {
        if (!isItemListDataLoading() || forceRefresh) {
            if (forceRefresh) {
                mAdapter.notifyDataSetChanged();
                if (mScrollListener != null) {
                    mScrollListener.reset();
                }
            }
            // getItemListLoader needs the fragment attached, so the loader reset is skipped when
            // it is not.
            if (isAdded() && forceRefresh) {
                ItemListLoader loader = getItemListLoader();
                loader.resetItemListLoader();
            }
            loadResults();
        }
    }

    /**
     * forceLoad starts a load even when the loader already holds results. Without an attached
     * fragment or a matching loader it does nothing.
     */
    public void loadResults() {
        if (isAdded()) {
            ItemListLoader loader = getItemListLoader();
            if (loader != null) {
                loader.forceLoad();
            }
        }
    }

    protected int getListOrientation() {
        return VERTICAL;
    }

    @Override
    public List<RecyclableViewItem> deliverListItems(List<RecyclableViewItem> loadedTableItems) {
        return loadedTableItems;
    }

    public AbstractItemizedRecyclableAdapter getAdapter() {
        return mAdapter;
    }

    public StatefulRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Returns null when no loader has this id or the loader is not an ItemListLoader.
     */
    protected ItemListLoader getItemListLoader() {
        Object loader = getLoaderManager().getLoader(RECYCLER_VIEW_LOADER_ID);
        loader = loader != null && loader instanceof ItemListLoader ? loader : null;
        return (ItemListLoader) loader;
    }

    /**
     * Reports loading when the fragment is detached or has no loader, so refreshLoader(false) does
     * nothing in those states.
     */
    protected boolean isItemListDataLoading() {
        boolean isDataLoading = true;
        if (isAdded()) {
            ItemListLoader itemListLoader = getItemListLoader();
            if (itemListLoader != null) {
                isDataLoading = itemListLoader.isLoading();
            }
        }
        return isDataLoading;
    }

    /**
     * Load more data.
     */
    protected void loadMoreDataInternal() {
        // canLoadMoreData gates both triggers, the footer tap and the scroll listener's
        // onLoadMore.
        if (canLoadMoreData()) {
            loadMoreData();
        }
    }

    protected boolean canLoadMoreData() {
        return true;
    }

    /**
     * Load more data.
     */
    protected void loadMoreData() {
    }

    @Override
    public void onClickListFooterView(RecyclerFooterView loadMoreTableRowView) {
        loadMoreDataInternal();
    }

    /**
     * Uses the footer prepared in initializeAdapter, so it must run after onActivityCreated.
     */
    protected void addLoaderInFooterView() {
        mAdapter.addFooterView(mFooterView);
    }

    protected void removeLoaderInFooterView() {
        mAdapter.removeFooterView();
    }

    protected void onScrolled() {
    }

    private void setupCardView() {
        CardViewUtils.configureRecycleViewForCard(mRecyclerView, getActivity());
    }

    protected boolean isCardViewEnabled() {
        return false;
    }

    /**
     * Get the minimum number of items we should have to load more entries
     */
    protected int getMinItemsForLoadMore() {
        // Passed to the scroll listener as its visible threshold.
        return 5;  //by default load more if there are less than 5 items
    }

    protected int getRecyclerViewId() {
        return mRecyclerViewId;
    }

    /**
     * Implementation of Recycler scroll listener to fetch more data
     */
    private class InternalRecyclerViewScrollListener extends RecyclerViewScrollListener {

        /**
         * The layout manager goes to the base listener, which reads item positions from it.
         */
        public InternalRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            BaseItemRecyclableFragment.this.onScrolled();
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            loadMoreDataInternal();
        }

        @Override
        public int getVisibleThreshold() {
            return getMinItemsForLoadMore();
        }
    }

}
