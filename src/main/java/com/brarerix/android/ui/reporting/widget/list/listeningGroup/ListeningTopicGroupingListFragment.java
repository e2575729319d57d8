/*
 * Shows listening topics, grouped by a chosen topic dimension, as a list that is fetched from the
 * reporting service and sorted on the device. A headless RetainedFragment, found or added under a
 * fixed tag, owns the request, the chosen order and sorting option, and the last response, and
 * this fragment listens to its requests. onActivityCreated or
 * onTopicDimensionAndSortingOptionsChanged calls startRequest, onStartRequest makes the network
 * call, onRequestFinished stores the response and reloads, and loadListItemsInBackground turns
 * that response into rows. Menu taps and row taps go out to the host through Callback.
 */
package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.GroupedTopicDTO;
import com.brarerix.android.beans.reporting.ListeningTopicFilterRequest;
import com.brarerix.android.beans.reporting.ListeningTopicFilterResponseDTO;
import com.brarerix.android.beans.reporting.Order;
import com.brarerix.android.beans.reporting.Sort;
import com.brarerix.android.beans.reporting.TopicDimension;
import com.brarerix.android.ui.common.view.item.ListeningTopicGroupItem;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ListeningTopicGroupingListFragment extends BaseItemListSearchFragment implements WebServiceDataListener<ListeningTopicFilterResponseDTO> {

    /**
     * Static, so one service instance serves every instance of this fragment.
     */
    private static final ReportingService reportingService = new ReportingService();
    /**
     * Key under which the host passes the initial TopicDimension, which onActivityCreated reads.
     */
    public static final String ArgListeningTopicDimension = "ListeningTopicGroupingListFragment:ArgListeningTopicDimension";
    /**
     * Set in onActivityCreated; the methods that use it rely on that having run first.
     */
    private RetainedFragment<ListeningTopicFilterResponseDTO> mRetainedFragment;

    @Override
    protected List<Class> addCallbackClasses() {
        // Registering Callback lets getCallback(Callback.class) find the host in
        // onOptionsItemSelected and onItemClicked.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // check if the retained fragment is already created
        mRetainedFragment = (RetainedFragment<ListeningTopicFilterResponseDTO>) fm.findFragmentByTag("RETAINED_FRAGMENT_TAG");
        // True only when no fragment was found under the tag, i.e. the holder is new. An existing
        // holder already has a request that may carry later user changes, so the argument is not
        // applied again.
        boolean retainedFragmentCreated = mRetainedFragment == null;
        if (mRetainedFragment == null) {
            // retained fragment not found so create one
            mRetainedFragment = new RetainedFragment<ListeningTopicFilterResponseDTO>();
            // The reference is kept directly, so nothing below waits for the asynchronous commit
            // to finish.
            fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG").commit();
        }

        // fetch argument from external arguments
        // assign them to the request objects of retained fragment
        if (retainedFragmentCreated && this.hasRetainedValueForKey(ArgListeningTopicDimension)) {
            TopicDimension topicDimension = (TopicDimension) this.getReatinedValue(ArgListeningTopicDimension);
            mRetainedFragment.getRequest().setTopicGroupingField(topicDimension);
        }
        // Registered before starting so the request reports back through onStartRequest,
        // onRequestFinished and onRequestFailed.
        mRetainedFragment.setRequestCallback(this);
        // Runs on every call, including recreation, so the list is fetched again each time.
        mRetainedFragment.startRequest();
    }

    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.listening_topic_options_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.topic_options:
                // Marked handled even when no host implements Callback, so the superclass never
                // receives this item.
                handled = true;
                Callback callback = getCallback(Callback.class);
                if (callback != null) {
                    ListeningTopicFilterRequest request = mRetainedFragment.getRequest();
                    Sort menuSort = request.getSort();
                    // Falls back to the request's sort when no order is stored.
                    Order order = mRetainedFragment.getOrder();
                    if (order == null && menuSort != null) {
                        order = menuSort.getOrder();
                    }

                    // The sorting option stays null until the host sends one through
                    // onTopicDimensionAndSortingOptionsChanged.
                    callback.onGroupingOptionSelected(request.getTopicGroupingField(), order, mRetainedFragment.getSortingOption());
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> kmListItems = new ArrayList<TableItem>();
        //Fetch data from Retained Fragment
        ListeningTopicFilterResponseDTO listeningTopicFilterResponse = mRetainedFragment.getListeningTopicFilterResponse();
        if (listeningTopicFilterResponse != null) {
            Set<GroupedTopicDTO> groupedTopicsDTO = listeningTopicFilterResponse.getGroupedTopicsDTO();
            if (!CollectionUtils.isEmpty(groupedTopicsDTO)) {

                Order order = mRetainedFragment.getOrder();
                ListeningGroupSortingOptions sortingOption = mRetainedFragment.getSortingOption();

                // The set is copied into a list so it can be sorted. Without both an order and an
                // option, the rows follow the set's own iteration order.
                List<GroupedTopicDTO> groupedTopicDTOList = new ArrayList<GroupedTopicDTO>(groupedTopicsDTO);
                if (order != null && sortingOption != null) {
                    Comparator<GroupedTopicDTO> comparator = sortingOption.getComparatorForGroupedTopic(order);
                    Collections.sort(groupedTopicDTOList, comparator);
                }

                for (GroupedTopicDTO groupedTopicDTO : groupedTopicDTOList) {
                    String displayName = groupedTopicDTO.getDisplayName();
                    // If reading the count throws, the row shows this default "0".
                    String tempCount = "0";
                    try {
                        tempCount = String.valueOf(groupedTopicDTO.getTopicCount());
                    } catch (Exception e) {
                    }

                    // The DTO is stored as the item's user info, and onItemClicked reads it back.
                    ListeningTopicGroupItem topicGroupItem = new ListeningTopicGroupItem(displayName, tempCount, groupedTopicDTO);
                    kmListItems.add(topicGroupItem);
                }
            }
        }
        return kmListItems;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        if (clickedItem instanceof ListeningTopicGroupItem) {
            ListeningTopicGroupItem groupItem = (ListeningTopicGroupItem) clickedItem;
            // The cast holds because loadListItemsInBackground stores a GroupedTopicDTO as each
            // item's user info.
            GroupedTopicDTO userInfoObject = (GroupedTopicDTO) groupItem.getUserInfo();
            Callback callback = getCallback(Callback.class);
            if (callback != null) {
                callback.onGroupDetailClicked(userInfoObject);
            }
        }
    }

    /**
     * Stores the new grouping and sort choices in the retained fragment, then refetches. They must
     * be stored first: onStartRequest sends the stored request, and loadListItemsInBackground
     * sorts by the stored order and option.
     */
    public void onTopicDimensionAndSortingOptionsChanged(TopicDimension selectedTopicDimension, Order order, ListeningGroupSortingOptions groupSortingOptions) {
        mRetainedFragment.getRequest().setTopicGroupingField(selectedTopicDimension);
        mRetainedFragment.setOrder(order);
        mRetainedFragment.setSortingOption(groupSortingOptions);
        mRetainedFragment.startRequest();
    }

    @Override
    public void onStartRequest(NetworkListener<ListeningTopicFilterResponseDTO> networkListener, int requestCode, String requestTag) {
        this.mIsFetchingData = true;
        // Hides the list while loading. onRequestFailed shows it again, and a successful load
        // rebuilds it through refreshLoader.
        setListShown(false);
        // The same listener is passed as both the success argument and the error argument.
        reportingService.fetchListeningTopics(mRetainedFragment.getRequest(), true, networkListener, networkListener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        mIsFetchingData = false;
        // Copies the raw result into the field that loadListItemsInBackground reads;
        // refreshLoader(true) then rebuilds the rows from it.
        ListeningTopicFilterResponseDTO listeningTopicFilterResponseDTO = mRetainedFragment.getData();
        mRetainedFragment.setListeningTopicFilterResponse(listeningTopicFilterResponseDTO);
        this.refreshLoader(true);
    }

    @Override
    public void onRequestFailed(NetworkError networkError, int requestCode, String requestTag) {
        mIsFetchingData = false;
        // The stored response is left as it was, so the rows loaded earlier stay and the list is
        // shown again.
        setListShown(true);
        ViewUtils.showErrorInToast(R.string.error_unknown, getActivity());
    }

    /**
     * Implemented by the host; this fragment only reports choices and taps and does not navigate
     * by itself.
     */
    public interface Callback {
        void onGroupingOptionSelected(TopicDimension topicDimension, Order order, ListeningGroupSortingOptions groupSortingOptions);

        void onGroupDetailClicked(GroupedTopicDTO groupedTopicDTO);
    }

    /**
     * Holds the request state and results apart from the list fragment. onActivityCreated finds it
     * by tag when it is already in the fragment manager instead of making a new one.
     */
    public static class RetainedFragment<T> extends BaseWebServiceFragment<ListeningTopicFilterResponseDTO> {

        ListeningTopicFilterResponseDTO mListeningTopicFilterResponse;
        /**
         * Both start null; loadListItemsInBackground sorts only when both are set.
         */
        ListeningGroupSortingOptions mSortingOption;
        Order mOrder;

        /**
         * Starts with no grouping field, which it gets only from the argument or from
         * onTopicDimensionAndSortingOptionsChanged.
         */
        ListeningTopicFilterRequest mRequest = new ListeningTopicFilterRequest();

        @Override
        protected boolean shouldAutoInitiateRequest() {
            // Requests start only through explicit startRequest calls from the list fragment.
            return false;
        }

        public ListeningTopicFilterResponseDTO getListeningTopicFilterResponse() {
            return mListeningTopicFilterResponse;
        }

        public void setListeningTopicFilterResponse(ListeningTopicFilterResponseDTO listeningTopicFilterResponse) {
            mListeningTopicFilterResponse = listeningTopicFilterResponse;
        }

        public ListeningTopicFilterRequest getRequest() {
            return mRequest;
        }

        public void setRequest(ListeningTopicFilterRequest request) {
            this.mRequest = request;
        }

        public ListeningGroupSortingOptions getSortingOption() {
            return mSortingOption;
        }

        public void setSortingOption(ListeningGroupSortingOptions sortingOption) {
            this.mSortingOption = sortingOption;
        }

        public Order getOrder() {
            return mOrder;
        }

        public void setOrder(Order order) {
            this.mOrder = order;
        }
    }
}
