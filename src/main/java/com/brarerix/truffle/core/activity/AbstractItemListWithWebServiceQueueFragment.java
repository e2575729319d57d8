package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

/**
 * List fragment backed by a retained queue of web service requests. Each callback carries the
 * RequestStatus of its request.
 */
public abstract class AbstractItemListWithWebServiceQueueFragment extends BaseItemListFragment implements WebServiceQueueDataListener {

  protected BaseWebServicesQueueFragment mWorkFragment;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentManager fm = getFragmentManager();
    // Reuses the queue fragment already attached under this tag, so queued requests survive
    // recreation.
    mWorkFragment = (BaseWebServicesQueueFragment)fm.findFragmentByTag(getWebServiceFragmentTag());

    if (mWorkFragment == null) {
      mWorkFragment = createRetainedFragment();
      fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();
    }
    // The callback is set again because this fragment instance may be new.
    mWorkFragment.setRequestCallback(this);
  }

  protected BaseWebServicesQueueFragment createRetainedFragment() {
    return new BaseWebServicesQueueFragment();
  }

  @Override
  public void onStartRequest(NetworkListener<Object> callbackListener, RequestStatus requestStatus) {
    mIsFetchingData = true;
    startRequest(callbackListener, requestStatus);
  }

  @Override
  public void onRequestFinished(RequestStatus requestStatus) {
    // A load in progress may have read the data before it came, so the list loads again.
    if (isItemListDataLoading()) {
      setListShown(true);
      refreshLoader(true);
    } else {
      setListShownNoAnimation(false);
      refreshLoader(true);
    }
    // Cleared only after the list state has been updated.
    mIsFetchingData = false;
  }

  @Override
  public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
    mIsFetchingData = false;
    setRetryButtonShown(true);
    setListShown(true);
    String errorMessage = VolleyUtils.getMessage(error);
    ViewUtils.showErrorInToast(errorMessage, getActivity());
  }

  /**
   * Abstract here, because only the subclass knows which queued request to retry.
   */
  @Override
  protected abstract void onRetryButtonClicked();

  /**
   * Returns the tag with which the {@link BaseWebServicesQueueFragment} is attached to the activity
   * @return The tag
   */
  protected abstract String getWebServiceFragmentTag();

  /**
   * The subclass has to start the request and trigger execution of web service request
   * @param requestCallback Response on request
   */
  protected abstract void startRequest(NetworkListener<Object> requestCallback, RequestStatus requestStatus);
}
