package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

/**
 * This fragment retains the {@link BaseWebServiceFragment} which executes the webservice request
 * in the background and retains the response of the request
 *
 * @see BaseItemSelectionFragment
 */
public abstract class AbstractItemListSelectionWithRetainedFragment<T> extends BaseItemSelectionFragment
  implements WebServiceDataListener<T> {

  protected BaseWebServiceFragment<T> mWorkFragment;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentManager fm = getFragmentManager();
    // Reuses the worker fragment found under the same tag after recreation, so the request and its
    // response are not lost.
    mWorkFragment = (BaseWebServiceFragment<T>)fm.findFragmentByTag(getWebServiceFragmentTag());

    if (mWorkFragment == null) {
      mWorkFragment = createRetainedFragment();
      fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();
    }
    // The callback is set again every time, because the fragment that owns it may have been
    // recreated.
    mWorkFragment.setRequestCallback(this);
  }

  protected BaseWebServiceFragment<T> createRetainedFragment() {
    return new BaseWebServiceFragment<>();
  }

  /**
   * Loads list items in the background based on the webservice response retained by the {@link BaseWebServiceFragment}
   */
  @Override
  public List<TableItem> loadListItemsInBackground() {
    // Reads the response retained by the worker fragment. It may be null if no request has
    // finished yet.
    T data = mWorkFragment.getData();
    List<TableItem> listItems = getItemsForListData(data);
    return listItems;
  }

  @Override
  public void onStartRequest(NetworkListener<T> callbackListener, int requestCode, String requestTag) {
    mIsFetchingData = true;
    onStartRequest(callbackListener);
  }

  @Override
  public void onRequestFinished(int requestCode, String requestTag) {
    // If list items are already loading, the list is shown and loaded again, since the load in
    // progress may have read the data before it came. Otherwise the list is hidden and the
    // loader restarts to pick up the new response.
    if (isItemListDataLoading()) {
      setListShown(true);
      refreshLoader(true);
    } else {
      setListShownNoAnimation(false);
      refreshLoader(true);
    }
    // Cleared last, so the branches above still see the request as in flight.
    mIsFetchingData = false;
  }

  @Override
  public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
    mIsFetchingData = false;
    // On failure the retry button and any list content are shown, and the error message is
    // displayed as a toast.
    setRetryButtonShown(true);
    setListShown(true);
    String errorMessage = VolleyUtils.getMessage(error);
    ViewUtils.showErrorInToast(errorMessage, getActivity());
  }

  @Override
  protected void onRetryButtonClicked() {
    // Retry reruns the request on the retained worker fragment.
    mWorkFragment.startRequest();
  }

  protected BaseWebServiceFragment getWorkerFragment() {
    return mWorkFragment;
  }

  public void refreshDataSet() {
    setListShown(false);
    refreshLoader();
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
  protected abstract List<TableItem> getItemsForListData(T listData);

  /**
   * The subclass has to start the listing request here and set the {@code requestCallback}.
   * @param requestCallback
   */
  protected abstract void onStartRequest(NetworkListener<T> requestCallback);
}
