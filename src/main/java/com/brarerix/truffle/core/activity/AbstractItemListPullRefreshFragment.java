/*
 * Adds pull-to-refresh to a list fragment and decides, from mRequestCode, how a finished load
 * updates the list. onViewCreated wires the PullToRefresh to the ListView, and onScroll enables it
 * only while the first visible row is row 0. onRefresh calls the pullNewData hook.
 * onActivityCreated marks data as fetching and, 200 ms later if still added, restores the request
 * code from the "requestCode" key that onSaveInstanceState writes. onLoadFinished fills the
 * adapter, shows the list only when no fetch is pending, and stops the refresh indicator for
 * PULL_REFRESH.
 */
package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.pulltorefresh.PullToRefresh;
import com.brarerix.truffle.core.view.pulltorefresh.PullToRefreshImpl;

import java.util.List;

/**
 * This fragment shows pull to refresh functionality apart from inheriting {@link BaseItemListFragment}
 */
public abstract class AbstractItemListPullRefreshFragment extends BaseItemListFragment implements PullToRefresh.OnRefreshListener {

  /**
   * Gesture controller, set up on the ListView only when shouldEnablePullToRefresh returns true.
   */
  private PullToRefresh mPullToRefresh = new PullToRefreshImpl();

  /**
   * Kind of load in progress; onLoadFinished branches on it, and it survives recreation through
   * the "requestCode" state key.
   */
  protected int mRequestCode = RequestCodeConstants.LOAD_FIRST_TIME;

  private final Handler mHandler = new Handler();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (shouldEnablePullToRefresh()) {
      mPullToRefresh.setup(getListView());
      mPullToRefresh.setListener(this);
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Flagged before the delayed restore, so a load that finishes in the meantime leaves the list
    // hidden, because setListShown(true) is only called when the flag is false.
    mIsFetchingData = true;
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The restore runs 200 ms later and is skipped if the fragment was detached during that
        // gap.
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
  public List<TableItem> deliverListItems(List<TableItem> loadedTableItems) {
    return loadedTableItems;
  }

  @Override
  public void onLoadFinished(Loader<List<TableItem>> loader, List<TableItem> data) {
    if (isAdded()) {
      // Notification is turned off while data is swapped, so the adapter is notified once, after
      // the scroll position is reapplied.
      mListAdapter.setNotifyOnChange(false);
      mListAdapter.setData(data);

      if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
        if (!mIsFetchingData) {
          setListShown(true);
        }
      } else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
        stopSpinnerInFooterView();
        if (!mIsFetchingData) {
          setListShown(true);
        }
      } else if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
        if (!mIsFetchingData) {
          setListShown(true);
        }
        onRefreshComplete();
      }

      // A stored scroll position and its top offset are reapplied; INVALID_POSITION means none was
      // stored.
      if (mListViewStatePosition != ListView.INVALID_POSITION) {
        getListView().setSelectionFromTop(mListViewStatePosition, mListViewStateTop);
      }

      mListAdapter.notifyDataSetChanged();

      // Subclass hook with the delivered items; it is the one-argument overload, not a recursive
      // call.
      onLoaderFinished(data);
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
    // The only case skipped is a fetch in progress while an item load is also running.
    if (!mIsFetchingData || !isItemListDataLoading()) {
      pullNewData();
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    if (shouldEnablePullToRefresh()) {
      // For example, firstVisibleItem 0 enables the gesture and firstVisibleItem 5 disables it.
      if (firstVisibleItem == 0) {
        mPullToRefresh.enable();
      }else {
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
    // On by default; a subclass returns false to skip both the setup and the scroll toggling.
    return true;
  }
}
