/*
 * Shows one day's planner messages as a list and, when the day has more messages than were
 * delivered, fetches the rest through a worker fragment found again by tag on each activity
 * creation. A host calls loadDate with a day number, its DayGroup and a view mode. The list is
 * rebuilt from the group's messages, with a load-more row in month view, while week view fetches
 * the whole day at once. The worker calls onStartRequest to build the search, then
 * onRequestFinished swaps in the returned group, refreshes the list only if it is still the
 * selected day, and reports the group to the host.
 */
package com.brarerix.android.ui.planner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.PlannerSearchRequest;
import com.brarerix.android.api.services.PlannerService;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.planner.DayGroup;
import com.brarerix.android.beans.planner.PlannerMessage;
import com.brarerix.android.beans.planner.PlannerSearchResponse;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.android.view.items.ListPlannerMessageItem;
import com.brarerix.android.view.items.LoadMoreItem;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayOverviewFragment extends BaseItemListFragment implements WebServiceDataListener<PlannerSearchResponse> {
    private WorkerFragment                mWorkFragment;
    private LoadMoreItem                  mLoadMoreItem;

    /**
     * Julian day number last passed to loadDate; onRequestFinished compares the response's day
     * with it to drop stale list refreshes.
     */
    private int                           mDate;

    private PlannerViewMode mViewMode;

    private DayGroup mDayGroup;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Check to see if we have retained the worker fragment.
        mWorkFragment = (WorkerFragment) fm.findFragmentByTag(getWebServiceFragmentTag());

        // if retained worker fragment was not found then create a new one
        if (mWorkFragment == null) {
            // create a new instance of the worker fragment and add it to retain
            mWorkFragment = new WorkerFragment();
            fm.beginTransaction().add(mWorkFragment, getWebServiceFragmentTag()).commit();
        }

        // fragment hookup for callbacks and listeners
        mWorkFragment.setRequestCallback(this);

        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        if (mDayGroup != null) {
            List<PlannerMessage> messages = mDayGroup.getMessages();
            if (!CollectionUtils.isEmpty(messages)) {
                for (PlannerMessage message : messages) {
                    BaseOutboundMessage baseOutboundMessage = (BaseOutboundMessage)message.getObject();
                    ListPlannerMessageItem item = ListMessageItemHelper.getPlannerMessageItem(baseOutboundMessage);
                    items.add(item);
                }

                mLoadMoreItem = null;
                // Count of messages the group knows of but did not include, e.g. total 12 with 5
                // messages gives 7, labelled "7 More " plus the plural string for 7.
                int itemsToLoad = (int) mDayGroup.getTotalCount() - messages.size();
                // Only month view offers the row; week view asks for the full day in loadDate
                // instead.
                if (itemsToLoad > 0 && mViewMode.equals(PlannerViewMode.MONTH_VIEW)) {
                    mLoadMoreItem = new LoadMoreItem(itemsToLoad + " More " + getResources().getQuantityString(R.plurals.title_number_of_messages, itemsToLoad, itemsToLoad));
                    items.add(mLoadMoreItem);
                    // A list rebuilt while a request is running shows the row already busy,
                    // matching what onStartRequest set on the previous row.
                    if (mWorkFragment.isLoadingData()) {
                        mLoadMoreItem.showProgressBar();
                    }
                }
            }
        }
        return items;
    }

    @Override
    public void onStartRequest(NetworkListener<PlannerSearchResponse> listener, int requestCode, String requestTag) {
        if (mDayGroup != null) {

            if (mLoadMoreItem != null) {
                mLoadMoreItem.showProgressBar();
            }
            // Cleared again in both onRequestFinished and onRequestFailed; onItemClicked reads it
            // to ignore repeated load-more taps.
            mIsFetchingData = true;

            int julianDay = PlannerUtils.getJulianDay(mDayGroup.getDayOfMonth());
            int totalNumberOfMessages = (int) mDayGroup.getTotalCount();
            int offsetGMT = PlannerUtils.getGMTOffsetInMillis();

            PlannerSearchRequest plannerRequest = new PlannerSearchRequest();
            // The search spans from the start to the end of that one Julian day.
            plannerRequest.setSinceDate(PlannerUtils.getStartTimeOfDate(julianDay));
            plannerRequest.setUntilDate(PlannerUtils.getEndTimeOfDate(julianDay));
            // The offset from PlannerUtils is sent with its sign flipped.
            plannerRequest.setTimezoneOffsetMillis(-1 * offsetGMT);
            plannerRequest.setFilters(PlannerUtils.getPlannerSearchFilter());
            // Limit equals the day's total count, so every message can come back in one group.
            plannerRequest.setGroupLimit(totalNumberOfMessages);
            PlannerService plannerService = new PlannerService();
            plannerService.searchPlannerMessages(plannerRequest, listener, listener);
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        mLoadMoreItem = null;
        mIsFetchingData = false;

        PlannerSearchResponse response = mWorkFragment.getData();
        // Only the first group is read, since the request covers a single day.
        mDayGroup = response.getDayGroups().get(0);
        int date = PlannerUtils.getJulianDay(mDayGroup.getDayOfMonth());
        // A response for a day that is no longer selected still replaces mDayGroup and reaches the
        // host, but does not rebuild the list.
        if (date == mDate) {
            refreshLoader(true);
        }
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onDayDetailDownloaded(mDayGroup.getDayOfMonth(), mDayGroup);
        }
        removeLoaderInFooterView();
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        removeLoaderInFooterView();
        mIsFetchingData = false;
    }

    public void loadDate(int date, DayGroup dayGroup, PlannerViewMode viewMode) {
        this.mDate = date;
        this.mDayGroup = dayGroup;
        this.mViewMode = viewMode;
        refreshLoader(true);
        // Cancelled after the reload is started, so a request for the previous day is not left
        // running.
        if (mWorkFragment.isLoadingData()) {
            mWorkFragment.cancelRequest();
        }
        if (viewMode.equals(PlannerViewMode.WEEK_VIEW)) {
            downloadCompleteData();
        }
    }

    public void downloadCompleteData() {
        // Requests only when messages are missing, e.g. total 8 with 3 loaded starts one, while
        // total 3 with 3 loaded or total 0 does nothing.
        if (mDayGroup != null && mDayGroup.getTotalCount() != 0 && mDayGroup.getTotalCount() > mDayGroup.getMessages().size()) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        Callbacks callback = getCallback(Callbacks.class);
        if (clickedItem instanceof ListPlannerMessageItem) {
            ListPlannerMessageItem messageItem = (ListPlannerMessageItem)clickedItem;
            if (callback != null) {
                callback.onPlannerMessageSelected(messageItem.getOutboundMessage());
            }
        } else if (clickedItem instanceof LoadMoreItem) {
            if (!mIsFetchingData) {
                downloadCompleteData();
            }
        }
    }

    @Override
    protected String getEmptyText() {
        String emptyText = getResources().getString(R.string.no_event_message);
        return emptyText + " \n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
    }

    @Override
    protected void adjustUIForActionBarOverlay() {
    }

    /**
     * Returns false so no request starts on its own; it runs only through startRequest in
     * downloadCompleteData.
     */
    public static class WorkerFragment extends BaseWebServiceFragment<PlannerSearchResponse> {
        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }
    }


    /**
     * Implemented by the host; addCallbackClasses registers it so getCallback can find it.
     */
    public interface Callbacks {

        public void onDayDetailDownloaded(Date selectedDate, DayGroup dayGroup);

        public void onPlannerMessageSelected(BaseOutboundMessage message);
    }

    /**
     * A fixed tag lets onActivityCreated find the same worker again after the activity is
     * recreated.
     */
    private String getWebServiceFragmentTag() {
        return "workerFragment:DayOverViewFragment";
    }
}
