/*
 * Shows one widget's chart across a stack of drill-down levels. Each level holds its own query and
 * its pages of chart responses, and all of it lives in a retained worker fragment so it outlives
 * re-creation. Picking a dimension builds a query from the previous level's data-point context
 * plus the selected points and pushes it as the next level. The menu arrows move between stored
 * levels, and the page buttons move between cached pages or fetch the next one. Each fetch runs as
 * a tagged request: "FETCH_DRILL_DOWN" loads the current level, then one or more
 * "LOOKUP_REQUEST_TAG" rounds finish before the chart is drawn. Level and page counters must be
 * set before a request starts, because the handlers read the current level when they run.
 */
package com.brarerix.android.ui.reporting.widget.detail.drilldown;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrillDownItems;
import com.brarerix.android.beans.reporting.DrilldownDimensionDTO;
import com.brarerix.android.beans.reporting.LookupRequest;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.ui.analytics.action.ReportingAction;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.android.ui.reporting.widget.detail.AbstractBaseWidgetDetailFragment;
import com.brarerix.android.ui.reporting.widget.detail.BaseSingleWidgetDetailFragment;
import com.brarerix.android.ui.reporting.widget.detail.DrilldownLevelInfo;
import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;
import com.brarerix.android.util.ReportingCacheUtil;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrilldownFragment extends BaseSingleWidgetDetailFragment {

    /**
     * Key for the retained starting query; when it is present, that query becomes the level at the
     * current index, which is 0 for a new retained fragment.
     */
    public static final String ArgReportingDrilldownQueryDTO = "ArgReportingDrilldownQueryDTO";

    @Override
    protected void setupValuesInRetainedFragment(Bundle savedInstanceState) {
        // The first level is built and its first load started only when the starting query was
        // retained; otherwise no level exists and the level getters return null.
        if (hasRetainedValueForKey(ArgReportingDrilldownQueryDTO)) {
            ReportingDrilldownQueryDTO queryDTO = (ReportingDrilldownQueryDTO) getReatinedValue(ArgReportingDrilldownQueryDTO);
            DrilldownLevelInfo drilldownLevelInfo = new DrilldownLevelInfo(queryDTO);
            getRetainedFragment().addLevelInfo(drilldownLevelInfo, getCurrentLevel());
            startDrillDownRequest(RequestCodeConstants.LOAD_FIRST_TIME);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On re-creation the retained fragment still holds every level, so the chart is redrawn
        // from the cached page instead of being fetched again. The first response of that page is
        // shown, or null when the page is empty.
        if (savedInstanceState != null) {
            int currentLevel = getCurrentLevel();
            DrilldownLevelInfo drilldownLevelInfo = getDrilldownLevelInfo(currentLevel);
            int currentPage = drilldownLevelInfo.getCurrentPage();
            List<ChartResponse> widgetResponse = drilldownLevelInfo.getWidgetResponse(currentPage);

            ChartResponse chartResponse = null;
            if (CollectionUtils.isNotEmpty(widgetResponse)) {
                chartResponse = widgetResponse.get(0);
            }
            onChartResponseUpdated(chartResponse);

        }
    }

    @Override
    protected WorkerFragment createWorkerFragment() {
        FragmentManager fm = getFragmentManager();
        RetainedFragment retainedFragment =
                (RetainedFragment) fm.findFragmentByTag("RETAINED_FRAGMENT_TAG");

        // Reuses the worker found under the fixed tag so its levels survive re-creation; a new one
        // is added only when none is found.
        if (retainedFragment == null) {
            retainedFragment = new RetainedFragment();
            fm.beginTransaction().add(retainedFragment, "RETAINED_FRAGMENT_TAG").commit();
        }
        return retainedFragment;
    }

    private void onChartResponseUpdated(ChartResponse chartResponse) {
        // Redraws the container for the given response, which may be null, and rebuilds the
        // visualization adapter only when setupChartTypeVisualizationOptions returns true.
        setupChartContainer(chartResponse);
        if (setupChartTypeVisualizationOptions(chartResponse)) {
            initOrUpdateChartTypeVisualizationAdapter();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reporting_drill_down_menu, menu);

        RetainedFragment retainedFragment = getRetainedFragment();
        int currentLevel = retainedFragment.getCurrentLevel();
        int totalLevels = retainedFragment.getTotalLevels();

        MenuItem prevDrillDownButton = menu.findItem(R.id.prev_drill_down);
        // The previous arrow shows above level 0, and the next arrow shows only while a deeper
        // level is stored. For example, at level 1 of 3 both arrows show, and at level 2 of 3 only
        // previous shows.
        prevDrillDownButton.setVisible(currentLevel > 0);

        MenuItem nextDrillDownbutton = menu.findItem(R.id.next_drill_down);
        nextDrillDownbutton.setVisible(currentLevel < totalLevels - 1);
        // the detail menu (refresh, time range, time zone, interval) that onPrepareOptionsMenu sets
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        changeAggregationIntervalOptionVisibility(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.next_drill_down:
                notifyAction(ReportingAction.Drill_Down_Next);
                onPrevOrNextDrilldownPressed(false);
                break;

            case R.id.prev_drill_down:
                notifyAction(ReportingAction.Drill_Down_Previous);
                onPrevOrNextDrilldownPressed(true);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void onPrevOrNextDrilldownPressed(boolean previous) {
        // Reads the target level's cached page before moving the counter, then shows its first
        // response without fetching. The arrow visibility set in onCreateOptionsMenu limits moves
        // to stored levels, and invalidating the menu recomputes it for the new level.
        RetainedFragment retainedFragment = getRetainedFragment();
        int currentLevel = retainedFragment.getCurrentLevel();
        if (previous) {
            --currentLevel;
        }
        else {
            ++currentLevel;
        }
        DrilldownLevelInfo drilldownLevelInfo = getDrilldownLevelInfo(currentLevel);
        List<ChartResponse> widgetResponse =
                drilldownLevelInfo.getWidgetResponse(drilldownLevelInfo.getCurrentPage());

        if (previous) {
            retainedFragment.decreaseCurrentLevel();
        }
        else {
            retainedFragment.increaseCurrentLevel();
        }
        onChartResponseUpdated(CollectionUtils.isNotEmpty(widgetResponse) ? widgetResponse.get(0) : null);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected void onRefreshButtonClicked() {
        startDrillDownRequest(RequestCodeConstants.PULL_REFRESH);
    }

    @Override
    public void onDrillDownDimensionSelected(Dimension selectedDimension) {
        RetainedFragment retainedFragment = getRetainedFragment();
        DrilldownLevelInfo prevDrilldownLevelInfo = getCurrentDrilldownLevelInfo();
        ReportingQueryContext prevQueryContext = prevDrilldownLevelInfo.getDrilldownQueryDTO().getQueryContext();
        // The new query's filters are the previous level's data-point context followed by the
        // points selected in the retained fragment, so each level narrows the ones above it. It
        // reuses the previous level's query context.
        List<DrilldownDimensionDTO> dimensionDTOList = new ArrayList<>();
        List<DrilldownDimensionDTO> prevDataPointContext = prevDrilldownLevelInfo.getDataPointContext();
        if (CollectionUtils.isNotEmpty(prevDataPointContext)) {
            dimensionDTOList.addAll(prevDataPointContext);
        }
        dimensionDTOList.addAll(retainedFragment.getSelectedDataPointContext());

        ReportingDrilldownQueryDTO drilldownQueryDTO = new ReportingDrilldownQueryDTO();
        drilldownQueryDTO.setDrilldownDimension(selectedDimension);
        drilldownQueryDTO.setDimensions(dimensionDTOList);
        drilldownQueryDTO.setQueryContext(prevQueryContext);

        // The level is raised before the info is added, so addLevelInfo and the request started
        // next both target the new level.
        retainedFragment.increaseCurrentLevel();
        DrilldownLevelInfo drilldownLevelInfo = new DrilldownLevelInfo(drilldownQueryDTO);
        retainedFragment.addLevelInfo(drilldownLevelInfo, getCurrentLevel());

        startDrillDownRequest(RequestCodeConstants.LOAD_FIRST_TIME);
    }

    @Override
    protected void onQueryContextChanged(ReportingQueryContext queryContext) {
        RetainedFragment retainedFragment = getRetainedFragment();
        int currentLevel = getCurrentLevel();
        // Deeper levels were built under the old context, so they are dropped. The current level
        // gets a new ReportingQueryContext built from the given one, and the menu is invalidated
        // to hide the next arrow.
        retainedFragment.clearAllInfoAfterLevel(currentLevel);
        DrilldownLevelInfo drilldownLevelInfo = getCurrentDrilldownLevelInfo();
        drilldownLevelInfo.getDrilldownQueryDTO().setQueryContext(new ReportingQueryContext(queryContext));
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onRequestStarted(NetworkListener listener, RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();

        ReportingService reportingService = new ReportingService();

        RetainedFragment retainedFragment = getRetainedFragment();
        DrilldownLevelInfo drilldownLevelInfo = getCurrentDrilldownLevelInfo();

        // Dispatches on the tag passed to startRequest. The drill-down fetch reads the current
        // level's query at start time, and the lookup fetch takes its request list from the
        // request data. The same listener is passed for both listener arguments.
        switch (requestTag) {
            case "FETCH_DRILL_DOWN":
                String widgetId = retainedFragment.getWidgetId();
                ReportingDrilldownQueryDTO drilldownQueryDTO = drilldownLevelInfo.getDrilldownQueryDTO();
                reportingService.fetchWidgetDrillDownResponse(widgetId, drilldownQueryDTO, listener, listener);
                break;

            case "LOOKUP_REQUEST_TAG":
                List<LookupRequest> lookupRequest = (List<LookupRequest>) requestStatus.getRequestData();
                reportingService.bulkLookup(lookupRequest, listener, listener);
                break;
        }
        super.onRequestStarted(listener, requestStatus);
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();

        RetainedFragment retainedFragment = getRetainedFragment();
        int currentLevel = getCurrentLevel();
        DrilldownLevelInfo drilldownLevelInfo = retainedFragment.getDrilldownLevelInfo(currentLevel);

        switch (requestTag) {
            case "FETCH_DRILL_DOWN":
                List<ChartResponse> chartResponseList = (List<ChartResponse>)requestStatus.getData();

                // The fetched responses are normalized first. Every level deeper than the current
                // one is then dropped, because it was built from the data just replaced.
                ReportingUtil.transformChartResponsesIfNecessary(chartResponseList);
                ReportingUtil.sanitizeChartResponse(chartResponseList, null, 0);
                retainedFragment.clearAllInfoAfterLevel(currentLevel);

                ReportingQueryContext queryContext = drilldownLevelInfo.getQueryContext();
                // Each response is stamped with the level's time zone and interval and numbered in
                // list order from 0.
                int sequenceNumber = 0;
                for (ChartResponse chartResponse : chartResponseList) {
                    chartResponse.setTimezoneInfo(queryContext.getTimezone());
                    chartResponse.setAggregationInterval(queryContext.getAggregationInterval());
                    chartResponse.setSequenceNumber(sequenceNumber++);
                }
                boolean isDataExhausted = !ReportingUtil.hasData(chartResponseList);

                if (isDataExhausted) {
                    // No more data: step back to the last page that had results
                    drilldownLevelInfo.setIsDataExhausted(isDataExhausted);
                    // For example, if page 3 came back empty, the page drops to 2 and the query's
                    // page info is pointed at 2. A later next press then moves to page 3 and asks
                    // for it again.
                    drilldownLevelInfo.decreaseCurrentPage();
                    int currentPage = drilldownLevelInfo.getCurrentPage();

                    ReportingPageInfo pageInfo = queryContext.getPageInfo();
                    if (pageInfo == null) {
                        // A missing page info is created with page size 100, the same as in
                        // startDrillDownRequest.
                        pageInfo = new ReportingPageInfo(currentPage, 100);
                        queryContext.setPageInfo(pageInfo);
                    }
                    pageInfo.setPage(currentPage);

                    setLoading(false);
                    onChartResponseUpdated(getCurrentChartResponse());
                }
                else {
                    // Stores the responses under the current page, then starts lookups for the
                    // first response. The chart is drawn only after the lookups finish, or at once
                    // when none are needed.
                    drilldownLevelInfo.addWidgetResponse(chartResponseList, drilldownLevelInfo.getCurrentPage());
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.getSupportActionBar().show();
                    activity.invalidateOptionsMenu();
                    createLookupRequests(chartResponseList.get(0));
                }
                getActivity().invalidateOptionsMenu();
                break;

            case "LOOKUP_REQUEST_TAG":
                Map<String, BulkLookupResponseDTO> lookupResponseDTOMap =
                        (Map<String, BulkLookupResponseDTO>) requestStatus.getData();
                // Lookup results are cached before the additional lookups they imply are computed.
                // If any remain, another round starts with request code 1 and this handler returns
                // before calling super.onRequestFinished.
                ReportingCacheUtil.saveLookupToCache(lookupResponseDTOMap);

                List<LookupRequest> lookupRequests = ReportingUtil.getAdditionalLookupRequest(lookupResponseDTOMap);
                if (!CollectionUtils.isEmpty(lookupRequests)) {
                    getRetainedFragment().startRequest(
                        1, "LOOKUP_REQUEST_TAG", lookupRequests);

                    return;
                }

                ChartResponse currentChartResponse = getCurrentChartResponse();
                // Exhaustion here is judged on the single response being shown.
                drilldownLevelInfo.setIsDataExhausted(!ReportingUtil.hasData(currentChartResponse));

                setLoading(false);
                onChartResponseUpdated(currentChartResponse);
                break;
        }
        super.onRequestFinished(requestStatus);
    }

    @Override
    protected void onPrevButtonClicked() {
        DrilldownLevelInfo drilldownLevelInfo = getCurrentDrilldownLevelInfo();
        // Going back shows the earlier page's cached response without fetching.
        drilldownLevelInfo.decreaseCurrentPage();

        ChartResponse chartResponse = getCurrentChartResponse();
        onChartResponseUpdated(chartResponse);
    }

    @Override
    protected void onNextButtonClicked() {
        DrilldownLevelInfo drilldownLevelInfo = getCurrentDrilldownLevelInfo();
        // Moves forward first. If the new page has no cached response, a load-more is started for
        // that page; otherwise the cached response is shown.
        drilldownLevelInfo.increaseCurrentPage();

        ChartResponse chartResponse = getCurrentChartResponse();
        if (chartResponse == null) {
            startDrillDownRequest(RequestCodeConstants.LOAD_MORE);
        }
        else {
            onChartResponseUpdated(chartResponse);
        }
    }

    private void startDrillDownRequest(int requestCode) {
        RetainedFragment retainedFragment = getRetainedFragment();
        DrilldownLevelInfo currentDrilldownLevelInfo = getCurrentDrilldownLevelInfo();
        ReportingDrilldownQueryDTO drilldownQueryDTO = currentDrilldownLevelInfo.getDrilldownQueryDTO();
        ReportingQueryContext queryContext = drilldownQueryDTO.getQueryContext();

        // First load and refresh call resetData on the level. Load-more points the query's page
        // info at the current page, creating it with size 100 if it is absent. The request reads
        // the query only when it starts.
        switch (requestCode) {
            case RequestCodeConstants.LOAD_FIRST_TIME:
            case RequestCodeConstants.PULL_REFRESH:
                currentDrilldownLevelInfo.resetData();
                break;

            case RequestCodeConstants.LOAD_MORE:
                int currentPage = currentDrilldownLevelInfo.getCurrentPage();

                ReportingPageInfo pageInfo = queryContext.getPageInfo();
                if (pageInfo == null) {
                    pageInfo = new ReportingPageInfo(currentPage, 100);
                    queryContext.setPageInfo(pageInfo);
                }
                pageInfo.setPage(currentPage);
                break;
        }
        retainedFragment.startRequest(requestCode, "FETCH_DRILL_DOWN", null);
    }

    @Override
    protected void updatePaginationButtonsVisibility() {
        DrilldownLevelInfo drilldownLevelInfo = getCurrentDrilldownLevelInfo();
        int currentPage = drilldownLevelInfo.getCurrentPage();
        boolean isDataExhausted = drilldownLevelInfo.isDataExhausted();
        int totalPages = drilldownLevelInfo.getTotalPages();

        boolean shouldShowPrevButton = currentPage > 0;
        ViewUtils.updateVisibility(mPreviousButton, shouldShowPrevButton, View.GONE);

        // Next stays visible while more data may be fetched or a later cached page exists. With 3
        // cached pages and data exhausted, page 1 shows next and page 2 hides it.
        boolean shouldShowNextButton = !isDataExhausted || currentPage < totalPages - 1;
        ViewUtils.updateVisibility(mNextButton, shouldShowNextButton, View.GONE);
    }

    private void createLookupRequests(ChartResponse chartResponse) {
        List<LookupRequest> lookupRequests = ReportingUtil.createLookupRequestsForChartResponse(chartResponse);

        // With nothing to look up, the chart is drawn at once; otherwise drawing waits for the
        // lookup round's finish handler.
        if (CollectionUtils.isEmpty(lookupRequests)) {
            setLoading(false);
            onChartResponseUpdated(chartResponse);
        }
        else {
            getRetainedFragment().startRequest(
                    1, "LOOKUP_REQUEST_TAG", lookupRequests);
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
        // Any failed request, fetch or lookup, ends the loading state and shows a retry message.
        setLoading(false);
        ViewUtils.showErrorInToast(R.string.retry, getActivity());
    }

    @Override
    protected void onDrillDownOptionSelected() {
        DrillDownItems drillDownItems = null;
        // Passes the shown response's drill-down items to the host callback. Nothing happens when
        // no response is shown or no callback is registered.
        ChartResponse chartResponse = getCurrentChartResponse();
        if (chartResponse != null) {
            drillDownItems = chartResponse.getDrillDownItems();

            Callbacks callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onDrillDownOptionSelected(drillDownItems);
            }
        }
    }

    @Override
    protected ChartResponse getCurrentChartResponse() {
        // Returns the first response of the current level's current page, or null when the level
        // is absent or the page has no data.
        int currentLevel = getCurrentLevel();
        DrilldownLevelInfo drilldownLevelInfo = getDrilldownLevelInfo(currentLevel);

        ChartResponse chartResponse = null;
        if (drilldownLevelInfo != null) {
            List<ChartResponse> widgetResponse =
                    drilldownLevelInfo.getWidgetResponse(drilldownLevelInfo.getCurrentPage());
            if (!CollectionUtils.isEmpty(widgetResponse)) {
                chartResponse = widgetResponse.get(0);
            }
        }
        return chartResponse;
    }

    private DrilldownLevelInfo getCurrentDrilldownLevelInfo() {
        return getDrilldownLevelInfo(getCurrentLevel());
    }

    private DrilldownLevelInfo getDrilldownLevelInfo(int level) {
        return getRetainedFragment().getDrilldownLevelInfo(level);
    }

    private int getCurrentLevel() {
        return getRetainedFragment().getCurrentLevel();
    }

    @Override
    protected RetainedFragment getRetainedFragment() {
        // The cast relies on createWorkerFragment returning this subclass.
        return (RetainedFragment) mWorkerFragment;
    }

    /**
     * Holds the 0-based list of levels and the index of the one being shown. The list size is what
     * getTotalLevels reports.
     */
    public static class RetainedFragment extends BaseSingleWidgetDetailFragment.RetainedFragment {

        /**
         * Entry i holds the query and cached pages for drill-down depth i.
         */
        private List<DrilldownLevelInfo> mDrilldownLevelInfoList;
        private int mCurrentLevel;

        public RetainedFragment() {
            mDrilldownLevelInfoList = new ArrayList<>();
            mCurrentLevel = 0;
        }

        public void addLevelInfo(DrilldownLevelInfo drilldownLevelInfo, int level) {
            // Appends when the level is at or past the end; otherwise inserts at that index and
            // shifts the deeper levels down. For example, with 2 levels, level 2 appends a third,
            // while level 1 goes in before the old second.
            if (mDrilldownLevelInfoList.size() <= level) {
                mDrilldownLevelInfoList.add(drilldownLevelInfo);
            }
            else {
                mDrilldownLevelInfoList.add(level, drilldownLevelInfo);
            }
        }

        public DrilldownLevelInfo getDrilldownLevelInfo(int level) {
            // Levels at or past the end yield null rather than throwing.
            return level >= mDrilldownLevelInfoList.size() ? null : mDrilldownLevelInfoList.get(level);
        }

        public int getCurrentLevel() {
            return mCurrentLevel;
        }

        public int getTotalLevels() {
            return mDrilldownLevelInfoList.size();
        }

        public void increaseCurrentLevel() {
            ++mCurrentLevel;
        }

        public void decreaseCurrentLevel() {
            --mCurrentLevel;
        }

        // Keeps levels 0..level and drops every deeper one
        public void clearAllInfoAfterLevel(int level) {
            // For example, with 4 levels and level 1, getTotalLevels drops from 4 to 2.
            mDrilldownLevelInfoList = mDrilldownLevelInfoList.subList(0, level + 1);
        }
    }
}
