/*
 * Shows a reporting dashboard's widgets as a paged, pull-to-refresh list of chart items, keeping
 * all state in a nested WorkerFragment that is looked up by tag so an existing instance is reused.
 * The flow is: onActivityCreated fills the worker and starts a widget-list fetch, onRequestStarted
 * calls ReportingService, onRequestFinished stores the returned widgets as placeholders and
 * requests data for the first page, and onWidgetResponseFetched orders and stores that data and
 * advances the page. loadListItemsInBackground then turns the stored metadata into table items.
 * Filter, time-range and timezone changes edit the shared query context and restart paging, while
 * menu actions and widget clicks go to the host through Callbacks.
 */
package com.brarerix.android.ui.reporting.widget.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.ReportingQueryDTO;
import com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.common.view.item.ListBaseReportingItem;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.android.ui.reporting.widget.ReportingWidgetWorkerFragment;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.activity.AbstractItemListPullRefreshFragment;
import com.brarerix.truffle.core.cache.ViewCache;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WidgetListFragment extends AbstractItemListPullRefreshFragment implements ListBaseReportingItem.ChartItemListener, ReportingWidgetWorkerFragment.Callbacks {

    /**
     * Keys for values the host supplies, read through hasRetainedValueForKey and getReatinedValue
     * in onActivityCreated.
     */
    public static final String ArgDashBoard = "ArgDashBoard";
    public static final String ArgReportingModule = "ArgReporingModule";
    public static final String ArgFilterList = "ArgFilterList";

    /**
     * Passed to item construction and cleared in onStop and onLowMemory; clearCache skips it when
     * it is null.
     */
    private ViewCache mViewcache;

    /**
     * Holds the dashboard, query context, placeholders, fetched metadata and page position, so
     * every method reads shared state from here rather than from fields of this fragment.
     */
    private WorkerFragment mWorkerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for the filter,
        // time-range and timezone items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An existing worker under this tag is reused with its state; only when none exists is a
        // new one added and set up.
        mWorkerFragment = (WorkerFragment) getFragmentManager().findFragmentByTag("retainedFragmentTag:retainedFragment");
        if (mWorkerFragment == null) {
            mWorkerFragment = new WorkerFragment();
            getFragmentManager().beginTransaction().add(mWorkerFragment, "retainedFragmentTag:retainedFragment").commit();
            // The dashboard is copied in only for a new worker, and the query context is built
            // from that dashboard's own filters, so a reused worker keeps whatever context the
            // user has already edited.
            if (hasRetainedValueForKey(ArgDashBoard)) {
                ReportingDashboard reportingDashboard = (ReportingDashboard) getReatinedValue(ArgDashBoard);
                mWorkerFragment.setDashboard(reportingDashboard);
            }

            ReportingDashboard dashBoard = mWorkerFragment.getDashboard();

            ReportingQueryContext dashboardQueryContext = ReportingUtil.constructReportingQueryContext(dashBoard.getFilters());
            mWorkerFragment.setDashboardQueryContext(dashboardQueryContext);
        }

        // Module and filter list are applied on every call; a supplied filter list replaces the
        // filters taken from the dashboard.
        if (hasRetainedValueForKey(ArgReportingModule)) {
            ReportingModule reportingModule = (ReportingModule) getReatinedValue(ArgReportingModule);
            mWorkerFragment.setReportingModule(reportingModule);
        }

        if (hasRetainedValueForKey(ArgFilterList)) {
            List<Filter> filterList = (List) getReatinedValue(ArgFilterList);
            mWorkerFragment.getDashboardQueryContext().setFilters(filterList);
        }

        // Points the worker's callbacks at this instance so request events reach the fragment
        // currently on screen.
        mWorkerFragment.setCallbacks(this);

        // A full fetch starts only when no metadata is stored yet, so a reused worker that already
        // holds data does not hit the network again.
        if (CollectionUtils.isEmpty(mWorkerFragment.getWidgetMetadata())) {
            mWorkerFragment.startRequest("FETCH_WIDGETS_REQUEST_TAG");
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {

        // Reads the accumulated metadata of every page loaded so far, converts chart responses in
        // place, and returns null when there is nothing to show.
        List<WidgetMetadata> widgetMetadataList = getRetainedFragment().getWidgetMetadata();

        transformWidgetMetadataIfNecessary(widgetMetadataList);
        return CollectionUtils.isEmpty(widgetMetadataList) ? null : ReportingItemHelper.constructItem(widgetMetadataList, mViewcache, this);
    }

    /**
     * Widgets whose response DTO is null are skipped; the rest have their chart response lists
     * converted by ReportingUtil in place.
     */
    private void transformWidgetMetadataIfNecessary(List<WidgetMetadata> widgetMetadataList) {

        if (CollectionUtils.isEmpty(widgetMetadataList)) {
            return;
        }

        for (WidgetMetadata widgetMetadata : widgetMetadataList) {
            WidgetResponseDTO widgetResponseDTO = widgetMetadata.getWidgetResponseDTO();

            if (widgetResponseDTO != null) {
                List<ChartResponse> responseList = widgetResponseDTO.getResponse();
                ReportingUtil.transformChartResponsesIfNecessary(responseList);
            }
        }
    }

    @Override
    protected boolean canLoadMoreData() {
        // Because the page number advances after each fetched page, this tests whether the next
        // page has placeholders. If there were 7 placeholders and a page size of 5, page 1 gives
        // the slice 5..7, which returns true; page 2 gives start 10, which is past 7, so the
        // result is null and this returns false.
        ReportingPageInfo reportingPageInfo = mWorkerFragment.getReportingPageInfo();
        final List<WidgetResponseDTO> widgetResponseDTOs = getWidgetPlaceholderAtPage(reportingPageInfo);
        return CollectionUtils.isNotEmpty(widgetResponseDTOs);
    }

    @Override
    protected void loadMoreData() {
        startWidgetRequestForNextPage();
    }

    @Override
    protected void pullNewData() {
        ReportingPageInfo reportingPageInfo = mWorkerFragment.getReportingPageInfo();
        // Resets the page, then refetches the widget list under PULL_REFRESH; onRequestFinished
        // carries that code into the chained data request.
        reportingPageInfo.setPage(0);
        // request code 2: pull to refresh
        mWorkerFragment.startRequest(RequestCodeConstants.PULL_REFRESH, "FETCH_WIDGETS_REQUEST_TAG", null);
    }

    /**
     * Reuses the stored placeholders, so only widget data is requested again, starting from page
     * 0.
     */
    public void onFilterUpdated(final List<Filter> filterList) {

        ReportingQueryContext dashboardQueryContext = mWorkerFragment.getDashboardQueryContext();
        dashboardQueryContext.setFilters(filterList);
        startNewWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);
    }

    public void onTimeRangeOptionChanged(final TimeFilterWithRange timeFilterWithRange) {

        ReportingQueryContext dashboardQueryContext = mWorkerFragment.getDashboardQueryContext();
        TimeFilterWithRange timeFilter = dashboardQueryContext.getDateRange();

        // Nothing is requested when the chosen range equals the current one.
        if (!timeFilterWithRange.equals(timeFilter)) {

            dashboardQueryContext.setDateRange(timeFilterWithRange);
            startNewWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);
        }
    }

    public void onTimezoneOptionChanged(final TimezoneInfo timezoneInfo) {

        ReportingQueryContext dashboardQueryContext = mWorkerFragment.getDashboardQueryContext();
        TimezoneInfo timezone = dashboardQueryContext.getTimezone();

        // Same check as for the time range: an unchanged timezone triggers no request.
        if (!timezone.equals(timezoneInfo)) {
            dashboardQueryContext.setTimezone(timezoneInfo);
            startNewWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);
        }
    }

    /**
     * Hides the list and reruns the loader, which rebuilds the items from the stored metadata.
     */
    public void refreshListItems() {
        setListShown(false);
        refreshLoader(true);
    }

    /**
     * The page info must be reset before the query is built, because startChainedRequest reads the
     * page to pick which placeholders to request.
     */
    private void startNewWidgetRequest(final int requestCode) {

        clearReportingPageInfo();
        startChainedRequest(requestCode);
    }

    private void startWidgetRequestForNextPage() {
        // request code 3: append next page
        startChainedRequest(RequestCodeConstants.LOAD_MORE);
    }

    /**
     * Builds one query for the widgets on the current page from their ids, their per-widget query
     * info and the dashboard context. The request code goes along so later callbacks know whether
     * to replace the data, refresh it or append to it.
     */
    private void startChainedRequest(final int requestCodeConstants) {

        String dashboardId = mWorkerFragment.getDashboard().getId();
        ReportingQueryContext dashboardQueryContext = mWorkerFragment.getDashboardQueryContext();
        ReportingPageInfo reportingPageInfo = mWorkerFragment.getReportingPageInfo();

        List<WidgetResponseDTO> widgetResponseDTOs = getWidgetPlaceholderAtPage(reportingPageInfo);
        List<String> widgetIds = ReportingUtil.getWidgetIds(widgetResponseDTOs);
        Map<String, ReportingWidgetQueryDTO> widgetQueryInfo = ReportingUtil.getWidgetQueryInfo(widgetResponseDTOs);
        ReportingQueryDTO reportingQuery = ReportingUtil.constructReportingQueryDTO(widgetIds, widgetQueryInfo, dashboardQueryContext);

        mWorkerFragment.startStandardChainedRequest(dashboardId, reportingQuery, requestCodeConstants);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The dashboard menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.reporting_dashboard_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // When the last fetch returned no widgets, every item is hidden; onRequestFinished calls
        // invalidateOptionsMenu after setting that flag so this runs again.
        if (getRetainedFragment().isEmptyDashboard()) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three handled ids consume the event; any other id goes to the superclass and its
        // result is returned.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.menu_filter:
                onFilterOptionClicked();
                break;
            case R.id.time_range:
                onTimeRangeOptionClicked();
                break;
            case R.id.time_zone:
                onTimeZoneOptionClicked();
                break;

            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    @Override
    protected void onRetryButtonClicked() {
        // A retry restarts from the widget-list fetch rather than from the page that failed.
        getRetainedFragment().startRequest("FETCH_WIDGETS_REQUEST_TAG");
    }

    public WorkerFragment getRetainedFragment() {
        return mWorkerFragment;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the list the base class uses to resolve the host, so
        // getCallback(Callbacks.class) can find it.
        List<Class> callbackClassList = super.addCallbackClasses();
        callbackClassList.add(Callbacks.class);
        return callbackClassList;
    }

    @Override
    public void onMaximizeButtonClicked(TableItem tableItem) {

        if (tableItem != null) {
            // A maximize press is treated as a click; the position passed is not used by
            // onItemClicked.
            onItemClicked(tableItem, 0);
        }
    }

    @Override
    protected void onItemClicked(TableItem item, final int position) {
        // Only reporting items whose user info is WidgetMetadata reach the host; other items and a
        // null user info are ignored.
        if (item == null || !(item instanceof ListBaseReportingItem)) {
            return;
        }

        ListBaseReportingItem baseChartItem = (ListBaseReportingItem) item;
        Object userInfo = baseChartItem.getUserInfo();
        if (userInfo != null) {
            ReportingQueryContext dashBoardQueryContext = mWorkerFragment.getDashboardQueryContext();
            String dashboardId = getRetainedFragment().getDashboard().getId();
            if (userInfo instanceof WidgetMetadata) {
                WidgetMetadata widgetMetadata = (WidgetMetadata) userInfo;
                Callbacks listener = getCallback(Callbacks.class);
                listener.onWidgetSelected(widgetMetadata, dashBoardQueryContext, dashboardId, mWorkerFragment.getReportingModule());
            }
        }
    }

    @Override
    protected boolean isCardViewEnabled() {
        return true;
    }

    // Returns the slice of widget placeholders belonging to the given page, or null if none.
    private List<WidgetResponseDTO> getWidgetPlaceholderAtPage(final ReportingPageInfo reportingPageInfo) {

        List<WidgetResponseDTO> widgetResponseDTOs = null;

        WorkerFragment workerFragment = getRetainedFragment();
        List<WidgetResponseDTO> widgetResponseDTO = workerFragment.getWidgetResponsePlaceholders();

        if (!CollectionUtils.isEmpty(widgetResponseDTO)) {
            int page = reportingPageInfo.getPage();
            int numberOfWidgets = reportingPageInfo.getSize();
            int numberOfWidgetsPresent = widgetResponseDTO.size();
            // For a page equal to the count, such as start 7 of 7, subList returns an empty slice;
            // for a start past the count, the result stays null. In both cases callers treat the
            // page as having no more widgets.
            int startIndex = page * numberOfWidgets;

            if (startIndex <= numberOfWidgetsPresent) {
                int endIndex = Math.min(numberOfWidgetsPresent, startIndex + numberOfWidgets);
                // The slice is a subList view of the stored placeholder list, not a separate list.
                widgetResponseDTOs = widgetResponseDTO.subList(startIndex, endIndex);
            }
        }
        return widgetResponseDTOs;
    }

    private void clearReportingPageInfo() {
        // Replacing the object rather than editing it brings both the page and the size back to
        // their initial values.
        mWorkerFragment.setReportingPageInfo(new ReportingPageInfo());
    }

    // Request codes: 1 = normal, 2 = pull to refresh, 3 = append next page
    private void updateWidgetData(final int requestCodeConstants, final List<WidgetMetadata> widgetMetaDataList) {

        // First load and refresh replace the stored metadata, load-more appends to it, and any
        // other code leaves it unchanged.
        WorkerFragment workerFragment = getRetainedFragment();
        switch (requestCodeConstants) {

            case RequestCodeConstants.LOAD_FIRST_TIME:
            case RequestCodeConstants.PULL_REFRESH:
                workerFragment.setWidgetMetadataList(widgetMetaDataList);
                break;

            case RequestCodeConstants.LOAD_MORE:
                workerFragment.addWidgetMetadataList(widgetMetaDataList);
                break;
        }
    }

    /**
     * Full loads hide the whole list, while load-more shows only a footer spinner so the current
     * rows stay visible.
     */
    private void changeUIStateBeforeStartingRequest(final int requestCodeConstants) {
        switch (requestCodeConstants) {
            case RequestCodeConstants.LOAD_FIRST_TIME:
            case RequestCodeConstants.PULL_REFRESH:
                setListShown(false);
                break;
            case RequestCodeConstants.LOAD_MORE:
                startSpinnerInFooterView();
                break;
        }
    }

    /**
     * Runs after onWidgetResponseFetched has advanced the page, so canLoadMoreData checks the next
     * page before the footer loader is added. Every code ends by showing the list and reloading
     * items from the updated metadata.
     */
    private void changeUIStateAfterRequestFinished(final int requestCodeConstants) {
        switch (requestCodeConstants) {
            case RequestCodeConstants.LOAD_FIRST_TIME:
                if (canLoadMoreData()) {
                    addLoaderInFooterView();
                }
                break;
            case RequestCodeConstants.PULL_REFRESH:
                onRefreshComplete();
                break;
            case RequestCodeConstants.LOAD_MORE:
                stopSpinnerInFooterView();
                break;
        }
        setListShown(true);
        refreshLoader(true);
    }

    @Override
    public void onWidgetResponseFetched(final int requestCodeConstants, final Map<String, WidgetResponseDTO> responseDTOMap) {

        // An empty map leaves both the metadata and the page unchanged.
        if (!MapUtils.isEmpty(responseDTOMap)) {
            List<WidgetMetadata> widgetMetaData = ReportingUtil.getWidgetMetadataList(responseDTOMap);
            // Sorting has to happen before incrementPage, because getSortedList matches against
            // the placeholders of the current page.
            widgetMetaData = getSortedList(widgetMetaData);
            updateWidgetData(requestCodeConstants, widgetMetaData);
            ReportingPageInfo reportingPageInfo = mWorkerFragment.getReportingPageInfo();
            reportingPageInfo.incrementPage();
        }

    }

    // Orders the fetched widgets the same way as the placeholders of the current page.
    private List<WidgetMetadata> getSortedList(final List<WidgetMetadata> responseDTOList) {

        ReportingPageInfo reportingPageInfo = mWorkerFragment.getReportingPageInfo();
        List<WidgetMetadata> widgetMetadataList = new ArrayList<>();


        List<WidgetResponseDTO> widgetResponseDTOs = getWidgetPlaceholderAtPage(reportingPageInfo);

        // For each placeholder in page order, every fetched widget with the same id is added.
        // Fetched widgets with no placeholder on this page are dropped, and a duplicated id is
        // added once for each match.
        for (WidgetResponseDTO responseDTO : widgetResponseDTOs) {

            String widgetId = responseDTO.getId();

            for (WidgetMetadata widgetMetadata : responseDTOList) {
                if (widgetMetadata.getWidgetResponseDTO().getId().equals(widgetId)) {
                    widgetMetadataList.add(widgetMetadata);
                }
            }
        }

        return widgetMetadataList;
    }

    @Override
    public void onRequestStarted(NetworkListener networkListener, RequestStatus requestStatus) {

        // Marks a fetch in progress; it is cleared only on failure or when the worker reports that
        // chained loading has finished.
        mIsFetchingData = true;

        // The UI is changed before the service call, so a full load hides the list and load-more
        // shows the footer spinner first.
        changeUIStateBeforeStartingRequest(requestStatus.getRequestCode());

        WorkerFragment workerFragment = getRetainedFragment();
        ReportingDashboard reportingDashboard = workerFragment.getDashboard();

        String requestTag = requestStatus.getRequestTag();

        // Only the widget-list tag starts a service call here; any other tag makes no request in
        // this method.
        switch (requestTag) {

            case "FETCH_WIDGETS_REQUEST_TAG":
                new ReportingService().fetchReportingWidgets(reportingDashboard.getModuleType(), reportingDashboard.getId(), networkListener);
                break;
        }
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {

        String requestTag = requestStatus.getRequestTag();

        switch (requestTag) {

            case "FETCH_WIDGETS_REQUEST_TAG":
                List<WidgetResponseDTO> widgetResponseDTO = (List) requestStatus.getData();

                // An empty widget list ends the request, marks the dashboard empty and refreshes
                // the menu so its items are hidden.
                if (CollectionUtils.isEmpty(widgetResponseDTO)) {
                    changeUIStateAfterRequestFinished(requestStatus.getRequestCode());
                    getRetainedFragment().setIsEmptyDashboard(true);
                    getActivity().invalidateOptionsMenu();
                } else {
                    // Otherwise the widgets become the paging placeholders, and data for page 0 is
                    // requested under the same request code, so a pull refresh stays a pull
                    // refresh through the chain.
                    mWorkerFragment.setWidgetResponsePlaceholder(widgetResponseDTO);
                    startNewWidgetRequest(requestStatus.getRequestCode());
                }
                break;
            default:
                // For other tags, the UI is finished only once the worker reports it is no longer
                // loading, so several parts of one chain update the UI once.
                if (!mWorkerFragment.isLoadingData()) {
                    mIsFetchingData = false;
                    changeUIStateAfterRequestFinished(requestStatus.getRequestCode());
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(NetworkError networkError, RequestStatus requestStatus) {

        // On failure the fetching flag is cleared and the list is shown again whatever the request
        // code.
        mIsFetchingData = false;
        setListShown(true);

        switch (requestStatus.getRequestCode()) {
            case RequestCodeConstants.PULL_REFRESH:
                onRefreshComplete();
                break;
            case RequestCodeConstants.LOAD_MORE:
                stopSpinnerInFooterView();
                break;
        }
        // Does the per-code work again and reloads the items, then tells the user through a toast
        // and logs the same message.
        changeUIStateAfterRequestFinished(requestStatus.getRequestCode());
        ViewUtils.showErrorInToast("Cannot fetch widget, try again", getActivity());
        LOGGER.LOGD("Reporting %s", "Cannot fetch widget, try again");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cached views are released when the fragment stops and when memory is low.
        clearCache();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        clearCache();
    }

    private void clearCache() {

        if (mViewcache != null) {
            mViewcache.clear();
        }
    }

    /**
     * Each menu handler passes the current context value to the host and does nothing when no
     * listener is found.
     */
    private void onTimeZoneOptionClicked() {
        ReportingQueryContext dashBoardQueryContext = mWorkerFragment.getDashboardQueryContext();

        TimezoneInfo timezone = dashBoardQueryContext.getTimezone();
        Callbacks listener = getCallback(Callbacks.class);
        if (listener != null) {
            listener.onTimeZoneOptionClicked(timezone);
        }
    }

    private void onTimeRangeOptionClicked() {
        ReportingQueryContext dashBoardQueryContext = mWorkerFragment.getDashboardQueryContext();

        TimeFilterWithRange timeFilterWithRange = dashBoardQueryContext.getDateRange();

        Callbacks listener = getCallback(Callbacks.class);
        if (listener != null) {
            listener.onTimeRangeOptionSelected(timeFilterWithRange, mWorkerFragment.getReportingModule());
        }
    }

    private void onFilterOptionClicked() {

        ReportingQueryContext dashBoardQueryContext = mWorkerFragment.getDashboardQueryContext();

        List<Filter> filters = dashBoardQueryContext.getFilters();

        Callbacks listener = getCallback(Callbacks.class);
        if (listener != null) {
            listener.onFilterMenuClicked(filters, mWorkerFragment.getReportingModule());
        }
    }

    /**
     * Holds all state shared across the fragment's methods. The fragment reads and replaces these
     * values through the accessors, and the lists and page info are changed in place by paging and
     * filter updates.
     */
    public static class WorkerFragment extends ReportingWidgetWorkerFragment {

        private ReportingDashboard mDashboard;
        private ReportingQueryContext mDashboardQueryContext;
        /**
         * Full widget list from the first fetch, which getWidgetPlaceholderAtPage cuts into pages.
         */
        private List<WidgetResponseDTO> mWidgetPlaceholders;
        /**
         * Fetched widget data in display order, replaced on first load or refresh and added to on
         * load-more.
         */
        private List<WidgetMetadata> mWidgetMetadataList;
        private boolean mIsEmptyDashboard = false;
        /**
         * Starts at a fresh page position; clearReportingPageInfo swaps in a new instance to
         * restart paging.
         */
        private ReportingPageInfo mReportingPageInfo = new ReportingPageInfo();
        private ReportingModule mReportingModule;

        public ReportingDashboard getDashboard() {
            return mDashboard;
        }

        public void setDashboard(ReportingDashboard dashboard) {
            mDashboard = dashboard;
        }

        public ReportingQueryContext getDashboardQueryContext() {
            return mDashboardQueryContext;
        }

        public void setDashboardQueryContext(ReportingQueryContext reportingQueryDTO) {
            mDashboardQueryContext = reportingQueryDTO;
        }

        public List<WidgetMetadata> getWidgetMetadata() {
            return mWidgetMetadataList;
        }

        public void setWidgetMetadataList(List<WidgetMetadata> mWidgetMetadata) {
            this.mWidgetMetadataList = mWidgetMetadata;
        }

        /**
         * Creates the list on first use so appending works even before any first load has stored
         * one.
         */
        public void addWidgetMetadataList(List<WidgetMetadata> widgetMetadataList) {

            if (this.mWidgetMetadataList == null) {
                this.mWidgetMetadataList = new ArrayList<>();
            }
            this.mWidgetMetadataList.addAll(widgetMetadataList);
        }

        public List<WidgetResponseDTO> getWidgetResponsePlaceholders() {
            return mWidgetPlaceholders;
        }

        public void setWidgetResponsePlaceholder(List<WidgetResponseDTO> mWidgetResponseDTO) {
            this.mWidgetPlaceholders = mWidgetResponseDTO;
        }

        public ReportingPageInfo getReportingPageInfo() {
            return mReportingPageInfo;
        }

        public void setReportingPageInfo(ReportingPageInfo mReportingPageInfo) {
            this.mReportingPageInfo = mReportingPageInfo;
        }

        public boolean isEmptyDashboard() {
            return mIsEmptyDashboard;
        }

        public void setIsEmptyDashboard(boolean hasData) {
            mIsEmptyDashboard = hasData;
        }

        public ReportingModule getReportingModule() {
            return mReportingModule;
        }

        public void setReportingModule(ReportingModule mReportingModule) {
            this.mReportingModule = mReportingModule;
        }
    }

    /**
     * Host hooks for opening a widget and for showing the filter, time-range and timezone
     * choosers; results come back through onFilterUpdated, onTimeRangeOptionChanged and
     * onTimezoneOptionChanged.
     */
    public interface Callbacks {
        void onWidgetSelected(final WidgetMetadata widgetMetadata, final ReportingQueryContext dashboardQueryContext, final String dashboardId, final ReportingModule reportingModule);

        void onFilterMenuClicked(final List<Filter> filterList, final ReportingModule reportingModule);

        void onTimeRangeOptionSelected(final TimeFilterWithRange timeFilterWithRange, final ReportingModule reportingModule);

        void onTimeZoneOptionClicked(final TimezoneInfo timezoneInfo);
    }
}
