package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import bolts.Continuation;
import bolts.Task;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Class that displays the list of items available from the specified data which is fetched
 * using the web service defined by the implementer.
 *
 * @param <T> the data type that corresponds to the one returned from the web service call
 *            and used for adding table items to the list. The table items contains the
 *            information of various UI view's that are added dynamically on the list.
 * @param <U> the list data type.
 */
public abstract class ItemListPullRefreshCompositeDataFragment<T, U> extends AbstractItemListPullRefreshFragment
        implements WebServiceDataListener<T> {

    /**
     * Paged list fragment with pull-to-refresh. Request code 1 is a full reload, 2 is pull to
     * refresh and 3 is load more. The worker holds the merged list and the PageInfo across
     * configuration changes.
     */
    protected PagedListRetainedFragment<T, U> mWorkFragment;
    private Handler mHandler;

    public ItemListPullRefreshCompositeDataFragment() {
        // Created on the thread that builds the fragment, usually the main thread.
        mHandler = new Handler();
    }

    /**
     * Retained fragment for {@link AbstractItemListPullRefreshFragment} that maintains the
     * {@link PageInfo} object and initiates the web service calls.
     *
     * @param <T> The web service call response data type
     * @param <U> The list data type
     */
    public static class PagedListRetainedFragment<T, U>
            extends BaseWebServiceFragment<T> {

        private List<U> mListData;
        private PageInfo mPageInfo;
        private boolean isDataExhausted;

        public List<U> getListData() {
            return mListData;
        }

        /**
         * Updates the instance variable containing the data used to construct the
         * list with the specified data.
         *
         * @param listData          the list data
         * @param shouldOverwriteData A boolean flag indicating whether the new data being
         *                          passed should replace the data in this variable or should
         *                          get appended to it.
         */
        public void updateListData(List<U> listData, boolean shouldOverwriteData) {
            // After this call the list is never null, even when an empty first page arrives.
            if (mListData == null) {
                mListData = new ArrayList<>();
            }
            if (listData != null && listData.size() > 0) {
                if (shouldOverwriteData) {
                    // Overwrite keeps the given list object itself, so later appends change the
                    // caller's list.
                    mListData = listData;
                } else {
                    mListData.addAll(listData);
                }
            }

            // Any empty or null page marks the data as exhausted, even on a refresh. A non-empty
            // page clears the flag.
            isDataExhausted = CollectionUtils.isEmpty(listData);
        }

        public void setPageInfo(PageInfo pageInfo) {
            mPageInfo = pageInfo;
        }

        public PageInfo getPageInfo() {
            return mPageInfo;
        }

        public void resetListData() {
            mListData = null;
        }

        public boolean isDataExhausted() {
            return isDataExhausted;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);

        // Hook that runs before the worker is looked up, so a subclass can prepare state it needs.
        beforeWorkerFragmentInitialized();

        FragmentManager fm = getFragmentManager();
        mWorkFragment = (PagedListRetainedFragment<T, U>)
                fm.findFragmentByTag(getWebServiceFragmentTag());

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (mWorkFragment == null) {
            mWorkFragment = createRetainedListFragment();
            // Allows state loss so adding the worker cannot throw when this runs after the state
            // has been saved.
            fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commitAllowingStateLoss();
        }

        mWorkFragment.setRequestCallback(this);
        // A worker kept across rotation may still be running a full reload, so the list stays
        // hidden until it finishes.
        if (mWorkFragment.isLoadingData()) {
            // 1: full reload
            if (mWorkFragment.getRequestCode() == RequestCodeConstants.LOAD_FIRST_TIME) {
                setListShown(false);
            }
        }
    }

    protected void beforeWorkerFragmentInitialized() {

    }

    /**
     * Factory method to create the instance of {@link ItemListPullRefreshCompositeDataFragment.PagedListRetainedFragment}
     * to be used for managing the web service call.
     */
    protected PagedListRetainedFragment<T, U> createRetainedListFragment() {
        return new PagedListRetainedFragment<T, U>();
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        // The loader can run before onFragmentActivityCreated has set the worker.
        if (mWorkFragment == null) {
            return null;
        }
        List<U> listData = mWorkFragment.getListData();
        List<TableItem> listItems = getItemsForListData(listData);
        return listItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartRequest(NetworkListener<T> callbackListener, int requestCode, String requestTag) {
        mIsFetchingData = true;

        mRequestCode = requestCode;
        // Any code other than 1, 2 or 3 falls back to the default page info.
        PageInfo pageInfo = getDefaultPageInfo();

        // Request codes: 1 = full reload, 2 = pull to refresh, 3 = load more
        if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
            // Refresh and more both build on the stored PageInfo, so updatePageInfo must have
            // filled it from an earlier response.
            pageInfo = PageInfo.refresh(mWorkFragment.getPageInfo());
        } else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
            startSpinnerInFooterView();
            pageInfo = PageInfo.more(mWorkFragment.getPageInfo());
        } else if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            setListShown(false);
            pageInfo = getDefaultPageInfo();
        }

        // Stored before the call so onRequestFinished and later requests see the page that was
        // asked for.
        mWorkFragment.setPageInfo(pageInfo);

        loadListData(pageInfo, callbackListener);
    }

    protected PageInfo getDefaultPageInfo() {
        return PageInfo.defaultPageInfo();
    }

    @Override
    public void onRequestFinished(final int requestCode, final String requestTag) {
        // The data is captured here, so the background mapping is unaffected if the worker's data
        // changes meanwhile.
        final T data = mWorkFragment.getData();
        // The continuation runs on the UI thread, since it touches views.
        Task.callInBackground(new Callable<List<U>>() {
            @Override
            public List<U> call() throws Exception {
                return getListItems(data);
            }
        }).continueWith(new Continuation<List<U>, Void>() {
            @Override
            public Void then(Task<List<U>> task) throws Exception {
                List<U> listData = task.getResult();
                // Only pull to refresh replaces the list. Full reload appends, which is why
                // forceRefresh resets the list first.
                boolean shouldOverwriteData = requestCode == RequestCodeConstants.PULL_REFRESH ? true : false;
                mWorkFragment.updateListData(listData, shouldOverwriteData);

                PageInfo pageInfo = mWorkFragment.getPageInfo();
                // PageInfo moves forward only when a non-empty page arrives, so a repeated
                // load-more asks for the same page.
                if (listData != null && listData.size() > 0) {
                    updatePageInfo(pageInfo);
                }

                int minItemsForLoadMore = getMinItemsForLoadMore();
                if (requestCode == RequestCodeConstants.LOAD_MORE) {
                    // A short page means no further page is expected. With the default of 10, a
                    // 7-item page removes the footer loader.
                    if (listData == null || listData.size() == 0 || listData.size() < minItemsForLoadMore) {
                        removeLoaderInFooterView();
                    }
                } else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
                    if (listData == null || listData.size() == 0) {
                        showEmptyView(true);
                        setListShown(true);
                    } else if (listData.size() < minItemsForLoadMore) {
                        removeLoaderInFooterView();
                    } else {
                        addLoaderInFooterView();
                    }
                }
                mIsFetchingData = false;
                onRequestFinished();
                refreshLoader(true);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    protected int getMinItemsForLoadMore() {
        return 10;
    }

    protected void onRequestFinished() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        mIsFetchingData = false;

        // Each failure ends only the indicator for that request type. Only a full reload shows the
        // retry button.
        if (requestCode == RequestCodeConstants.PULL_REFRESH) {
            onRefreshComplete();
        } else if (requestCode == RequestCodeConstants.LOAD_MORE) {
            stopSpinnerInFooterView();
        } else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            setRetryButtonShown(true);
            setListShownNoAnimation(true);
        }
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());
    }

    /**
     * Hides the list and restarts the loader.
     */
    public void refreshDataSet() {
        setListShown(false);
        refreshLoader();
    }

    @Override
    protected void onRetryButtonClicked() {
        // Retry uses the worker's default request code.
        mWorkFragment.startRequest();
    }

    @Override
    public void pullNewData() {
        mWorkFragment.startRequest(RequestCodeConstants.PULL_REFRESH);
    }

    @Override
    protected void loadMoreData() {
        mWorkFragment.startRequest(RequestCodeConstants.LOAD_MORE);
    }

    public void forceRefresh() {
        setListShown(false);
        // Cleared first, because a full reload appends to the existing list.
        mWorkFragment.resetListData();
        mWorkFragment.startRequest(RequestCodeConstants.LOAD_FIRST_TIME);
    }

    /**
     * A callback to the implementation to start network request for fetching data to be
     * represented in the list.
     *
     * @param pageInfo contains information about the type of pagination for the data set returned
     *                 from the web service call
     * @param callbackListener callback holder for the response returned from the web service call
     */
    protected abstract void loadListData(PageInfo pageInfo, NetworkListener<T> callbackListener);

    /**
     * Returns the list of TableItems for the specified data.
     *
     * @param listData the data argument used for populating the list
     * @return the list of table items which are displayed as rows in the list/grid
     */
    protected abstract List<TableItem> getItemsForListData(List<U> listData);

    /**
     * Updates the page info object with the latest copy of the pagination information returned
     * by the web service call.
     *
     * @param pageInfo pagination object to be updated
     */
    protected abstract void updatePageInfo(PageInfo pageInfo);

    /**
     * Returns the tag of the retained fragment that takes care
     * of the web service call.
     *
     * @return the String tag associated with the fragment in the
     * FragmentManager class
     */
    protected abstract String getWebServiceFragmentTag();

    /**
     * Returns the data to be used for displaying the items in the list
     *
     * @param listItems the data fetched from the web service call
     * @return the list containing the data to be displayed
     */
    protected abstract List<U> getListItems(T listItems);

    /**
     * A callback to notify that an item in the adapter at the specified position
     * was clicked.
     *
     * @param item     the item object of the adapter clicked
     * @param position the position of the item in the list
     */
    @Override
    protected abstract void onItemClicked(TableItem item, int position);
}
