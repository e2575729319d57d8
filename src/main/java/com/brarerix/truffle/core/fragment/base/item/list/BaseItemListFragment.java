/*
 * Runs a paged list screen in which an ItemListLoader under loader id 0 fills an
 * ItemizedArrayAdapter while a progress panel, an empty view with a retry button, and a footer
 * spinner show the loading state. onCreateView restores the saved scroll and footer flags and
 * binds the views. onActivityCreated then installs the footer and adapter and starts or reattaches
 * the loader. onLoadFinished pushes the results into the adapter and swaps the progress panel for
 * the list. Scrolling near the end while the footer is attached calls the loadMoreData hook.
 * Subclasses supply loadListItemsInBackground and onItemClicked and may override the layout, empty
 * text, card mode and paging hooks.
 */
package com.brarerix.truffle.core.fragment.base.item.list;

import android.database.DataSetObserver;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.ItemListLoader;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.fragment.base.BaseListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CardViewUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public abstract class BaseItemListFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<List<TableItem>>,
        AbsListView.OnScrollListener,
        ItemListLoader.ItemLoaderCallbacks<TableItem>,
        ListFooterView.OnClickListener {
    // Mutable Fields
    //--------------------------------------------------------------------------------------------

    protected ItemizedArrayAdapter mListAdapter;

    /**
     * Saved first visible row and its top offset; -1 means there is nothing to restore, and
     * onLoadFinished then leaves the scroll alone.
     */
    protected int mListViewStatePosition;
    protected int mListViewStateTop;

    private ListFooterView mFooterView;

    // UI Elements
    //--------------------------------------------------------------------------------------------
    private ViewStub mStaticHeader;
    /**
     * Stubs for optional fixed header and footer layouts, inflated on demand by
     * inflateStaticHeader and inflateStaticFooter.
     */
    private ViewStub mStaticFooter;

    // true if a fetch is still going on
    protected boolean mIsFetchingData = false;
    // Container for the message and retry button
    private View mEmptyView;
    // Textview to display the loading message
    private TextView mLoadingMessageTextView;
    // The main container for the progress indicator.
    private View mProgressContainer;
    // View container for the listview
    private View mListContainer;
    protected ViewGroup mRootView;
    // Progress Drawable.
    private AnimationDrawable mProgressDrawable;
    // Imageview where the progress drawable will be assigned.
    private ImageView mProgressImageView;
    // Emptyview retry button.
    private Button mRetryButton;
    // Textview to display the empty list message
    private TextView mEmptyTextView;
    /**
     * Starts true so the first setListShown(false) in onActivityCreated really switches to the
     * progress panel instead of returning early.
     */
    private boolean mListShown = true;
    /**
     * Tracks whether the paging footer is attached; it is saved across recreation and gates paging
     * in onScroll.
     */
    private boolean mIsFooterViewAdded = false;

    private ListView mListView;

    /**
     * Previous first visible row, its top and its height, kept between onScroll calls so
     * notifyCallback can turn row changes into pixel distances summed in scrollPosition.
     */
    private int lastFirstVisibleItem;
    private int lastTop;
    private int lastHeight;
    private int scrollPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * Initialize an {@link ItemizedArrayAdapter} and set it as the list adapter of this fragment
     */
    protected void initializeItemizedArrayAdapter(int textViewResourceId) {
        if (mListAdapter == null) {
            mListAdapter = new ItemizedArrayAdapter(getActivity(), textViewResourceId);
        }
        setListAdapter(mListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // recall previous list view state, if it exists
        if (savedInstanceState != null) {
            // Values written by onSaveInstanceState under the same keys; missing keys fall back to
            // -1 and 0, so nothing is restored.
            mListViewStatePosition = savedInstanceState.getInt("position", -1);
            mListViewStateTop = savedInstanceState.getInt("top", 0);
            mIsFetchingData = savedInstanceState.getBoolean("isFetchingData", false);
            mIsFooterViewAdded = savedInstanceState.getBoolean("isFooterAdded", false);
        } else {
            mListViewStatePosition = -1;
            mListViewStateTop = 0;
            // mIsFooterViewAdded is not reset here, so a fresh view keeps the current value of the
            // field.
            mIsFetchingData = false;
        }

        mRootView = (ViewGroup) inflater.inflate(getContentViewResId(), parent, false);

        mStaticHeader = (ViewStub) mRootView.findViewById(R.id.header);
        mStaticFooter = (ViewStub) mRootView.findViewById(R.id.footer);
        mListContainer = mRootView.findViewById(R.id.list_container);
        // The ListView is looked up inside the list container, and getListView is overridden to
        // return this field.
        mListView = (ListView) mListContainer.findViewById(android.R.id.list);

        configureListView();

        mEmptyView = mRootView.findViewById(android.R.id.empty);
        // The empty layout is inflated into the android.R.id.empty container, so the text and
        // retry button lookups below search that container.
        inflater.inflate(R.layout.empty_view, (ViewGroup) mEmptyView, true);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.emptyText);

        mRetryButton = (Button) mEmptyView.findViewById(R.id.retryButton);
        mRetryButton.setOnClickListener(v -> {
            // The progress panel is shown before the reload starts, and the DataSetObserver or
            // onLoadFinished switches back to the list.
            setListShown(false);
            onRetryButtonClicked();
        });

        mProgressContainer = ViewUtils.getView(R.id.progress_container, mRootView);
        mProgressImageView = ViewUtils.getImageView(R.id.progress_bar, mProgressContainer);
        // Assumes the progress image holds an AnimationDrawable; setListShown starts and stops it
        // with the panel.
        mProgressDrawable = (AnimationDrawable) mProgressImageView.getDrawable();

        mLoadingMessageTextView = ViewUtils.getTextView(R.id.loading_message_textview,
                mProgressContainer);

        return mRootView;
    }

    protected void configureListView() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv = getListView();
        // The fragment itself receives scroll events, which drive notifyCallback and the load-more
        // check.
        lv.setOnScrollListener(this);

        lv.setEmptyView(mEmptyView);
        mEmptyTextView.setText(getEmptyText());
    }

    /**
     * @return layout resource id of the root view of this fragment
     */
    protected int getContentViewResId() {
        return R.layout.plainlist;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the progress panel until the first load delivers rows.
        setListShownNoAnimation(false);

        setupListAdapterAndInitiateLoader();
    }

    private void setupListAdapterAndInitiateLoader() {
        if (mFooterView == null) {
            mFooterView = new ListFooterView(getActivity());
        }
        // ListView before API 19 throws if a footer is added after setAdapter, so the footer goes
        // in first and is removed again below when restored state says none was showing.
        getListView().addFooterView(mFooterView);
        mFooterView.setFooterClickListener(this);

        initializeItemizedArrayAdapter(0);

        if (!mIsFooterViewAdded) {
            removeLoaderInFooterView();
        } else {
            // When the footer was showing before recreation, it stays and its spinner restarts.
            startSpinnerInFooterView();
        }

        // One-shot observer: the first change that leaves the adapter non-empty reveals the list
        // and then unregisters itself, so later empty updates do not hide it again.
        mListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (mListAdapter.getCount() > 0) {
                    setListShown(true);
                    mListAdapter.unregisterDataSetObserver(this);
                }
            }
        });


        if (isCardViewEnabled()) {
            setupCardView();
        }

        // initLoader reuses an existing loader with id 0 without calling onCreateLoader, so the
        // next call points that loader's item callbacks at this new fragment instance.
        getLoaderManager().initLoader(0, null, this);
        // Setup loader if it was recreated.
        attachListenerToItemLoader();
    }

    private void attachListenerToItemLoader() {
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            Loader<Object> itemListLoader = loaderManager.getLoader(0);
            if (itemListLoader != null && itemListLoader instanceof ItemListLoader) {
                ItemListLoader itemLoader = (ItemListLoader) itemListLoader;
                itemLoader.setItemLoader(this);
            }
        }
    }

    private void setupCardView() {
        // The adapter is switched to cards before the list is configured, and configureCardView
        // lets subclasses adjust afterwards.
        mListAdapter.setCardEnabled(true);
        CardViewUtils.configureListForCard(getListView(), getActivity());
        configureCardView();
    }

    /**
     * Do any card view specific configuration, like setting margins etc.
     */
    protected void configureCardView() {

    }

    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (isAdded()) {
            // The top of the first visible child is the pixel offset passed back to
            // setSelectionFromTop after recreation; it is 0 when no child exists.
            View listView = getListView().getChildAt(0);
            int top = listView != null ? listView.getTop() : 0;
            outState.putInt("position", getListView().getFirstVisiblePosition());
            outState.putInt("top", top);
            outState.putBoolean("isFetchingData", mIsFetchingData);
            outState.putBoolean("isFooterAdded", mIsFooterViewAdded);
        }
    }

    // callback intefaces for receiving scroll event
    //--------------------------------------------------------------------------------------------
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        notifyCallback(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        // Paging runs only when the adapter has rows and the footer is attached, but the scroll
        // tracking above runs on every event.
        if (mListAdapter == null || mListAdapter.getCount() == 0 || !mIsFooterViewAdded) {
            return;
        }

        if (shouldLoadMoreData(firstVisibleItem, visibleItemCount, totalItemCount)) {
            loadMoreDataInternal();
        }
    }

    protected final boolean shouldLoadMoreData(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first=8, visible=5, total=14 gives 13 >= 13, which is true, so the load
        // triggers when the last visible row reaches the second-to-last entry. It never triggers
        // during a fetch, while the loader is busy, or when nothing is visible.
        return !mIsFetchingData && !isItemListDataLoading() && visibleItemCount != 0 && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1);
    }

    private void notifyCallback(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final ListView lw = mListView;

        if (lw.getChildAt(0) != null) {
            View v = lw.getChildAt(0);
            int listTopMargin = v.getTop();
            int h = v.getHeight();

            int scrollY = 0;

            // Same first row: the distance is how far its top moved, e.g. lastTop -10 to top -30
            // gives 20.
            if (lastFirstVisibleItem == firstVisibleItem) {
                scrollY = lastTop - listTopMargin;
            } else if (firstVisibleItem > lastFirstVisibleItem) {
                // Moving down: the rest of the old first row plus the rows skipped, each estimated
                // at the current row height, plus the new row's hidden part. For example,
                // lastFirst 2, lastTop -40, lastHeight 100 to first 4, top -20, h 100 gives
                // 100-40+20+100=180.
                scrollY = lastHeight + lastTop - listTopMargin + (firstVisibleItem - lastFirstVisibleItem - 1) * h;
            } else if (firstVisibleItem < lastFirstVisibleItem) {
                // Moving up mirrors that and gives a negative value; going from first 4, top -20
                // back to first 2, top -40, h 100 gives -20-60-100=-180.
                scrollY = lastTop - (listTopMargin + h) - (lastFirstVisibleItem - firstVisibleItem - 1) * h;
            }

            scrollPosition += scrollY;

            lastFirstVisibleItem = firstVisibleItem;
            lastTop = listTopMargin;
            lastHeight = v.getHeight();
        }
    }

    // callback interfaces for item loader
    //--------------------------------------------------------------------------------------------

    @Override
    public abstract List<TableItem> loadListItemsInBackground();

    @Override
    public List<TableItem> deliverListItems(List<TableItem> loadedTableItems) {
        return loadedTableItems;
    }

    public void refreshLoader() {
        refreshLoader(false);
    }

    public void refreshLoader(boolean force) {
        if (!isItemListDataLoading() || force) {
            if (force) {
                // With force the adapter is told to redraw and the loader is reset before
                // reloading; without force a reload happens only when no load is in progress.
                mListAdapter.notifyDataSetChanged();
            }

            if (isAdded() && force) {
                final ItemListLoader itemListLoader = getItemListLoader();
                // getItemListLoader returns null unless loader 0 is an ItemListLoader, so this
                // step relies on onActivityCreated having created it.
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

    /**
     * initiate loading more data.
     */
    private void loadMoreDataInternal() {
        // canLoadMoreData and loadMoreData are both hooks that default to true and to doing
        // nothing, so paging does nothing until a subclass overrides loadMoreData.
        if (canLoadMoreData()) {
            loadMoreData();
        }
    }

    /**
     * @return true if more data can be loaded or false otherwise.
     */
    protected boolean canLoadMoreData() {
        return true;
    }

    /**
     * called from loadMoreDataInternal to load more data
     */
    protected void loadMoreData() {

    }

    protected abstract void onItemClicked(TableItem item, int index);

    @Override
    public ItemizedArrayAdapter getListAdapter() {
        return mListAdapter;
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        if (isCardViewEnabled()) {
            // With card view on, the clicked position is taken as one past the adapter index, so
            // position 3 reads adapter item 2.
            position--;
        }

        final TableItem clickedItem = getListAdapter().getItem(position);
        // A null item, such as one returned for a row the adapter does not hold, is ignored.
        if (clickedItem != null) {
            onItemClicked(clickedItem, position);
        }
    }

    @Override
    public Loader<List<TableItem>> onCreateLoader(int id, Bundle args) {
        ItemListLoader itemListLoader = new ItemListLoader(getContext());
        itemListLoader.setItemLoader(this);
        return itemListLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<TableItem>> loader, List<TableItem> data) {
        if (isAdded()) {
            // scroll position must be stored before calling this so that it can be used to determine the point to
            // which the list should scroll to
            mListAdapter.setNotifyOnChange(false);

            LOGGER.LOGD("onLoadFinished: %s ", data != null ? data.size() : 0);
            // The progress panel is swapped for the list when rows arrived, or when no fetch is
            // pending, so an empty result without a fetch shows the empty view instead of
            // spinning.
            if ((data != null && data.size() > 0) || !mIsFetchingData) {
                setListShown(true);
            }

            mListAdapter.setData(data);
            // reset the scroll position to the saved position
            if (mListViewStatePosition != -1) {
                // The saved scroll is applied on every load until resetListInfo sets the position
                // back to -1.
                getListView().setSelectionFromTop(mListViewStatePosition, mListViewStateTop);
            }

            // Automatic notification was turned off above, so this single call reports both the
            // new data and the restored scroll.
            mListAdapter.notifyDataSetChanged();
            onLoaderFinished(data);
        }
    }

    /**
     * override this to handle anything else that you may want to do after the list items are loaded
     *
     * @param data the loaded items
     */
    protected void onLoaderFinished(List<TableItem> data) {

    }

    @Override
    public void onLoaderReset(Loader<List<TableItem>> loader) {
        // Clears rows when the loader is reset so the adapter keeps no data from a discarded
        // loader.
        mListAdapter.setData(null);
    }

    protected ItemListLoader getItemListLoader() {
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
        // Reports busy when detached or when no loader exists, which blocks non-forced refreshes
        // and load-more checks.
        return true;
    }

    /**
     * Call before loading a new data set so the old scroll position is not applied to it and a
     * pending fetch no longer keeps the spinner up.
     */
    protected void resetListInfo() {
        mListViewStatePosition = -1;
        mListViewStateTop = 0;
        mIsFetchingData = false;
    }

    // UI Callbacks
    //--------------------------------------------------------------------------------------------
    protected void onRetryButtonClicked() {
        refreshLoader(true);
    }

    @Override
    public void onClickListFooterView(ListFooterView footerView) {
        loadMoreDataInternal();
    }

    // Helper Methods
    //--------------------------------------------------------------------------------------------

    protected void addLoaderInFooterView() {
        // The flag guard stops the same footer view from being added to the list twice.
        if (!mIsFooterViewAdded) {
            if (mFooterView == null) {
                mFooterView = new ListFooterView(getActivity());
            }
            mFooterView.setFooterClickListener(this);
            getListView().addFooterView(mFooterView);
            mIsFooterViewAdded = true;
        }
    }

    protected void startSpinnerInFooterView() {
        if (mFooterView != null) {
            mFooterView.startSpinner();
        }
    }

    protected void removeLoaderInFooterView() {
        if (mFooterView != null) {
            try {
                // Failures while removing are only logged, and the flag is cleared either way so
                // paging stops.
                getListView().removeFooterView(mFooterView);
            } catch (Exception e) {
                LOGGER.LOGE(e.getMessage());
            }
        }
        mIsFooterViewAdded = false;
    }

    protected void stopSpinnerInFooterView() {
        if (mFooterView != null) {
            mFooterView.stopSpinner();
        }
    }

    @Override
    public void setListShown(boolean shown) {
        setListShown(shown, false);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        // Both public variants pass false, so switching between list and progress panel is never
        // animated.
        setListShown(shown, false);
    }

    /**
     * Control whether the list is being displayed.  You can make it not
     * displayed if you are waiting for the initial data to show in it.  During
     * this time an indeterminant progress indicator will be shown instead.
     *
     * @param shown  If true, the list view is shown; if false, the progress
     *               indicator.  The initial value is true.
     * @param animate If true, an animation will be used to transition to the
     *                new state.
     */
    private void setListShown(boolean shown, boolean animate) {
        // Repeated calls with the same state return here without touching views or calling
        // onListDataShown.
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                mProgressContainer.clearAnimation();
                mListContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
            mProgressDrawable.stop();
            mListContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                mProgressContainer.clearAnimation();
                mListContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mProgressDrawable.start();
            mListContainer.setVisibility(View.GONE);
        }
        // Subclasses are told about each real change in state, after the visibility has been
        // switched.
        onListDataShown(mListShown);
    }
    
    protected void onListDataShown(boolean shown) {
    	
    }

    protected void showEmptyView(boolean shouldShowRetryButton) {
        // Only makes the empty view and retry button visible; it does not hide the list or the
        // progress panel.
        mEmptyView.setVisibility(View.VISIBLE);
        if (shouldShowRetryButton) {
            mRetryButton.setVisibility(View.VISIBLE);
        } else {
            mRetryButton.setVisibility(View.GONE);
        }
    }

    protected void setRetryButtonShown(boolean shown) {
        if (shown) {
            mRetryButton.setVisibility(View.VISIBLE);
        } else {
            mRetryButton.setVisibility(View.GONE);
        }
    }

    protected void inflateStaticHeader(int layoutId) {
        mStaticHeader.setLayoutResource(layoutId);
        // A ViewStub can be inflated only once, so each stub accepts only one call.
        mStaticHeader.inflate();
    }

    protected void inflateStaticFooter(int layoutId) {
        mStaticFooter.setLayoutResource(layoutId);
        mStaticFooter.inflate();
    }

    protected View getInflatedHeader() {
        // After inflation the stub is replaced, and with no inflatedId set on the stub the new
        // view keeps the stub's id, which this lookup uses.
        return mRootView.findViewById(R.id.header);
    }

    protected View getInflatedFooter() {
        return mRootView.findViewById(R.id.footer);
    }

    @Override
    protected void adjustUIForActionBarOverlay() {
    }

    @Override
    public void onDestroyView() {
        // Reset so that on a recreated view setListShown(false) returns early, and only a later
        // setListShown(true) changes visibility.
        mListShown = false;
        setListAdapter(null);
        super.onDestroyView();
    }

    protected boolean isListShown() {
        return mListShown;
    }

    public void clearList() {
        // Empties the adapter without touching the loader, so the next delivered load refills it.
        mListAdapter.setData(null);
    }

    /**
     * Override this to only enable card view if a few conditions are met.
     *
     * @return true if the list should be shown as cards
     */
    protected boolean isCardViewEnabled() {
        // Read in setupListAdapterAndInitiateLoader and onListItemClick, so an override must
        // return the same answer for both.
        return false;
    }
}
