package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;
import com.brarerix.truffle.core.activity.AbstractItemPaginatedListSelectionWithRetainedFragment.PagedListRetainedFragment;

import java.util.List;

/**
 * List fragment whose web request and response live in a retained worker fragment, found by tag,
 * so they survive configuration changes.
 */
public abstract class AbstractItemListWithRetainedFragment<T> extends BaseItemListFragment implements WebServiceDataListener<List<T>> {

  protected BaseWebServiceFragment<List<T>> mWorkFragment;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentManager fm = getFragmentManager();
    // Looks up an existing worker fragment by tag, so a request in progress before recreation is
    // kept.
    mWorkFragment = (BaseWebServiceFragment<List<T>>)fm.findFragmentByTag(getWebServiceFragmentTag());

    if (mWorkFragment == null) {
      mWorkFragment = createRetainedFragment();
      fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();
    }
    // The callback is set again because this fragment instance may be new.
    mWorkFragment.setRequestCallback(this);
  }

  protected BaseWebServiceFragment<List<T>> createRetainedFragment() {
    return new PagedListRetainedFragment<>();
  }

  /**
   * Loads list items in the background based on the webservice response retained by the {@link BaseWebServiceFragment}
   */
  @Override
  public List<TableItem> loadListItemsInBackground() {
    List<T> listData = mWorkFragment.getData();
    // An empty or null response yields null rather than calling the subclass, so the subclass
    // never receives empty data.
    return CollectionUtils.isEmpty(listData) ? null : getItemsForListData(listData);
  }

  @Override
  public void onStartRequest(NetworkListener<List<T>> callbackListener, int requestCode, String requestTag) {
    mIsFetchingData = true;
    onStartRequest(callbackListener);
  }

  @Override
  public void onRequestFinished(int requestCode, String requestTag) {
    // Shows the list if loading is already under way, otherwise hides it. In both cases it restarts
    // the loader with the fresh data.
    if (isItemListDataLoading()) {
      setListShown(true);
      refreshLoader(true);
    } else {
      setListShownNoAnimation(false);
      refreshLoader(true);
    }
    // Cleared after the UI update, so the branches above still treat the request as in flight.
    mIsFetchingData = false;
  }

  @Override
  public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
    mIsFetchingData = false;
    setRetryButtonShown(true);
    setListShown(true);
    String errorMessage = VolleyUtils.getMessage(error);
    ViewUtils.showErrorInToast(errorMessage, getActivity());
  }

  @Override
  protected void onRetryButtonClicked() {
    mWorkFragment.startRequest();
  }

  /**
   * Returns the tag with which the {@link BaseWebServiceFragment} is attached to the activity
   * @return The tag
   */
  protected abstract String getWebServiceFragmentTag();

  /**
   * The subclass has to return the items to be displayed in the list, based on the passed {@code listData}.
   * @param listData The webservice response retained by the {@link BaseWebServiceFragment}
   * @return List of items
   */
  protected abstract List<TableItem> getItemsForListData(List<T> listData);

  /**
   * The subclass has to start the listing request here and set the {@code requestCallback}.
   * @param requestCallback
   */
  protected abstract void onStartRequest(NetworkListener<List<T>> requestCallback);
}
