/*
 * Drives a paged, pull-to-refresh recyclable list whose web service returns a List<T> directly,
 * storing the rows in the package's PagedListRetainedFragment, which is found or added by tag.
 * Setup reuses or creates the helper, registers this fragment as its callback and restores the
 * loading, data or empty state. User actions ask the helper to start a request with a code. The
 * helper then calls onStartRequest, which stores the page info and calls loadListData, followed by
 * onRequestFinished or onRequestFailed, which merge the rows, advance the page info and redraw.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

public abstract class ItemRecyclerPullRefreshFragment<T> extends AbstractItemPullRefreshRecyclableFragment implements
	WebServiceDataListener<List<T>> {

	/**
	 * Null until onFragmentActivityCreated runs. Only loadListItemsInBackground checks it for
	 * null; the request and button methods use it directly.
	 */
	protected PagedListRetainedFragment<T> mWorkFragment;

	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		//before fragments are initialized, run this block
		beforeWorkerFragmentInitialized();

		FragmentManager fm = getFragmentManager();
		mWorkFragment = (PagedListRetainedFragment<T>) fm.findFragmentByTag(getWebServiceFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = createRetainedListFragment();
			fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commitAllowingStateLoss();
		}
		mWorkFragment.setRequestCallback(this);
		// A first load still running keeps the list hidden. Otherwise the fetch flag is copied
		// back, and the stored rows are redrawn, or, with none, the list is hidden and the empty
		// view is shown.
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
	
	/**
	 * Hook that runs after the parent's activity-created step and before the helper is looked up;
	 * it is empty by default.
	 */
	protected void beforeWorkerFragmentInitialized(){

	}

	protected PagedListRetainedFragment<T> createRetainedListFragment() {
		return new PagedListRetainedFragment<>();
	}

	protected abstract String getWebServiceFragmentTag();

	protected abstract void onItemClicked(TableItem item, int position);

	protected abstract void updatePageInfo(PageInfo pageInfo);

	@Override
	public List<RecyclableViewItem> loadListItemsInBackground() {
		return (mWorkFragment == null) ? null : getItemsForListData(mWorkFragment.getListData());
	}

	protected abstract List<RecyclableViewItem> getItemsForListData(List<T> listData);

    @Override
    public void onStartRequest(NetworkListener<List<T>> callbackListener, int requestCode, String requestTag) {
        mIsFetchingData = true;
        mRequestCode = requestCode;

		// further pages
		PageInfo pageInfo = PageInfo.defaultPageInfo();
		// Only the first-load case uses the overridable getDefaultPageInfo. A code other than
		// these three keeps PageInfo.defaultPageInfo().
		if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
			pageInfo = PageInfo.refresh(mWorkFragment.getPageInfo());
		}
		else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
			addLoaderInFooterView();
			pageInfo = PageInfo.more(mWorkFragment.getPageInfo());
		}
		// first time
		else if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
			setListShown(false);
			pageInfo = getDefaultPageInfo();
		}

		// Stored so that updatePageInfo after this request, and a later refresh or load more, work
		// from it.
		mWorkFragment.setPageInfo(pageInfo);

		// call the webservice according to page info
		loadListData(pageInfo, callbackListener);
    }
	
	protected PageInfo getDefaultPageInfo(){
		return PageInfo.defaultPageInfo();
	}

    protected abstract void loadListData(PageInfo pageInfo, NetworkListener<List<T>> callbackListener);

	@Override
    public void onRequestFinished(int requestCode, String requestTag) {
        mIsFetchingData = false;
		mListShown = true;
		
		//get and process data
		List<T> newData = mWorkFragment.getData();
		// The footer loader is removed on every finish, whatever the request code.
		removeLoaderInFooterView();

        boolean shouldOverwriteData = (requestCode == RequestCodeConstants.PULL_REFRESH);
		
		if (CollectionUtils.isEmpty(newData)) {
			// An empty page calls showEmptyView(false) for every request code, before the rows are
			// merged.
			showEmptyView(false);
		}

        // Pull refresh replaces the stored rows and the other codes append them. An empty or null
        // refresh leaves the stored list empty or null.
        mWorkFragment.updateListData(newData, shouldOverwriteData);
		// Page info advances only when rows arrived.
		if (!CollectionUtils.isEmpty(newData)) {
			PageInfo pageInfo = mWorkFragment.getPageInfo();
			updatePageInfo(pageInfo);
		}

		this.onRequestFinished();

		// First load and pull refresh notify the adapter and call refreshLoader(true); load more
		// only calls refreshLoader().
		if (requestCode == RequestCodeConstants.PULL_REFRESH || requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
			mAdapter.notifyDataSetChanged();
			refreshLoader(true);
		}
		else {
			refreshLoader();
		}
    }

	@Override
	protected int getMinItemsForLoadMore() {
		// Fixed at 10 for any subclass that doesn't override it.
		return 10;
	}

	protected void onRequestFinished(){};

	@Override
	public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
		mIsFetchingData = false;

		// Each code undoes its own indicator: the refresh spinner, the footer loader, or the
		// hidden first-load list, which is shown with a retry button. A toast with the error
		// message follows in every case.
		if (requestCode == RequestCodeConstants.PULL_REFRESH) {
			onRefreshComplete();
		}
		else if (requestCode == RequestCodeConstants.LOAD_MORE) {
			removeLoaderInFooterView();
		}
		else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
			setRetryButtonShown(true);
			setListShown(true);
		}

		// show error message in toast
		String message = VolleyUtils.getMessage(error);
		ViewUtils.showErrorInToast(message, getActivity());
	}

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

	/**
	 * Clears the stored rows first, so the first load that follows builds a new list instead of
	 * appending to the old one.
	 */
	public void forceRefresh() {
		setListShown(false);
		mWorkFragment.resetListData();
		mWorkFragment.startRequest(RequestCodeConstants.LOAD_FIRST_TIME);
	}
}
