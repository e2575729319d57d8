/*
 * Lists the dashboards of one reporting module in sections, one for each report type. The retained
 * work fragment holds a map from report type to dashboards, and getItemsForListData turns it into
 * a header row followed by dashboard rows. Every request goes through onStartRequest, which picks
 * the service call by tag, and its result comes back in onRequestFinished. For the LISTENING
 * module a click first runs a topic lookup for the dashboard's group. mSelectedDashboard carries
 * the dashboard from the click to the response, where topic filters are added before the host's
 * Callback opens it. Other modules call the Callback straight away.
 */
package com.brarerix.android.ui.reporting.dashboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.ReportingService;
import com.brarerix.android.beans.reporting.DimensionLookupRequest;
import com.brarerix.android.beans.reporting.DimensionsLookUpRequest;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.LookupResponse;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.reporting.Page;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.activity.AbstractItemPullToRefreshSearchWithRetainedFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Displays the list of dashboards available to the logged in user
 */
public class DashboardListFragment extends AbstractItemPullToRefreshSearchWithRetainedFragment<Object> {

    /**
     * Key for the module, used both as the fragment argument name and as the retained-value key
     * read in onActivityCreated.
     */
    public static final String ArgReportingModuleType = "ArgReportingModuleType";

    /**
     * Decides whether the listening menu appears, which service call loads the list, and how a
     * click is handled. It stays null when no retained value exists.
     */
    private ReportingModule mReportingModuleType;
    /**
     * Set on a listening click and read when the topic lookup finishes; its filter list gets the
     * lookup's filters appended.
     */
    private ReportingDashboard mSelectedDashboard;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasRetainedValueForKey(ArgReportingModuleType)) {
            mReportingModuleType = (ReportingModule) getReatinedValue(ArgReportingModuleType);
        }
        // Without this call onCreateOptionsMenu is never invoked, so the listening-topics item
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initializeItemizedArrayAdapter(final int textViewResourceId) {

        // A sectioned adapter is needed because the list mixes header items with dashboard rows.
        mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
        setListAdapter(mListAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the listening module offers the topics menu; for the other modules the menu gets no
        // extra item.
        if (mReportingModuleType == ReportingModule.LISTENING) {
            inflater.inflate(R.menu.listening_reporting_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean result;
        switch (item.getItemId()) {
            case R.id.listening_topics:
                onListeningTopicsClicked();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Reads the dashboard map from the work fragment instead of using listData. For keys USER,
     * SHARED and STANDARD, the TreeMap sorts them to SHARED, STANDARD, USER, and walking backwards
     * yields "My Dashboards", "Standard Dashboard", then "Shared Dashboards".
     */
    @Override
    protected List<TableItem> getItemsForListData(Object listData) {
        List<TableItem> dashboardItems = new ArrayList<>();
        Map<String, Collection<ReportingDashboard>> data = (Map<String, Collection<ReportingDashboard>>) mWorkFragment.getData();
        if (!Utilities.isEmpty(data)) {
            Map<String, Collection<ReportingDashboard>> sortedDataByKey = new TreeMap<String, Collection<ReportingDashboard>>(data);
            List<String> sortedKeys = new ArrayList<>(sortedDataByKey.keySet());
            // Walk the report types in reverse alphabetical order
            ListIterator listIterator = sortedKeys.listIterator(sortedKeys.size());
            while (listIterator.hasPrevious()) {
                String reportType = (String) listIterator.previous();
                // The unsorted map is still used for the lookup, since both maps hold the same
                // entries.
                Collection<ReportingDashboard> dashboards = data.get(reportType);
                List<ReportingDashboard> reportingDashboards = sortDashboards(dashboards);
                // A report type with no dashboards gets no header, so empty sections never show.
                if (CollectionUtils.isEmpty(reportingDashboards)) {
                    continue;
                }
                // The report type string is kept on the header as well as being turned into its
                // title.
                TextHeaderItem headerItem = new TextHeaderItem(getTitleForDashboards(reportType), reportType);
                dashboardItems.add(headerItem);
                for (ReportingDashboard dashboard : reportingDashboards) {
                    String name = dashboard.getName();
                    // A non-empty group display name replaces the dashboard's own name as the row
                    // label.
                    if (TextUtils.isNotEmpty(dashboard.getGroupDisplayName())) {
                        name = dashboard.getGroupDisplayName();
                    }
                    // The dashboard rides along as the row's user info, and onItemClicked reads it
                    // back from there.
                    ListTextItem listItem = new ListTextItem(name, false, dashboard);
                    dashboardItems.add(listItem);
                }
            }
        }
        return dashboardItems;
    }

    /**
     * Copies the collection so the map's own collection is never reordered, then sorts by
     * ReportingDashboard's natural (Comparable) order.
     */
    private List<ReportingDashboard> sortDashboards(Collection<ReportingDashboard> reportingDashboards) {
        List<ReportingDashboard> dashBoardList = new ArrayList<>(reportingDashboards);
        Collections.sort(dashBoardList);
        return dashBoardList;
    }

    private String getTitleForDashboards(String reportType) {
        // Maps the three known report types to titles; any other key, including null, becomes
        // "Unknown Dashboard".
        return "USER".equals(reportType) ? "My Dashboards" : "SHARED".equals(reportType) ? "Shared Dashboards" : "STANDARD".equals(reportType) ?
            "Standard Dashboard" : "Unknown Dashboard";
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        if (!(clickedItem instanceof TextHeaderItem) && clickedItem instanceof ListTextItem) {
            ListTextItem dashboardItem = (ListTextItem)clickedItem;
            ReportingDashboard dashboard = (ReportingDashboard) dashboardItem.getUserInfo();
            if (mReportingModuleType == ReportingModule.LISTENING) {
                // Listening dashboards need their topic looked up before opening
                mSelectedDashboard = dashboard;
                // The Callback is not called here; it fires from onRequestFinished once the topic
                // lookup for this dashboard returns.
                mWorkFragment.startRequest("reportingDashboardsTopicGroupTag");
            } else {
                Callback callback = getCallback(Callback.class);
                if (callback != null) {
                    callback.onDashboardClicked(dashboard, mReportingModuleType);
                }
            }
        }
    }

    @Override
    protected void pullNewData() {
        // The PULL_REFRESH code makes onRequestFinished call onRefreshComplete when the request
        // ends.
        mWorkFragment.startRequest(RequestCodeConstants.PULL_REFRESH);
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "reportingDashboardsWebServiceFragment";
    }

    /**
     * The request code only controls list visibility on first load, while the tag picks which
     * service call to make.
     */
    @Override
    public void onStartRequest(final NetworkListener callbackListener, final int requestCode, final String requestTag) {
        switch (requestCode) {
            case RequestCodeConstants.LOAD_FIRST_TIME:
                setListShown(false);
                break;
        }
        super.onStartRequest(callbackListener, requestCode, requestTag);
        // A new ReportingService is created for each request; callbackListener delivers the result
        // to the work fragment.
        ReportingService reportingService = new ReportingService();
        switch (requestTag) {
            case "reportingDashboardsTopicGroupTag":
                setListShown(false);
                // The lookup request is built from mSelectedDashboard, so it must be set before
                // this tag is started.
                reportingService.fetchListeningTopics(createLookupRequestForListeningTopics(), callbackListener);
                break;
            default:
                // Sends the enum constant name, for example "LISTENING", along with that module's
                // standard-dashboard flag.
                reportingService.fetchReportingDashboards(mReportingModuleType.name(), mReportingModuleType.isStandardDashboardEnabled(), callbackListener);
        }
    }

    /**
     * Builds one filter, TOPIC_GROUP_IDS IN the selected dashboard's group key, and one TOPIC_IDS
     * dimension lookup limited to page 0 with 30 entries.
     */
    private DimensionsLookUpRequest createLookupRequestForListeningTopics() {
        DimensionsLookUpRequest request = new DimensionsLookUpRequest();
        Filter filter = new Filter();
        filter.setField("TOPIC_GROUP_IDS");
        filter.setValues(Arrays.asList(mSelectedDashboard.getGroupKey()));
        filter.setFilterType(Filter.FilterType.IN);
        request.setFilters(Arrays.asList(filter));

        Page page = new Page();
        page.setPage(0);
        page.setSize(30);

        DimensionLookupRequest dimensionLookupRequest = new DimensionLookupRequest(page);
        dimensionLookupRequest.setLookupType("TOPIC_IDS");
        request.setDimensionLookupRequests(Arrays.asList(dimensionLookupRequest));
        return request;
    }

    @Override
    protected void onStartRequest(NetworkListener<Object> callbackListener) {

    }

    @Override
    public void onRequestFinished(final int requestCode, final String requestTag) {
        switch (requestCode) {
            case RequestCodeConstants.PULL_REFRESH:
                // Stops the pull-to-refresh indicator whatever tag the request had.
                onRefreshComplete();
                break;
        }
        switch (requestTag) {
            case "reportingDashboardsTopicGroupTag":
                // The topic lookup result is a map from id to LookupResponse, not the dashboard
                // map used by getItemsForListData.
                Map<String, LookupResponse> idVsLookupResponse = (Map<String, LookupResponse>) mWorkFragment.getData();
                if (!Utilities.isEmpty(idVsLookupResponse)) {
                    Collection<LookupResponse> values = idVsLookupResponse.values();
                    // When the lookup returns nothing, the callback is not called.
                    if (!CollectionUtils.isEmpty(values)) {
                        // The dashboard's existing filter list is added to in place; a missing
                        // list is replaced with a new one.
                        List<Filter> filters = mSelectedDashboard.getFilters();
                        if (filters == null) {
                            filters = new ArrayList<>();
                        }
                        // Only the first response in the map's iteration order is used.
                        LookupResponse lookupResponse = values.iterator().next();
                        List result = lookupResponse.getResult();
                        if (CollectionUtils.isNotEmpty(result)) {
                            // Only the first result's id becomes a TOPIC_IDS filter; any further
                            // topics are ignored.
                            NameIdEntity nameIdEntity = (NameIdEntity) result.get(0);
                            String id = nameIdEntity.getId();
                            Filter filter = new Filter();
                            filter.setField("TOPIC_IDS");
                            filter.setFilterType(Filter.FilterType.IN);
                            filter.setValues(Arrays.asList(id));
                            filter.setDetails(new HashMap<String, Object>());
                            filters.add(filter);
                        }
                        // The group filter is added even when the lookup returned no topic, so the
                        // dashboard always opens scoped to its group.
                        Filter groupFilter = new Filter();
                        groupFilter.setField("TOPIC_GROUP_IDS");
                        groupFilter.setValues(Arrays.asList(mSelectedDashboard.getGroupKey()));
                        groupFilter.setFilterType(Filter.FilterType.IN);
                        groupFilter.setDetails(new HashMap<String, Object>());
                        filters.add(groupFilter);
                        mSelectedDashboard.setFilters(filters);
                        Callback callback = getCallback(Callback.class);
                        if (callback != null) {
                            callback.onDashboardClicked(mSelectedDashboard, mReportingModuleType);
                        }
                        setListShown(true);
                    }
                }
                // Shows the list again even when the lookup result is empty and no dashboard is
                // opened.
                setListShown(true);
                break;
            default:
                // Dashboard loads and refreshes fall through to the base class's handling.
                super.onRequestFinished(requestCode, requestTag);
                break;
        }

    }

    /**
     * Forwards the menu action to the host, which opens the listening-topic grouping screen.
     */
    private void onListeningTopicsClicked() {
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onListeningTopicsClicked();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Adds this fragment's Callback to the base class's callback types so that
        // getCallback(Callback.class) can resolve the host.
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    /**
     * Implemented by the host activity so that it can open screens in response to the fragment's
     * clicks.
     */
    public interface Callback {

        void onDashboardClicked(ReportingDashboard reportingDashboard, ReportingModule reportingModule);

        void onListeningTopicsClicked();
    }
}
