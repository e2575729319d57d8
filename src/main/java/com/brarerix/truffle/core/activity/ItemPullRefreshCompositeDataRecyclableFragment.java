/*
 * Drives a paged, pull-to-refresh recyclable list in which the subclass splits each web service
 * response of type T into list rows of type U. A nested PagedListRetainedFragment, reused or added
 * by tag, accumulates the rows, the current PageInfo and whether the last page came back empty.
 * This fragment is registered as its request callback. Requests flow from retry, pull refresh,
 * load more or forceRefresh into the helper, back into onStartRequest, which stores the page info
 * and calls loadListData, and finally into onRequestFinished or onRequestFailed. Load more stops
 * once the helper reports the data as exhausted.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemPullRefreshCompositeDataRecyclableFragment<T, U> extends
	AbstractItemPullRefreshRecyclableFragment implements WebServiceDataListener<T> {
	/**
	 * This refers to the nested two-parameter class below, not the package's top-level
	 * PagedListRetainedFragment.
	 */
	protected PagedListRetainedFragment<T, U> mWorkFragment;

	@Override
	public void onFragmentActivityCreated(Bundle savedInstanceState) {
		super.onFragmentActivityCreated(savedInstanceState);
		//before fragments are initialized, run this block
		beforeWorkerFragmentInitialized();

		FragmentManager fm = getFragmentManager();
		mWorkFragment = (PagedListRetainedFragment<T, U>) fm.findFragmentByTag(getWebServiceFragmentTag());
		if (mWorkFragment == null) {
			mWorkFragment = createRetainedListFragment();
			fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commitAllowingStateLoss();
		}
		mWorkFragment.setRequestCallback(this);
		// There are three restored states. Stored rows are redrawn. A non-null but empty list with
		// no load running means a load ended with no rows, so the empty view shows. A null list,
		// or an empty one while loading, hides both the list and the empty view.
		if (mWorkFragment.isLoadingData() && (mWorkFragment.getRequestCode() == RequestCodeConstants.LOAD_FIRST_TIME)) {
			setListShown(false);
		} else {
			mIsFetchingData = mWorkFragment.isLoadingData();

			// show adapter if data is available
			if (!CollectionUtils.isEmpty(mWorkFragment.getListData())) {
				refreshLoader();
			} else if (mWorkFragment.getListData() != null && !mWorkFragment.isLoadingData()) {
				// the first load already finished with no rows, so show the empty view
				setListShown(true);
				showEmptyView(true);
			} else {
				setListShown(false);
				hideEmptyView();
			}
		}
	}
	
	/**
	 * Hook that runs after the parent's activity-created step and before the helper is looked up;
	 * it is empty by default.
	 */
	protected void beforeWorkerFragmentInitialized(){

	}

	protected PagedListRetainedFragment<T, U> createRetainedListFragment() {
		return new PagedListRetainedFragment<>();
	}

	protected abstract String getWebServiceFragmentTag();

	@Override
	public List<RecyclableViewItem> loadListItemsInBackground() {
		return (mWorkFragment == null) ? null : getItemsForListData(mWorkFragment.getListData());
	}

	protected abstract List<RecyclableViewItem> getItemsForListData(List<U> listData);

    @Override
    public void onStartRequest(NetworkListener<T> callbackListener, int requestCode, String requestTag) {
        mIsFetchingData = true;
        mRequestCode = requestCode;

		// further pages
		PageInfo pageInfo = getDefaultPageInfo();
		// A code other than these three keeps the page info from getDefaultPageInfo, which
		// subclasses may override to change the first page requested.
		switch(mRequestCode){
			case RequestCodeConstants.LOAD_FIRST_TIME:
				setListShown(false);
				pageInfo = getDefaultPageInfo();
				break;
			case RequestCodeConstants.PULL_REFRESH:
				pageInfo = PageInfo.refresh(mWorkFragment.getPageInfo());
				break;
			case RequestCodeConstants.LOAD_MORE:
				addLoaderInFooterView();
				pageInfo = PageInfo.more(mWorkFragment.getPageInfo());
				break;
		}

		// Storing the page info before the request lets onRequestFinished pass the same object to
		// updatePageInfo. It also lets the next refresh or load more derive from it.
		mWorkFragment.setPageInfo(pageInfo);

		// call the webservice according to page info
		loadListData(pageInfo, callbackListener);
    }

	protected PageInfo getDefaultPageInfo() {
		return PageInfo.defaultPageInfo();
	}

	@Override
    public void onRequestFinished(int requestCode, String requestTag) {
        mIsFetchingData = false;
		mListShown = true;
		
		//get and process data
		T webServiceData = mWorkFragment.getData();
		// The footer loader is removed on every finish, whatever the request code.
		removeLoaderInFooterView();
		// The subclass extracts the rows from the raw response here; a null or empty result is
		// handled below.
		List<U> newData = getListItems(webServiceData);

		boolean shouldOverwriteData = requestCode == RequestCodeConstants.PULL_REFRESH;
		
		boolean isNormalListDataFetch = requestCode != RequestCodeConstants.LOAD_MORE;
		// if empty list, show empty view
		if (CollectionUtils.isEmpty(newData) && isNormalListDataFetch) {
			// An empty load-more page only marks the data as exhausted. An empty first load or
			// refresh shows the empty view.
			setListShown(true);
			showEmptyView(true);
		}

        // Must run before refreshLoader(true) so that loadListItemsInBackground builds items from
        // the merged rows.
        mWorkFragment.updateListData(newData, shouldOverwriteData);
		PageInfo pageInfo = mWorkFragment.getPageInfo();
		// Page info advances only when rows arrived, so an empty page leaves it unchanged for the
		// next request.
		if (!CollectionUtils.isEmpty(newData)) {
			updatePageInfo(pageInfo);
		}

		// The no-argument subclass hook runs after the rows are merged and before the redraw.
		this.onRequestFinished();
        refreshLoader(true);
    }
	
	protected void onRequestFinished(){};
	
	protected abstract List<U> getListItems(T webServiceData);

	@Override
	public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
		mIsFetchingData = false;

		// Each code undoes its own indicator. A failed first load shows the list with a retry
		// button, a failed refresh ends its spinner, and a failed load more removes the footer
		// loader; the stored rows are not touched.
		switch(requestCode){
			case RequestCodeConstants.LOAD_FIRST_TIME :
				setListShown(true);
				setRetryButtonShown(true);
				break;
			case RequestCodeConstants.PULL_REFRESH :
				onRefreshComplete();
				break;
			case RequestCodeConstants.LOAD_MORE:
				removeLoaderInFooterView();
				break;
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
	protected boolean canLoadMoreData() {
		// Becomes false once a page comes back null or empty, and true again after any later page
		// that has rows.
		return !mWorkFragment.isDataExhausted();
	}

	@Override
	protected void loadMoreData() {
		mWorkFragment.startRequest(RequestCodeConstants.LOAD_MORE);
	}

	/**
	 * Unlike refreshDataSet, this clears the stored rows before the new first load, so it does not
	 * append to the old ones. With [a,b] stored, a reset followed by a first page [c] leaves [c].
	 */
	public void forceRefresh() {
		setListShown(false);
		mWorkFragment.resetListData();
		mWorkFragment.startRequest(RequestCodeConstants.LOAD_FIRST_TIME);
	}

	protected abstract void loadListData(PageInfo pageInfo, NetworkListener<T> callbackListener);

	protected abstract void updatePageInfo(PageInfo pageInfo);

	public static class PagedListRetainedFragment<T, U> extends BaseWebServiceFragment<T> {
		/**
		 * Null until the first finished request, or after resetListData. onFragmentActivityCreated
		 * treats null differently from an empty list.
		 */
		private List<U> mListData;
		private int mSelectedPosition;
		/**
		 * Recomputed on every updateListData call from whether that page was empty.
		 */
		private boolean isDataExhausted;
		private PageInfo mPageInfo;

        public List<U> getListData() {
			return mListData;
		}

        public void updateListData(List<U> newData, boolean shouldOverwriteData) {
            if (mListData == null) {
                mListData = new ArrayList<>();
            }
            // An empty or null first page (overwrite) empties the list; an empty later page keeps
            // the stored rows.
            if (shouldOverwriteData) {
                mListData = newData != null ? newData : new ArrayList<U>();
            } else if (newData != null) {
                mListData.addAll(newData);
            }

			// For example, pages of 20, 20 and then 0 rows leave 40 rows stored with this flag
			// true, so canLoadMoreData returns false.
			isDataExhausted = CollectionUtils.isEmpty(newData);
		}

		public void setPageInfo(PageInfo pageInfo) {
			this.mPageInfo = pageInfo;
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


		public int getLastSelectedItemPosition() {
			return mSelectedPosition;
		}

		public void setSelectedPosition(int lastSelectedPosition) {
			this.mSelectedPosition = lastSelectedPosition;
		}
	}
}
