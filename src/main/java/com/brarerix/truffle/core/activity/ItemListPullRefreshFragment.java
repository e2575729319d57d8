/*
 * Drives a paged list screen whose rows come from a web service, keeping the fetched rows in a
 * separate PagedListRetainedFragment that is found or added by tag so the rows outlive this
 * fragment's own view. At activity creation the helper is reused or created and given this
 * fragment as its request callback. The retry button, pull-to-refresh and load-more each ask the
 * helper to start a request with a request code. The helper then calls onStartRequest, which picks
 * page info and calls loadListData, and later onRequestFinished or onRequestFailed, which merge
 * the rows into the helper and redraw. Subclasses turn the stored data into TableItem rows in
 * loadListItemsInBackground.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

public abstract class ItemListPullRefreshFragment<T> extends AbstractItemListPullRefreshFragment implements
		WebServiceDataListener<List<T>> {

	/**
	 * Null until onFragmentActivityCreated runs. Only loadListItemsInBackground checks it for
	 * null; the request and button methods dereference it directly.
	 */
	protected PagedListRetainedFragment<T> mWorkFragment;

	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();
		// Looking the helper up by tag first means a recreated fragment picks up the rows and
		// loading state already held by the existing helper instead of starting empty.
		mWorkFragment = (PagedListRetainedFragment<T>) fm.findFragmentByTag(getWebServiceFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = createRetainedListFragment();
			fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commitAllowingStateLoss();
		}
		// Set on every creation so that onStartRequest and the result callbacks reach this
		// instance.
		mWorkFragment.setRequestCallback(this);
		// A first load still running keeps the list hidden. Otherwise the fetching flag is copied
		// back, and the stored rows are redrawn, or the empty view is shown when there are none.
		if (mWorkFragment.isLoadingData() && (mWorkFragment.getRequestCode() == RequestCodeConstants.LOAD_FIRST_TIME)) {
			setListShown(false);
		} else {
			mIsFetchingData = mWorkFragment.isLoadingData();

			// show adapter if data is available
			if (!CollectionUtils.isEmpty(mWorkFragment.getListData())) {
				refreshLoader();
			}
			// else show empty view
			else {
				setListShown(false);
				showEmptyView(true);
			}
		}
	}

	protected PagedListRetainedFragment<T> createRetainedListFragment() {
		return new PagedListRetainedFragment<T>();
	}

	@Override
	protected abstract void onItemClicked(TableItem item, int position);

	protected abstract void updatePageInfo();

	protected abstract String getWebServiceFragmentTag();

	@Override
	public List<TableItem> loadListItemsInBackground() {
		// Converts whatever rows the helper holds. These may be null before any load finishes, or
		// after a pull refresh that returned null.
		return (mWorkFragment == null) ? null : getItemsForListData(mWorkFragment.getListData());
	}

	protected abstract List<TableItem> getItemsForListData(List<T> listData);

    @Override
    public void onStartRequest(NetworkListener<List<T>> callbackListener, int requestCode, String requestTag) {
        mIsFetchingData = true;
        mRequestCode = requestCode;

		// further pages
		PageInfo pageInfo = PageInfo.defaultPageInfo();
		// Pull refresh and load more derive their page info from the helper's current one. First
		// load, and any other code, use the default page info.
		if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
			pageInfo = PageInfo.refresh(mWorkFragment.getPageInfo());
		}
		else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
			startSpinnerInFooterView();
			pageInfo = PageInfo.more(mWorkFragment.getPageInfo());
		}
		// first time
		else if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
			setListShown(false);
			pageInfo = PageInfo.defaultPageInfo();
		}

		// call the webservice according to page info
		loadListData(pageInfo, callbackListener);
    }

    protected abstract void loadListData(PageInfo pageInfo, NetworkListener<List<T>> callbackListener);

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        List<T> newData = mWorkFragment.getData();

        // Pull refresh replaces the stored rows and the other codes append them; see
        // PagedListRetainedFragment.updateListData for what a null or empty page does.
        mWorkFragment.updateListData(newData, (requestCode == RequestCodeConstants.PULL_REFRESH));

        if ((newData != null && newData.size() > 0)) {
            updatePageInfo();
        }

        // Load more finished
        if (requestCode == RequestCodeConstants.LOAD_MORE) {
            // reached end, remove loader view
            if (newData == null || newData.size() == 0 || newData.size() < 10) {
                // Ten rows is the page-size threshold. A load-more page of 7 rows counts as the
                // last page, so the footer loader is removed. A first page needs 10 or more rows
                // for the loader to be added.
                removeLoaderInFooterView();
            }
        }
        else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            // initial page load finished
            if (newData != null && newData.size() != 0 && newData.size() >= 10) {
                addLoaderInFooterView();
            } else {
                removeLoaderInFooterView();
            }
        }
        mIsFetchingData = false;

        // update view
        if (requestCode == RequestCodeConstants.PULL_REFRESH) {
            // After a pull refresh the adapter is told its data changed and refreshLoader is
            // called with true; the other codes only call refreshLoader().
            mListAdapter.notifyDataSetChanged();
            refreshLoader(true);
        } else {
            refreshLoader();
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        // Each request code undoes its own loading indicator: the refresh spinner, the footer
        // spinner, or the hidden first-load list, which is shown again with a retry button. Every
        // failure then shows the error message in a toast.
        mIsFetchingData = false;

        if (requestCode == RequestCodeConstants.PULL_REFRESH) {
            onRefreshComplete();
        } else if (requestCode == RequestCodeConstants.LOAD_MORE) {
            stopSpinnerInFooterView();
        } else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            setRetryButtonShown(true);
            setListShownNoAnimation(true);
        }

        // show error message in toast
        String message = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(message, getActivity());
    }

	/**
	 * Hides the list and reloads through refreshLoader without asking the helper for a new
	 * request.
	 */
	public void refreshDataSet() {
		setListShown(false);
		refreshLoader();
	}

	@Override
	protected void onRetryButtonClicked() {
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
}
