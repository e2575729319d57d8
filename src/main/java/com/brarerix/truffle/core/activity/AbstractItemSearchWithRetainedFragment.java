package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.List;

/**
 * Search list whose data lives in a retained worker fragment looked up by tag, so a request in
 * flight survives a configuration change. Subclasses supply the tag, start the request and map the
 * result to rows.
 */
public abstract class AbstractItemSearchWithRetainedFragment<T> extends BaseItemListSearchFragment
        implements WebServiceDataListener<T> {

    protected BaseWebServiceFragment<T> mWorkFragment;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // The cast is unchecked, so any other fragment type registered under the same tag fails
        // here with a ClassCastException.
        mWorkFragment = (BaseWebServiceFragment<T>) fm.findFragmentByTag(getWebServiceFragmentTag());

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (mWorkFragment == null) {
            // Created and added only when no fragment holds the tag, so at most one worker exists
            // per tag.
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();

        }

        // Reattached on every creation, so callbacks go to this instance and not to one destroyed
        // by the configuration change.
        mWorkFragment.setRequestCallback(this);
    }

    /**
     * Factory method to create the instance of {@link BaseWebServiceFragment}
     * to be used for managing the web service call.
     */
    protected BaseWebServiceFragment<T> createRetainedFragment() {
        return new BaseWebServiceFragment<T>();
    }

    @Override
    public List<TableItem> loadListItemsInBackground()
    {
        // Reads whatever the worker holds, which is null before the first response arrives, and
        // getItemsForListData must accept that.
        T listData = mWorkFragment.getData();
        List<TableItem> listItems = getItemsForListData(listData);
        return listItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartRequest(NetworkListener<T> callbackListener, int requestCode, String requestTag) {
        // Set before the subclass starts the request, so the flag is already true if the request
        // completes synchronously.
        mIsFetchingData = true;
        onStartRequest(callbackListener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // With the item data still loading, the list is shown and loaded again, since the load in
        // progress may have read the data before it came. Otherwise it is hidden without
        // animation and the loader is restarted to rebuild rows from the new data.
        if (isItemListDataLoading()) {
            setListShown(true);
            refreshLoader(true);
        } else {
            setListShownNoAnimation(false);
            refreshLoader(true);
        }
        mIsFetchingData = false;
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        // Cleared before the UI updates so a retry can start a new fetch.
        mIsFetchingData = false;
        setRetryButtonShown(true);
        setListShown(true);
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());
    }

    /**
     * Hides the list and restarts the loader.
     */
    public void refreshDataSet() {
        setListShown(false);
        refreshLoader();
    }

    @Override
    protected void onRetryButtonClicked() {
        // Retry goes through the worker, which calls onStartRequest again with this fragment as
        // the callback.
        mWorkFragment.startRequest();
    }

    /**
     * A callback to the implementation to start network request for fetching data
     * to be represented in the list
     *
     * @param callbackListener callback holder for the response returned from the web service call
     */
    protected abstract void onStartRequest(NetworkListener<T> callbackListener);

    /**
     * Returns the tag of the retained fragment that takes care
     * of the web service call.
     *
     * @return the String tag associated with the fragment in the
     * FragmentManager class
     */
    protected abstract String getWebServiceFragmentTag();

    /**
     * Returns the list of TableItems for the specified data fetched from the web service
     *
     * @param serviceData the data associated with the web service call
     * @return the list of table items which are displayed as rows in the list/grid
     */
    protected abstract List<TableItem> getItemsForListData(T serviceData);
}
