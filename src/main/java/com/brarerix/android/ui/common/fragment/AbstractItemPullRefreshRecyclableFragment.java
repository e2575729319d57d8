/*
 * Base for recycler-view lists with optional pull to refresh. mRequestCode decides what
 * onLoadFinished does. Every kind of load shows the list unless data is still being fetched. A
 * load-more also removes the footer loader, and a pull refresh also stops the refresh indicator.
 * Subclasses opt in through shouldEnablePullToRefresh and supply pullNewData. The request code is
 * saved with the instance state and restored 200 ms after onActivityCreated.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemRecyclableFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.pulltorefresh.PullToRefresh;
import com.brarerix.truffle.core.view.pulltorefresh.PullToRefreshImpl;

import java.util.List;

public abstract class AbstractItemPullRefreshRecyclableFragment extends BaseItemRecyclableFragment
		implements PullToRefresh.OnRefreshListener
{
	/**
	 * Stays LOAD_FIRST_TIME until a subclass changes it or a saved value is restored.
	 */
	protected int				mRequestCode				= RequestCodeConstants.LOAD_FIRST_TIME;

	private PullToRefresh		mPullToRefresh				= new PullToRefreshImpl();
	/**
	 * The no-argument constructor binds this Handler to the looper of the thread that creates the
	 * fragment.
	 */
	private final Handler 		mHandler = new Handler();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (shouldEnablePullToRefresh()) {
			// set up pull to refresh on the recycler view
			mPullToRefresh.setup(getRecyclerView());
			mPullToRefresh.setListener(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Marked as fetching before the delayed restore runs.
		mIsFetchingData = true;
		// restore saved state after a short delay, if still attached
		mHandler.postDelayed(() -> {
			if (isAdded()) {
				onFragmentActivityCreated(savedInstanceState);
			}
		}, 200);
	}

	protected void onFragmentActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mRequestCode = savedInstanceState.getInt("requestCode", RequestCodeConstants.LOAD_FIRST_TIME);
		}
	}

	@Override
	public List<RecyclableViewItem> deliverListItems(List<RecyclableViewItem> loadedTableItems)
	{
		// Returns the items unchanged.
		return loadedTableItems;
	}

	@Override
	public void onLoadFinished(Loader<List<RecyclableViewItem>> loader, List<RecyclableViewItem> listItems)
	{
		super.onLoadFinished(loader, listItems);

		// return if fragment is not attached
		if(!isAdded()) {
			return;
		}

		mAdapter.setItems(listItems);
		// Example: with PULL_REFRESH while still fetching, the list stays hidden but the refresh
		// indicator is still stopped.
		if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
			if (!mIsFetchingData) {
				setListShown(true);
			}
		} else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
			removeLoaderInFooterView();
			if (!mIsFetchingData) {
				setListShown(true);
			}
		} else if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
			if (!mIsFetchingData) {
				setListShown(true);
			}
			onRefreshComplete();
		}
		mAdapter.notifyDataSetChanged();
		onLoadFinished(listItems);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The request code is written only while attached.
		if (isAdded()) {
			outState.putInt("requestCode", mRequestCode);
		}
	}

	protected void onRefreshComplete()
	{
		mPullToRefresh.stopRefresh();
	}

	@Override
	public void onRefresh()
	{
		// pull new data unless data is being fetched and the list is still loading
		if (!mIsFetchingData || !isItemListDataLoading()) {
			pullNewData();
		}
	}

	protected boolean shouldEnablePullToRefresh()
	{
		return false;
	}

	@Override
	protected void onScrolled() {
		if (shouldEnablePullToRefresh()) {
			// allow pull to refresh only from the first page
			if (mScrollListener.getStartingPageIndex() == 0) {
				mPullToRefresh.enable();
			} else {
				mPullToRefresh.disable();
			}
		}
	}

	/**
	 * Does nothing by default, so a refresh does nothing unless a subclass overrides this.
	 */
	protected void pullNewData()
	{
	}

}
