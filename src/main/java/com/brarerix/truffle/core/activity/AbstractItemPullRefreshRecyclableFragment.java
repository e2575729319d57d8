/*
 * Adds pull-to-refresh to a recycler-based item fragment, off by default because
 * shouldEnablePullToRefresh returns false. onActivityCreated flags a fetch and, 200 ms later,
 * restores mRequestCode from the "requestCode" key that onSaveInstanceState writes. onRefresh
 * switches the code to PULL_REFRESH before calling pullNewData, so the next onLoadFinished stops
 * the refresh indicator. LOAD_MORE loads remove the footer loader instead. The gesture is enabled
 * only while the scroll listener reports starting page index 0.
 */
package com.brarerix.truffle.core.activity;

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

public abstract class AbstractItemPullRefreshRecyclableFragment extends BaseItemRecyclableFragment implements PullToRefresh.OnRefreshListener {

  private PullToRefresh mPullToRefresh = new PullToRefreshImpl();

  protected int mRequestCode = RequestCodeConstants.LOAD_FIRST_TIME;

  private final Handler mHandler = new Handler();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (shouldEnablePullToRefresh()) {
      mPullToRefresh.setup(getRecyclerView());
      mPullToRefresh.setListener(this);
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Flagged before the delayed restore, so onLoadFinished keeps the list hidden until the flag
    // is cleared.
    mIsFetchingData = true;
    mHandler.postDelayed(() -> {
      // Skipped when the fragment was detached during the 200 ms delay.
      if (isAdded()) {
        onFragmentActivityCreated(savedInstanceState);
      }
    }, 200L);
  }

  protected void onFragmentActivityCreated(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      mRequestCode = savedInstanceState.getInt("requestCode", RequestCodeConstants.LOAD_FIRST_TIME);
    }
  }

  @Override
  public List<RecyclableViewItem> deliverListItems(List<RecyclableViewItem> loadedTableItems) {
    return loadedTableItems;
  }

  @Override
  public void onLoadFinished(Loader<List<RecyclableViewItem>> loader, List<RecyclableViewItem> data) {
    // Base handling runs first; items are then set only if the fragment is still added.
    super.onLoadFinished(loader, data);
    if (isAdded()) {
      mAdapter.setItems(data);

      if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
        if (!mIsFetchingData) {
          setListShown(true);
        }
      } else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
        // A load-more result is in, so the footer loader comes out before the list is redrawn.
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

      // Notified after setItems and any footer removal, so the view redraws once with the final
      // items.
      mAdapter.notifyDataSetChanged();

      // Subclass hook with the delivered items; it is the one-argument overload, not a recursive
      // call.
      onLoadFinished(data);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (isAdded()) {
      outState.putInt("requestCode", mRequestCode);
    }
  }

  protected void onRefreshComplete() {
    mPullToRefresh.stopRefresh();
  }

  @Override
  public void onRefresh() {
    if (!mIsFetchingData || !isItemListDataLoading()) {
      // Set before pullNewData, so the load that follows is handled as a refresh and ends in
      // onRefreshComplete.
      mRequestCode = RequestCodeConstants.PULL_REFRESH;
      pullNewData();
    }
  }

  @Override
  protected void onScrolled() {
    if (shouldEnablePullToRefresh()) {
      // Any starting page index other than 0 disables the gesture.
      if (mScrollListener.getStartingPageIndex() == 0) {
        mPullToRefresh.enable();
      } else {
        mPullToRefresh.disable();
      }
    }
  }
  /**
   * Called when the list is to be refreshed. The subclass has to implement it to
   * get and update the list with latest data.
   */
  protected void pullNewData() {

  }

  /**
   * This method indicates whether the pull to refresh functionality should be enabled
   * @return <code>true</code> if needs to be enabled
   */
  protected boolean shouldEnablePullToRefresh() {
    // Off by default, so onViewCreated skips setup and onScrolled never toggles the gesture unless
    // a subclass returns true.
    return false;
  }
}
