package com.brarerix.truffle.core.activity;

import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which handles paginated lists by having automatic pagination support.
 * The subclass has to handle the fetching of page of items.
 * This controls the request code of the web request. Depending on the request, it
 * sets the spinner as footer to show loading.<br>
 * It uses the {@link AbstractItemListSelectionWithRetainedFragment} to retain the web request response
 * which would help in configuration change of the screen
 */
public abstract class AbstractItemPaginatedListSelectionWithRetainedFragment<T, U> extends AbstractItemListSelectionWithRetainedFragment<T> {

  /**
   * Request codes: 1 is the first page, 2 is a refresh and 3 loads the next page.
   */
  protected int mRequestCode = RequestCodeConstants.LOAD_FIRST_TIME;

  @Override
  protected BaseWebServiceFragment<T> createRetainedFragment() {
    return new PagedListRetainedFragment<T, U>();
  }

  @Override
  protected List<TableItem> getItemsForListData(T listData) {
    // Ignores the raw response and uses the pages accumulated in the worker fragment.
    List<U> data = getWorkerFragment().getListData();
    return getItemsForListData(data);
  }

  @Override
  public final void onStartRequest(NetworkListener<T> callbackListener, int requestCode, String requestTag) {
    mIsFetchingData = true;
    mRequestCode = requestCode;

    // Picks the page to request from the request code. The initial load uses the default page, and
    // any unknown code also falls back to it.
    PageInfo pageInfo = getDefaultPageInfo();
    if (mRequestCode == RequestCodeConstants.PULL_REFRESH) {
      pageInfo = PageInfo.refresh(getWorkerFragment().getPageInfo());
    } else if (mRequestCode == RequestCodeConstants.LOAD_MORE) {
      startSpinnerInFooterView();
      pageInfo = PageInfo.more(getWorkerFragment().getPageInfo());
    } else if (mRequestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
      setListShown(false);
    }
    // The page info is stored before loading, so updatePageInfo later works on the same object.
    getWorkerFragment().setPageInfo(pageInfo);
    loadListData(pageInfo, callbackListener);
  }

  /**
   * Empty and final, because paging goes through loadListData instead.
   */
  @Override
  protected final void onStartRequest(NetworkListener<T> callbackListener) {
  }

  @Override
  public void onRequestFinished(int requestCode, String requestTag) {
    T data = mWorkFragment.getData();
    List<U> listData = toList(data);
    // A refresh replaces the accumulated items. All other requests append to them.
    boolean shouldOverwriteData = requestCode == RequestCodeConstants.PULL_REFRESH;
    getWorkerFragment().updateListData(listData, shouldOverwriteData);
    PageInfo pageInfo = getWorkerFragment().getPageInfo();
    // Page info advances only when items were returned, so an empty page does not move the page
    // forward.
    if (listData != null && listData.size() > 0) {
      updatePageInfo(pageInfo);
    }

    if (requestCode == RequestCodeConstants.LOAD_MORE) {
      // A page with fewer than 10 items is taken as the last page, so the footer loader is
      // removed. For example, 7 items removes it and 10 keeps it.
      if (listData == null || listData.size() == 0 || listData.size() < 10) {
        removeLoaderInFooterView();
      }
    } else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
      if (listData == null || listData.size() == 0 || listData.size() < 10) {
        removeLoaderInFooterView();
      } else {
        addLoaderInFooterView();
      }
    }
    stopSpinnerInFooterView();
    mIsFetchingData = false;
    // The loader is restarted after the flag is cleared, so onLoadFinished can show the list.
    // Forced, since a load in progress may have read the list data before it came.
    refreshLoader(true);
  }

  @Override
  public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
    mIsFetchingData = false;
    // A failed load-more keeps the existing items. Only a failed initial load shows the retry
    // button.
    if (requestCode == RequestCodeConstants.LOAD_MORE) {
      stopSpinnerInFooterView();
    } else if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
      setRetryButtonShown(true);
      setListShownNoAnimation(true);
    }
    String errorMessage = VolleyUtils.getMessage(error);
    ViewUtils.showErrorInToast(errorMessage, getActivity());
  }

  @Override
  protected PagedListRetainedFragment<T, U> getWorkerFragment() {
    return (PagedListRetainedFragment<T, U>)mWorkFragment;
  }

  @Override
  protected void loadMoreData() {
    mIsFetchingData = true;
    // Load-more is started with request code 3.
    mWorkFragment.startRequest(RequestCodeConstants.LOAD_MORE);
  }

  /**
   * Get the default page info to begin with
   * @return The default page info
   */
  protected PageInfo getDefaultPageInfo() {
    return PageInfo.defaultPageInfo();
  }

  /**
   * The subclass has to decide the way to request cloud to fetch {@code pageInfo}-th page of items
   * @param pageInfo The page info including the limit and page number
   * @param callback The callback
   */
  protected abstract void loadListData(PageInfo pageInfo, NetworkListener<T> callback);

  /**
   * The subclass has to decide how to update the {@code pageInfo} for next and subsequent pages
   * @param pageInfo The page info to be updated
   */
  protected abstract void updatePageInfo(PageInfo pageInfo);

  /**
   * The subclass has to cast the type {@code T} into type {@code U} whose list is a valid one
   * @param data The data of {@code T} type
   */
  protected abstract List<U> toList(T data);

  /**
   * Subclass has to return the items to be rendered in the list based on the retained list
   * of items made from calling {@link #toList(Object)}
   * @param listData Data being retained
   * @return List of items
   */
  protected abstract List<TableItem> getItemsForListData(List<U> listData);

  /**
   * Retained worker that keeps the accumulated page items and the current page info across
   * configuration changes.
   */
  public static class PagedListRetainedFragment<T, U> extends BaseWebServiceFragment<T> {

    private List<U> mListData;
    private PageInfo mPageInfo;

    public List<U> getListData() {
      return mListData;
    }

    /**
     * A null or empty page leaves the data unchanged, and the list is created empty on first use.
     * On overwrite, the caller's list becomes the stored list.
     */
    public void updateListData(List<U> listData, boolean shouldOverwriteData) {
      if (mListData == null) {
        mListData = new ArrayList<U>();
      }
      if (listData != null && listData.size() > 0) {
        if (shouldOverwriteData) {
          mListData = listData;
        } else {
          mListData.addAll(listData);
        }
      }
    }

    public void setPageInfo(PageInfo pageInfo) {
      mPageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
      return mPageInfo;
    }

    /**
     * Clears the accumulated pages and page info along with the base state.
     */
    @Override
    public void reset() {
      super.reset();
      mListData = null;
      mPageInfo = null;
    }
  }
}
