/*
 * Adds pull-to-refresh to the retained-fragment search list and always sets it up on the ListView,
 * with no opt-out. The request code is restored 200 ms after onActivityCreated from the
 * "requestCode" key that onSaveInstanceState writes. onRefresh marks PULL_REFRESH before calling
 * the pullNewData hook. onScroll keeps the gesture enabled only while row 0 is the first visible
 * row.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.view.pulltorefresh.PullToRefresh;
import com.brarerix.truffle.core.view.pulltorefresh.PullToRefreshImpl;

/**
 * This fragment retains the {@link BaseWebServiceFragment} which executes the web service request
 * in the background and retains the response of the request
 *
 * @see AbstractItemSearchWithRetainedFragment
 */
public abstract class AbstractItemPullToRefreshSearchWithRetainedFragment<T> extends AbstractItemSearchWithRetainedFragment<T> implements PullToRefresh.OnRefreshListener {

  private PullToRefresh mPullToRefresh = new PullToRefreshImpl();

  /**
   * Kind of load in progress; onRefresh sets it to PULL_REFRESH, and it is saved and restored
   * across recreation.
   */
  protected int mRequestCode = RequestCodeConstants.LOAD_FIRST_TIME;

  private final Handler mHandler = new Handler();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mPullToRefresh.setup(getListView());
    mPullToRefresh.setListener(this);

  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Flagged straight away, so onRefresh ignores pulls while an item load is also running, until
    // the flag is cleared.
    mIsFetchingData = true;
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Skipped when the fragment was detached during the 200 ms delay.
        if (isAdded()) {
          onFragmentActivityCreated(savedInstanceState);
        }
      }
    }, 200L);
  }

  protected void onFragmentActivityCreated(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      mRequestCode = savedInstanceState.getInt("requestCode", RequestCodeConstants.LOAD_FIRST_TIME);
    }
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (isAdded()) {
      outState.putInt("requestCode", mRequestCode);
    }
  }

  /**
   * Stops the indicator that the pull gesture started.
   */
  protected void onRefreshComplete() {
    mPullToRefresh.stopRefresh();
  }

  @Override
  public void onRefresh() {
    // A pull is dropped only when a fetch is flagged and an item load is running together.
    if (!mIsFetchingData || !isItemListDataLoading()) {
      // Marks the load as a refresh before pullNewData starts it; this is also the value
      // onSaveInstanceState stores.
      mRequestCode = RequestCodeConstants.PULL_REFRESH;
      pullNewData();
    }
  }

  /**
   * Called when the list is to be refreshed. The subclass has to implement it to
   * get and update the list with latest data.
   */
  protected void pullNewData() {

  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    // For example, firstVisibleItem 3 disables the gesture until the list is scrolled back to row
    // 0.
    if (firstVisibleItem == 0) {
      mPullToRefresh.enable();
    } else {
      mPullToRefresh.disable();
    }
  }
}
