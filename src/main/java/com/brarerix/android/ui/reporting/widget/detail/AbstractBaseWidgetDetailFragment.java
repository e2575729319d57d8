/*
 * Shows one reporting widget in detail and keeps its state in a WorkerFragment that is found or
 * added in the FragmentManager by tag, so query contexts, loaded pages and selections live outside
 * the view. On first creation the retained arguments are copied into that worker, and subclasses
 * then build the view and chart through abstract hooks. Time range, time zone and aggregation
 * changes edit the worker's widget query context, copy it back into the widget metadata and reload
 * from the first page; refresh reloads the same way. Responses arrive in onWidgetResponseFetched
 * and are stored per page, and onRequestFinished hides the progress and calls onWidgetUpdated.
 * Tapping a data point or message opens an action mode or a list dialog, and the choices made
 * there go out through the Callbacks interface.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrillDownItems;
import com.brarerix.android.beans.reporting.DrilldownDimensionDTO;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.ReportingQueryDTO;
import com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.android.ui.reporting.widget.ReportingWidgetWorkerFragment;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;
import com.brarerix.android.ui.reporting.widget.timefilter.aggregation.AggregationInterval;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListContextualDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply setupView, setupChart, shouldShowAggregationIntervalMenu and onWidgetUpdated.
 * They may also override getReportingPageInfo, onQueryContextChanged and
 * setupValuesInRetainedFragment. The host activity is cast to BaseActivity in several places, so
 * it must be one.
 */
public abstract class AbstractBaseWidgetDetailFragment extends BaseUIFragment implements ReportingWidgetWorkerFragment.Callbacks,
        BaseOutboundMessageSelectionListener, DataPointSelectionListener, ListContextualDialogFragment.Callbacks {

    /**
     * The tag is fixed, so every instance of this class that shares one FragmentManager gets the
     * same WorkerFragment back from createWorkerFragment.
     */
    protected static final String RETAINED_FRAGMENT_TAG = "RETAINED_FRAGMENT_TAG";
    /**
     * These labels are shown in the list dialog opened by onBaseOutboundMessageSelected and
     * compared again in onDialogListOptionSelected, so both sides use these constants.
     */
    public static final String DRILL_DOWN = "Drill Down";
    public static final String MESSAGE_DETAIL = "Message Detail";

    /**
     * These keys are read with hasRetainedValueForKey and getReatinedValue in onActivityCreated.
     * The value of ArgDashboardQueryContext differs from its name, so callers must pass the
     * constant rather than a literal.
     */
    public static final String ArgDashboardId = "ArgDashboardId";
    public static final String ArgDashboardQueryContext = "ArgReportingQueryDTO";
    public static final String ArgWidgetMetadata = "ArgWidgetMetadata";
    public static final String ArgReportingModule = "ArgReportingModule";

    /**
     * setLoading shows exactly one of this progress image and the container below at any time.
     */
    private ImageView mProgressImageView;
    private FrameLayout mRootContainerView;

    // Animates the progress icon while loading
    private AnimationDrawable mProgressAnimationDrawable;

    /**
     * Holds all state that must outlive the view. It is assigned in onActivityCreated or lazily by
     * getRetainedFragment, while several final getters below read it directly and need it set
     * first.
     */
    protected WorkerFragment mWorkerFragment;
    /**
     * Holds the last action mode started by startActionModeForDrillDown; clearActionMode finishes
     * it.
     */
    private ActionMode mActionMode;
    protected View mRootView;

    /**
     * Holds the state for one widget: its ids, the dashboard and widget query contexts, the loaded
     * response pages with a current page index and an exhausted flag, and the data point and
     * message selected last.
     */
    public static class WorkerFragment extends ReportingWidgetWorkerFragment {

        private String mDashBoardId;

        private ReportingQueryContext mDashboardQueryContext;

        private WidgetMetadata mWidgetMetadata;

        /**
         * This working query context is what the option handlers edit and what startWidgetRequest
         * sends. It is built in setWidgetMetadata, so it stays null until metadata is set.
         */
        private ReportingQueryContext mWidgetQueryContext;

        private String mWidgetId;

        /**
         * Set from ReportingUtil.hasData whenever a response arrives, and cleared by resetData.
         */
        private boolean mIsDataExhausted = false;

        protected int mCurrentPage = 0;

        /**
         * Response pages indexed by page number; entry 0 is seeded from the widget metadata.
         */
        private List<List<ChartResponse>> mResponseList = new ArrayList<>();

        /**
         * Drill-down dimensions of the last selected data point, or null when the selection
         * carried no DrillDownInfo.
         */
        private List<DrilldownDimensionDTO> mSelectedDataPointContext;

        /**
         * Kept between the tap that opens the list dialog and the Message Detail choice that
         * forwards it.
         */
        private BaseOutboundMessage mSelectedOutboundMessage;

        private ReportingModule mReportingModule;

        public ReportingQueryContext getDashboardQueryContext() {
            return mDashboardQueryContext;
        }

        public void setDashboardQueryContext(ReportingQueryContext queryDTO) {
            mDashboardQueryContext = queryDTO;
        }

        public String getDashboardId() {
            return mDashBoardId;
        }

        public void setDashboardId(String dashBoardID) {
            mDashBoardId = dashBoardID;
        }

        public WidgetMetadata getWidgetMetadata() {
            return mWidgetMetadata;
        }

        /**
         * Requires the metadata, its widget response DTO and its widget query DTO to be non-null.
         * It seeds page 0 with the metadata's response, so a chart can be drawn before any request
         * runs. It then takes the widget id and builds a separate ReportingQueryContext from the
         * query DTO's context for the option handlers to edit.
         */
        public void setWidgetMetadata(WidgetMetadata widgetMetadata) {

            mWidgetMetadata = widgetMetadata;

            addWidgetResponse(mWidgetMetadata.getWidgetResponseDTO().getResponse(), 0);

            ReportingWidgetQueryDTO widgetQueryDTO = widgetMetadata.getWidgetQueryDTO();

            mWidgetId = widgetQueryDTO.getWidgetId();

            mWidgetQueryContext = new ReportingQueryContext(widgetQueryDTO.getQueryContext());

        }

        public boolean isDataExhausted() {
            return mIsDataExhausted;
        }

        public void setIsDataExhausted(boolean isDataExhausted) {
            mIsDataExhausted = isDataExhausted;
        }

        public int getCurrentPage() {
            return mCurrentPage;
        }

        public ReportingQueryContext getWidgetQueryContext() {
            return mWidgetQueryContext;
        }

        /**
         * When page is at or past the end, the list is appended to, so the entry lands at index
         * size rather than at page. Otherwise List.add(index, ...) inserts it and shifts later
         * entries up. Example: with two pages stored, adding page 1 puts the new list at 1 and
         * moves the old page 1 to 2, while adding page 5 puts it at 2.
         */
        public void addWidgetResponse(List<ChartResponse> chartResponseList, int page) {

            if(mResponseList.size() <= page) {
                mResponseList.add(chartResponseList);
            } else {
                mResponseList.add(page, chartResponseList);
            }
        }

        /**
         * Returns null, rather than throwing, for a page not yet stored.
         */
        public List<ChartResponse> getWidgetResponse(int page) {

            return (page >= mResponseList.size()) ? null : mResponseList.get(page);

        }

        public List<DrilldownDimensionDTO> getSelectedDataPointContext() {
            return mSelectedDataPointContext;
        }

        public void setSelectedDataPointContext(List<DrilldownDimensionDTO> drilldownDimensionDTOList) {
            mSelectedDataPointContext = drilldownDimensionDTOList;
        }

        public BaseOutboundMessage getSelectedOutboundMessage() {
            return mSelectedOutboundMessage;
        }

        public void setSelectedOutboundMessage(BaseOutboundMessage selectedOutboundMessage) {
            mSelectedOutboundMessage = selectedOutboundMessage;
        }

        public String getWidgetId() {
            return mWidgetId;
        }

        /**
         * Counts stored entries, so it equals the number of pages fetched, not a total known to
         * the server.
         */
        public int getTotalPages() {
            return mResponseList.size();
        }

        public void increaseCurrentPage() {
            mCurrentPage = mCurrentPage + 1;
        }

        /**
         * Floors at zero, so calling it on page 0 leaves the page unchanged.
         */
        public void decreaseCurrentPage() {
            if(mCurrentPage != 0) {
                mCurrentPage = mCurrentPage - 1;
            }
        }

        /**
         * Clears only the paging state; ids, query contexts, metadata and selections are kept for
         * the next request.
         */
        public void resetData() {
            mCurrentPage = 0;
            mResponseList.clear();
            mIsDataExhausted = false;
        }

        public ReportingModule getReportingModule() {
            return mReportingModule;
        }

        public void setReportingModule(ReportingModule reportingModule) {
            mReportingModule = reportingModule;
        }
    }

    /**
     * Contextual bar shown after a data point is picked. Its drill-down item leads to the same
     * onDrillDownOptionSelected that the context menu and the list dialog use.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

            final MenuInflater mInflater = actionMode.getMenuInflater();
            mInflater.inflate(R.menu.reporting_drill_down_action_menu, menu);
            return true;

        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returns false because the menu built in onCreateActionMode never changes.
            return false;

        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

            boolean handled = false;
            switch (menuItem.getItemId()) {
                case R.id.menu_drill_down_item:
                    handled = true;
                    onDrillDownOptionSelected();
                    break;
                default:
                    break;
            }

            return handled;
        }

        // Runs whenever the mode ends, including after clearActionMode, and shows the action bar
        // again if there is one.
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
            if(actionBar != null) {
                actionBar.show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are
        // called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_widget_detail, null);

        mRootContainerView = (FrameLayout) mRootView.findViewById(R.id.frame_layout);

        mProgressImageView = (ImageView) mRootView.findViewById(R.id.progress_bar);

        // The progress_bar image must hold an AnimationDrawable, or this cast throws.
        mProgressAnimationDrawable = (AnimationDrawable) mProgressImageView.getDrawable();

        // Any touch on the root ends the drill-down action mode. Returning false leaves the touch
        // unconsumed, so it is still handled as usual.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearActionMode();
                return false;
            }
        });

        // This runs before onActivityCreated assigns mWorkerFragment. On a new instance, the
        // getters that read that field directly cannot be used here yet, while getRetainedFragment
        // can.
        setupView(mRootContainerView);

        return mRootView;

    }

    protected abstract void setupView(FrameLayout containerView);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Reuses a worker already added under the tag or adds a new one. This fragment is then
        // registered as its callbacks on every creation, including restores.
        mWorkerFragment = createWorkerFragment();

        mWorkerFragment.setCallbacks(this);

        // Arguments are copied only on first creation. On a restore, the values come from
        // whichever worker createWorkerFragment returned.
        if(savedInstanceState == null) {

            if(hasRetainedValueForKey(ArgDashboardId)) {
                String dashBoardId = (String)getReatinedValue(ArgDashboardId);
                mWorkerFragment.setDashboardId(dashBoardId);
            }

            if(hasRetainedValueForKey(ArgDashboardQueryContext)) {
                ReportingQueryContext dashboardQueryContext = (ReportingQueryContext)getReatinedValue(ArgDashboardQueryContext);
                mWorkerFragment.setDashboardQueryContext(dashboardQueryContext);
            }

            // Without this value the widget query context stays null, and startWidgetRequest
            // dereferences it without a check.
            if(hasRetainedValueForKey(ArgWidgetMetadata)) {
                WidgetMetadata widgetMetadata = (WidgetMetadata) getReatinedValue(ArgWidgetMetadata);
                mWorkerFragment.setWidgetMetadata(widgetMetadata);
            }

            if(hasRetainedValueForKey(ArgReportingModule)) {
                mWorkerFragment.setReportingModule((ReportingModule) getReatinedValue(ArgReportingModule));
            }

            // Subclass hook for extra values after the standard ones. It runs only inside this
            // branch, so the bundle it receives is always null.
            setupValuesInRetainedFragment(savedInstanceState);
        }

        // Runs on every creation, after the worker has its values.
        setupChart();
    }

    protected void setupValuesInRetainedFragment(Bundle savedInstanceState) {}

    protected abstract void setupChart();

    /**
     * findFragmentByTag result is cast as is, so a fragment of another type under this tag would
     * throw. commit only schedules the add, but the new instance is stored in mWorkerFragment at
     * once, so it can be used before the transaction runs.
     */
    protected WorkerFragment createWorkerFragment() {

        FragmentManager fm = getFragmentManager();
        mWorkerFragment = (WorkerFragment) fm.findFragmentByTag(RETAINED_FRAGMENT_TAG);

        if(mWorkerFragment == null) {

            mWorkerFragment = new WorkerFragment();

            fm.beginTransaction().add(mWorkerFragment, RETAINED_FRAGMENT_TAG).commit();

        }

        return mWorkerFragment;

    }

    /**
     * The three option handlers follow one pattern: edit the working widget context, let the
     * subclass react, copy the context into the metadata, then reload from the first page.
     */
    public void onTimezoneOptionChanged(TimezoneInfo timezoneInfo) {

        ReportingQueryContext queryDTO  = getWidgetQueryContext();

        if(queryDTO != null) {
            queryDTO.setTimezone(timezoneInfo);
        }

        onQueryContextChangedInternal(queryDTO);

        // LOAD_FIRST_TIME makes startWidgetRequest clear every stored page before the request goes
        // out.
        startWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);

    }

    public void onTimeRangeOptionChanged(TimeFilterWithRange dateRange) {

        ReportingQueryContext queryDTO = getWidgetQueryContext();

        if(queryDTO != null) {
            queryDTO.setDateRange(dateRange);
        }

        onQueryContextChangedInternal(queryDTO);

        startWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);
    }

    /**
     * A null interval is ignored entirely, and no reload happens.
     */
    public void onAggregationIntervalChanged(AggregationInterval aggregationInterval) {

        if(aggregationInterval != null) {


            ReportingQueryContext queryDTO = getWidgetQueryContext();

            if(queryDTO != null) {
                queryDTO.setAggregationInterval(aggregationInterval.getId());
            }

            onQueryContextChangedInternal(queryDTO);

            startWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);

        }

    }

    /**
     * Stores a new ReportingQueryContext built from the edited one in the metadata's widget query
     * DTO. It then gives that stored context a fresh ReportingPageInfo, so paging from the working
     * context is not kept in it.
     */
    private void updateOriginalQueryContext(ReportingQueryContext queryContext) {

        WidgetMetadata widgetMetadata = getWidgetMetadata();

        widgetMetadata.getWidgetQueryDTO().setQueryContext(new ReportingQueryContext(queryContext));
        ReportingQueryContext queryContext1 = widgetMetadata.getWidgetQueryDTO().getQueryContext();
        queryContext1.setPageInfo(new ReportingPageInfo());

    }

    /**
     * The subclass hook runs first, so it sees the new context before the metadata's copy is
     * replaced.
     */
    private void onQueryContextChangedInternal(ReportingQueryContext queryContext) {

        onQueryContextChanged(queryContext);

        updateOriginalQueryContext(queryContext);

    }

    protected void onQueryContextChanged(ReportingQueryContext queryContext) {}

    public void onDrillDownDimensionSelected(Dimension selectedDimension) { }

    /**
     * Builds the query from the worker's dashboard and widget contexts plus the current page info,
     * then hands it to the worker's chained request. onWidgetResponseFetched later switches on the
     * same request code constants to decide how the result is stored.
     */
    final protected void startWidgetRequest(int requestCodeConstants) {


        String dashboardId = mWorkerFragment.getDashboardId();

        String widgetId = getWidgetId();

        // Request codes 1 and 2 restart paging from the first page
        if(requestCodeConstants == RequestCodeConstants.LOAD_FIRST_TIME ||
                requestCodeConstants == RequestCodeConstants.PULL_REFRESH) {
            // The reset happens before getReportingPageInfo is called, so a subclass that derives
            // page info from getCurrentPage sees page 0 for these codes.
            resetPage();
        }

        ReportingQueryContext dashboardQueryContext = getDashboardQueryContext();
        ReportingQueryContext widgetQueryContext = getWidgetQueryContext();
        // Overwrites the working context's page info on every request; with the default
        // getReportingPageInfo the value is null.
        widgetQueryContext.setPageInfo(getReportingPageInfo());
        ReportingQueryDTO reportingQueryDTO = ReportingUtil.constructReportingQueryDTO(widgetId, dashboardQueryContext, widgetQueryContext);

        mWorkerFragment.startStandardChainedRequest(dashboardId, reportingQueryDTO, requestCodeConstants);

    }

    private void resetPage() {
        WorkerFragment retainedFragment = getRetainedFragment();
        retainedFragment.resetData();

    }

    /**
     * Default for widgets without paging; subclasses that page override it to return the page to
     * request.
     */
    protected ReportingPageInfo getReportingPageInfo() {
        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater().inflate(R.menu.reporting_detail_context_menu, menu);

    }

    /**
     * Drill Down and Message Detail here act the same as the matching choices in the list dialog.
     * True is returned for every item, whether matched or not.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case R.id.drill_down:
                onDrillDownOptionSelected();
                break;

            case R.id.message_detail:
                // Forwards the message stored by onBaseOutboundMessageSelected, which is null if
                // none has been selected yet.
                Object callback = getCallback(Callbacks.class);
                if(callback != null) {
                    ((Callbacks) callback).onBaseOutboundMessageSelected(getRetainedFragment().getSelectedOutboundMessage());
                }
                break;
        }

        return true;

    }

    /**
     * Called again after invalidateOptionsMenu in onRequestFinished, so the aggregation item
     * follows shouldShowAggregationIntervalMenu as data loads.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        changeAggregationIntervalOptionVisibility(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is inflated before the visibility call because that call needs the
        // aggregation_interval item to be present.
        inflater.inflate(R.menu.reporting_widget_detail_menu, menu);

        changeAggregationIntervalOptionVisibility(menu);

        super.onCreateOptionsMenu(menu, inflater);

    }

    protected abstract boolean shouldShowAggregationIntervalMenu();

    /**
     * menu.findItem returns null when the item is absent, and the result is used without a check,
     * so the menu must come from reporting_widget_detail_menu.
     */
    protected void changeAggregationIntervalOptionVisibility(Menu menu) {

        boolean showAggregationIntervalMenu = shouldShowAggregationIntervalMenu();

        MenuItem item = menu.findItem(R.id.aggregation_interval);

        if(showAggregationIntervalMenu) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts as true so the four handled items report as consumed; any other item takes the
        // result of the superclass.
        boolean handled = true;

        switch (item.getItemId()) {

            case R.id.refresh:
                onRefreshButtonClicked();
                break;
            case R.id.time_range:
                onTimeRangeOptionClicked();
                break;
            case R.id.time_zone:
                onTimeZoneOptionClicked();
                break;
            case R.id.aggregation_interval:
                onAggregationIntervalOptionClicked();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The host is told first, then the widget reloads from the first page with the current
     * contexts.
     */
    protected void onRefreshButtonClicked() {

        Object callback = getCallback(Callbacks.class);
        if(callback != null) {
           ((Callbacks) callback).onWidgetRefresh();
        }

        startWidgetRequest(RequestCodeConstants.LOAD_FIRST_TIME);

    }

    /**
     * The time filter passed is the widget's own, or the dashboard's when the widget has none.
     */
    private void onTimeRangeOptionClicked() {

        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onTimeRangeOptionSelected(getSelectedTimeFilter(), getRetainedFragment().getReportingModule());
        }

    }

    private void onTimeZoneOptionClicked() {

        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onTimeZoneOptionClicked(getSelectedTimeZone());
        }

    }

    /**
     * The interval and the time filter both fall back from the widget to the dashboard. The
     * interval also falls back on an empty string, not only on null.
     */
    private void onAggregationIntervalOptionClicked() {

        Object callback = getCallback(Callbacks.class);
        if(callback != null) {
            ((Callbacks) callback).onAggregationIntervalOptionClicked(getSelectedAggregationInterval(), getSelectedTimeFilter());
        }

    }

    /**
     * Needs onCreateView to have run, since it uses the views found there.
     */
    protected void setLoading(boolean isLoading) {

        mProgressImageView.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        mRootContainerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        if(isLoading) {
            mProgressAnimationDrawable.start();
        } else {
            mProgressAnimationDrawable.stop();
        }

    }

    /**
     * createWorkerFragment assigns mWorkerFragment itself, so its return value is not needed here.
     */
    protected WorkerFragment getRetainedFragment() {

        if(mWorkerFragment == null) {
            createWorkerFragment();
        }

        return mWorkerFragment;

    }

    /**
     * Adds Callbacks to the types from BaseUIFragment; every getCallback(Callbacks.class) call in
     * this class looks up that type.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public void onWidgetResponseFetched(int requestCodeConstant, Map<String, WidgetResponseDTO> widgetResponse) {

        // When MapUtils.isEmpty reports the map empty, nothing is stored, and the page and
        // exhausted flag stay as they were.
        if(!MapUtils.isEmpty(widgetResponse)) {

            // Only the first widget response is used
            WidgetResponseDTO widgetResponseDTO = widgetResponse.values().iterator().next();

            List<ChartResponse> response = widgetResponseDTO.getResponse();

            // Sanitizing runs before either branch, for every request code.
            ReportingUtil.sanitizeChartResponse(response, widgetResponseDTO, 0);

            // After a first load or pull refresh, startWidgetRequest has already reset this to 0,
            // so those results are stored as page 0.
            int currentPage = getCurrentPage();

            switch (requestCodeConstant) {

                case RequestCodeConstants.LOAD_FIRST_TIME:
                case RequestCodeConstants.PULL_REFRESH: {

                    List<ChartResponse> responseList = widgetResponseDTO.getResponse();

                    // Only first-page responses get the widget's axis labels and chart params
                    // copied onto each chart; load-more pages are stored without them.
                    for(ChartResponse responseValue : responseList) {
                        responseValue.setAxisLabels(widgetResponseDTO.getAxisLabels());
                        responseValue.setChartParams(widgetResponseDTO.getChartParams());
                    }

                    ReportingUtil.transformChartResponsesIfNecessary(responseList);

                    mWorkerFragment.addWidgetResponse(responseList, currentPage);

                    // The widget is marked exhausted whenever ReportingUtil.hasData finds nothing,
                    // even on a first load.
                    mWorkerFragment.setIsDataExhausted(!ReportingUtil.hasData(responseList));

                    // Keeps the metadata's response in step with the new first page, which is what
                    // onDrillDownOptionSelected reads.
                    updateChartResponseListInOriginalResponse(responseList);

                    break;
                }

                // Next page of an already loaded widget
                case RequestCodeConstants.LOAD_MORE: {

                    List<ChartResponse> responseList = widgetResponseDTO.getResponse();

                    ReportingUtil.transformChartResponsesIfNecessary(responseList);

                    // Example: on page 2, an empty result sets the flag, steps the page back to 1
                    // and stores nothing, while a non-empty result is stored at index 2.
                    mWorkerFragment.setIsDataExhausted(!ReportingUtil.hasData(responseList));

                    if(mWorkerFragment.isDataExhausted()) {
                        mWorkerFragment.decreaseCurrentPage();
                    } else {
                        mWorkerFragment.addWidgetResponse(responseList, currentPage);
                    }

                    break;
                }
            }

        }

    }

    /**
     * Only page 0 or below writes through, so later pages never replace the response that
     * drill-down reads.
     */
    private void updateChartResponseListInOriginalResponse(List<ChartResponse> chartResponseList) {

        int currentPage = getCurrentPage();

        if(currentPage <= 0) {
            getWidgetMetadata().getWidgetResponseDTO().setResponse(chartResponseList);
        }

    }

    @Override
    public void onRequestStarted(NetworkListener listener, RequestStatus requestStatus) {

        // Shows the progress for each request that starts.
        setLoading(true);

    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {

        // With chained requests the worker may still be loading when one request finishes. The
        // progress is hidden and the subclass is told only once isLoadingData is false.
        if (!mWorkerFragment.isLoadingData()) {

            setLoading(false);

            // Re-runs onPrepareOptionsMenu, which updates the visibility of the aggregation item.
            getActivity().invalidateOptionsMenu();

            onWidgetUpdated();

        }

    }


    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {

    }

    @Override
    public void onDataPointSelected(DrillDownInfo drillDownInfo) {

        retainSelectedDataPointContext(drillDownInfo);

        startActionModeForDrillDown();

    }

    @Override
    public void onNothingSelected() {
        clearActionMode();
    }

    /**
     * Builds one DrilldownDimensionDTO per group-by entry, each with the report name, the field
     * name and its value, in the map's key order. Example: a map of region to west and channel to
     * email gives two DTOs. When Utilities.isEmpty reports the map empty, the list stays empty;
     * the result is never null.
     */
    private List<DrilldownDimensionDTO> getDrilldownDimensionDTOs(DrillDownInfo drillDownInfo) {

        String reportName = drillDownInfo.getReportName();

        Map<String, String> groupByNameVsGroupByValue = drillDownInfo.getGroupByNameVsGroupByValue();

        List<DrilldownDimensionDTO> drilldownDimensionDTOList = new ArrayList<>();

        if(!Utilities.isEmpty(groupByNameVsGroupByValue)) {

            for(String groupByFieldName : groupByNameVsGroupByValue.keySet()) {

                CollectionUtils.addItemToCollection(drilldownDimensionDTOList,
                        ReportingUtil.getDrillDownDimensionDTO(reportName, groupByNameVsGroupByValue.get(groupByFieldName), groupByFieldName));

            }
        }

        return drilldownDimensionDTOList;

    }

    protected void startActionModeForDrillDown() {

        BaseActivity activity = (BaseActivity) getActivity();

        // Requires a support action bar. When the bar is hidden, no mode starts and mActionMode
        // keeps its previous value.
        if(activity.getSupportActionBar().isShowing()) {
            mActionMode = activity.startSupportActionMode(mActionModeCallback);
        }

    }

    protected void clearActionMode() {
        if(mActionMode != null) {
            // Finishing triggers onDestroyActionMode, which shows the action bar again.
            mActionMode.finish();
        }
    }

    /**
     * Reads the metadata's widget response, which onWidgetResponseFetched keeps equal to the
     * latest first page, and forwards the drill-down items of its first chart.
     * getWidgetResponseDTO returns null when there is no metadata, and that result is dereferenced
     * here, so metadata must be set. An empty chart list sends nothing.
     */
    protected void onDrillDownOptionSelected() {

        WidgetResponseDTO widgetResponse = getWidgetResponseDTO();
        List<ChartResponse> chartResponseList = widgetResponse.getResponse();

        if(!CollectionUtils.isEmpty(chartResponseList)) {

            ChartResponse chartResponse = chartResponseList.get(0);

            DrillDownItems drillDownItems = chartResponse.getDrillDownItems();

            Object callback = getCallback(Callbacks.class);

            if(callback != null) {
                ((Callbacks) callback).onDrillDownOptionSelected(drillDownItems);
            }

        }

    }

    /**
     * Requires a dashboard context whenever the widget context has no date range.
     */
    private TimeFilterWithRange getSelectedTimeFilter() {

        ReportingQueryContext widgetQueryContext = getWidgetQueryContext();

        TimeFilterWithRange dateRange = widgetQueryContext.getDateRange();

        if(dateRange == null) {
            ReportingQueryContext dashboardQueryContext = getRetainedFragment().getDashboardQueryContext();
            dateRange = dashboardQueryContext.getDateRange();
        }

        return dateRange;

    }

    private TimezoneInfo getSelectedTimeZone() {

        ReportingQueryContext widgetQueryContext = getWidgetQueryContext();

        TimezoneInfo timezone = widgetQueryContext.getTimezone();

        // Uses the same widget-then-dashboard fallback as the time filter, here for the time zone.
        if(timezone == null) {
            ReportingQueryContext dashboardQueryContext = getRetainedFragment().getDashboardQueryContext();
            timezone = dashboardQueryContext.getTimezone();
        }

        return timezone;

    }

    private String getSelectedAggregationInterval() {

        ReportingQueryContext widgetQueryContext = getWidgetQueryContext();

        String aggregationInterval = widgetQueryContext.getAggregationInterval();

        if(TextUtils.isEmpty(aggregationInterval)) {
            ReportingQueryContext dashboardQueryContext = getRetainedFragment().getDashboardQueryContext();
            aggregationInterval = dashboardQueryContext.getAggregationInterval();
        }

        return aggregationInterval;

    }

    /**
     * Returns null when no metadata has been set.
     */
    final protected WidgetResponseDTO getWidgetResponseDTO() {

        WidgetMetadata widgetMetadata = mWorkerFragment.getWidgetMetadata();

        return widgetMetadata == null ? null : widgetMetadata.getWidgetResponseDTO();

    }

    final protected ReportingQueryContext getDashboardQueryContext() {
        return mWorkerFragment.getDashboardQueryContext();
    }

    final protected ReportingQueryContext getWidgetQueryContext() {
        return mWorkerFragment.getWidgetQueryContext();
    }


    private WidgetMetadata getWidgetMetadata() {
        return mWorkerFragment.getWidgetMetadata();
    }

    /**
     * Ends any action mode, stores the message and the data point context in the worker, then
     * opens a single-select list dialog. The options and the single-select flag go into the bundle
     * as ints from retainValueInSharedMemory. Registering this fragment as the dialog's callback
     * sends the choice to onDialogListOptionSelected.
     */
    @Override
    public void onBaseOutboundMessageSelected(BaseOutboundMessage outboundMessage, DrillDownInfo drillDownInfo) {

        clearActionMode();

        WorkerFragment workerFragment = getRetainedFragment();

        workerFragment.setSelectedOutboundMessage(outboundMessage);

        retainSelectedDataPointContext(drillDownInfo);

        Bundle args = new Bundle();

        List<String> options = new ArrayList<>();
        options.add(DRILL_DOWN);
        options.add(MESSAGE_DETAIL);

        ListContextualDialogFragment dialogFragment = new ListContextualDialogFragment();

        args.putInt("argListOptions", retainValueInSharedMemory(options));
        args.putInt("argListSingleSelect", retainValueInSharedMemory(Boolean.TRUE));

        dialogFragment.registerCallback(this);

        ((BaseActivity)getActivity()).showDialog(dialogFragment, args, null);

    }

    @Override
    public void onDialogListOptionSelected(ListContextualDialogFragment dialogFragment, String selectedValue) {

        // Any value other than the two constants is ignored.
        if(DRILL_DOWN.equals(selectedValue)) {

            onDrillDownOptionSelected();

        } else if (MESSAGE_DETAIL.equals(selectedValue)) {

            Object callback = getCallback(Callbacks.class);
            if(callback != null) {
                ((Callbacks) callback).onBaseOutboundMessageSelected(getRetainedFragment().getSelectedOutboundMessage());
            }

        }
    }

    /**
     * A null DrillDownInfo clears the stored context rather than leaving the previous one in
     * place.
     */
    private void retainSelectedDataPointContext(DrillDownInfo drillDownInfo) {

        if(drillDownInfo != null) {

            List<DrilldownDimensionDTO> drilldownDimensionDTOs = getDrilldownDimensionDTOs(drillDownInfo);

            mWorkerFragment.setSelectedDataPointContext(drilldownDimensionDTOs);

        } else {
            mWorkerFragment.setSelectedDataPointContext(null);
        }

    }

    /**
     * These final accessors go through getRetainedFragment, so they create the worker if needed,
     * unlike the getters above that read mWorkerFragment directly.
     */
    final protected List<ChartResponse> getWidgetResponse(int page) {
        return getRetainedFragment().getWidgetResponse(page);
    }

    final protected int getCurrentPage() {

        WorkerFragment retainedFragment = getRetainedFragment();
        int currentPage = retainedFragment.getCurrentPage();

        return currentPage;

    }

    final protected String getWidgetId() {

        return getRetainedFragment().getWidgetId();

    }

    /**
     * Called from onRequestFinished after loading is hidden and the options menu invalidated.
     */
    protected abstract void onWidgetUpdated();
    /**
     * Reached through getCallback. Each call in this class is skipped when no such callback is
     * found.
     */
    public interface Callbacks {

        void onWidgetRefresh();

        void onTimeRangeOptionSelected(TimeFilterWithRange selectedTimeRange, ReportingModule reportingModule);

        void onTimeZoneOptionClicked(TimezoneInfo selectedTimeZone);

        void onAggregationIntervalOptionClicked(String selectedIntervalType, TimeFilterWithRange timeFilterWithRange);

        void onDrillDownOptionSelected(DrillDownItems drillDownItems);

        void onDrillDownQueryCreated(final String requestId, final ReportingQueryContext callerQueryDTO,
                                     WidgetMetadata drillDownWidgetMetadata, ReportingDrilldownQueryDTO reportingDrilldownQueryDTO);

        void onBaseOutboundMessageSelected(BaseOutboundMessage outboundMessageValue);

    }

}
