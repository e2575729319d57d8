/*
 * Robolectric tests that sign in as the admin, move through the reporting, paid and listening
 * modules from the drawer, and check dashboard lists, widget values, time range and zone, filters,
 * drill-down and post details. Screens are reached by tapping a row and taking the activity it
 * started with AppTestSupport.next(). A picker's result is handed back to its caller by hand with
 * receiveResult. Widget values are read from the retained worker fragment's loaded metadata, so
 * checks compare the data the app received rather than its drawn text. Chart helpers first wait
 * for chart data, then find a value by scanning touch points.
 */
package com.brarerix.android.ui.reporting;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ActionMode;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.TimeRange;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.SprLauncherMenu;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.android.ui.reporting.widget.list.WidgetListActivity;
import com.brarerix.android.ui.reporting.widget.list.WidgetListFragment;
import com.brarerix.android.ui.reporting.widget.detail.AbstractBaseWidgetDetailFragment;
import com.brarerix.android.ui.reporting.widget.detail.drilldown.DrilldownActivity;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting, paid and listening dashboards against the stand-in's reporting data. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /** Signs in and opens the module's entry in the drawer. */
    private static Activity openModule(SprLauncherMenu entry) {
        // Each module test starts from a fresh admin login, and the drawer is opened from the home
        // activity that the login returns.
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        return AppTestSupport.openDrawerEntry(home, entry.getTitle());
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(Activity activity, String text) {
        // The list fills asynchronously, so this wait comes first; without it the scan below could
        // run before any row exists and end in "no row".
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity).contains(text));
        List<ListView> lists = new ArrayList<>();
        // Gathers every ListView in the window, nested ones included, because a screen can hold
        // more than one list.
        findAll(activity.getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists) {
            // Only the children that are laid out are scanned, so a row that is scrolled off
            // screen is not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<String> texts = new ArrayList<>();
                AppTestSupport.collectAllTexts(row, texts);
                if (texts.contains(text)) {
                    // A child index counts from the first visible row. For example, first visible
                    // position 5 and child 2 give adapter position 7, which also supplies the item
                    // id.
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, position, list.getAdapter().getItemId(position));
                    AppTestSupport.idle();
                    return;
                }
            }
        }
        // Reached only when no laid-out row of any list shows exactly this text.
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first walk that appends the root and every descendant of the type, in tree order.
     */
    private static <T extends View> void findAll(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The condition accepts every view, so this returns the first view of the type in the
        // tree, or null when there is none.
        return AppTestSupport.findView(view, type, v -> true);
    }

    private static WidgetListFragment.WorkerFragment worker(Activity widgetList) {
        // The retained worker fragment of the widget list's fragment holds the loaded widget
        // metadata.
        return ((WidgetListFragment) ((WidgetListActivity) widgetList).getFragment()).getRetainedFragment();
    }

    /** The widget of the list as the stand-in last answered it, once loaded. */
    private static WidgetResponseDTO widget(Activity widgetList, String id) {
        // Null until the worker has loaded. The method then returns null, which callers poll in
        // waitFor as "not loaded yet".
        List<WidgetMetadata> loaded = worker(widgetList).getWidgetMetadata();
        if (loaded != null) {
            for (WidgetMetadata metadata : loaded) {
                if (id.equals(metadata.getWidgetResponseDTO().getId())) {
                    return metadata.getWidgetResponseDTO();
                }
            }
        }
        return null;
    }

    private static String counterValue(Activity widgetList) {
        // Takes the first cell of the first row of widget w-3's first response. It throws if w-3
        // is not loaded, which is why callers come through openPublishingOverview, since that
        // waits for w-3.
        return widget(widgetList, "w-3").getResponse().get(0).getData().get(0).getData().get(0);
    }

    private static Activity openPublishingOverview() {
        Activity dashboards = openModule(SprLauncherMenu.REPORTING);
        clickRow(dashboards, "Publishing Overview");
        Activity widgets = AppTestSupport.next();
        // Waits for w-3 in particular because counterValue reads it.
        AppTestSupport.waitFor(() -> widget(widgets, "w-3") != null);
        return widgets;
    }

    /** Opens a widget's detail screen from the dashboard list of the module. */
    private static Activity openDetail(SprLauncherMenu module, String dashboard, String widget) {
        Activity dashboards = openModule(module);
        clickRow(dashboards, dashboard);
        Activity widgets = AppTestSupport.next();
        AppTestSupport.clickListItem(widgets, widget);
        // Returns the screen that the tapped widget row started.
        return AppTestSupport.next();
    }

    /** The chart of the type that the screen shows, once it has data. */
    private static <T extends Chart> T chart(Activity screen, Class<T> type) {
        // Both the view and its data must be present, because a chart can be laid out before its
        // data arrives.
        AppTestSupport.waitFor(() -> find(screen.getWindow().getDecorView(), type) != null
                && find(screen.getWindow().getDecorView(), type).getData() != null);
        return find(screen.getWindow().getDecorView(), type);
    }

    /** Taps the chart, as a finger would, where it shows a value that the condition picks; returns that value. */
    private static Highlight tap(Chart chart, Predicate<Highlight> which) {
        // Scans in 2-pixel steps, column by column from the left, so the leftmost matching point
        // is tapped. A chart of zero width or height yields no point and ends in the
        // AssertionError below.
        for (int x = 0; x < chart.getWidth(); x += 2) {
            for (int y = 0; y < chart.getHeight(); y += 2) {
                Highlight h = chart.getHighlightByTouchPoint(x, y);
                if (h != null && which.test(h)) {
                    // MotionEvent.obtain takes down time, event time, action, x, y and meta state.
                    // A DOWN at time 0 and an UP 10 ms later at the same spot form a tap, which
                    // selects the highlight found above.
                    chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                    AppTestSupport.idle();
                    return h;
                }
            }
        }
        throw new AssertionError("no such value on the chart");
    }

    /** Chooses Drill Down in the bar that a tapped value opens, then the dimension; returns the drill-down screen. */
    private static Activity drillDownBy(Activity detail, String dimension) throws Exception {
        // mActionMode is read by reflection from the detail fragment's base class. A tapped value
        // sets it when it opens the drill-down bar, so null here means the tap did not open the
        // bar.
        java.lang.reflect.Field field = AbstractBaseWidgetDetailFragment.class.getDeclaredField("mActionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(((SinglePaneActivity) detail).getFragment());
        assertNotNull("the drill-down bar is shown", mode);
        ((MenuBuilder) mode.getMenu()).performIdentifierAction(R.id.menu_drill_down_item, 0);
        // Picks the dimension on the screen that Drill Down started. That screen's result is then
        // handed back to the detail screen, which starts the drill-down screen returned below.
        Activity dimensions = AppTestSupport.pickOnNext(dimension);
        shadowOf(detail).receiveResult(dimensions.getIntent(), shadowOf(dimensions).getResultCode(), shadowOf(dimensions).getResultIntent());
        return AppTestSupport.next();
    }

    /**
     * Sums every value of the first data set, counting each segment of a stacked bar. For example,
     * a plain bar of 3 and a stacked bar [1, 2] give 6.
     */
    private static float total(BarChart chart) {
        float sum = 0;
        for (BarEntry e : chart.getData().getDataSets().get(0).getEntries()) {
            for (float v : e.isStacked() ? e.getVals() : new float[]{e.getVal()}) {
                sum += v;
            }
        }
        return sum;
    }

    @Test
    public void reportingListsOwnAndSharedDashboardsOnly() {
        Activity dashboards = openModule(SprLauncherMenu.REPORTING);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(dashboards).contains("Publishing Overview"));
        List<String> texts = AppTestSupport.visibleTexts(dashboards);
        // Channel Performance is listed beside Publishing Overview. Paid Spend, which the paid
        // test opens from PAID, and Brand Topics, which is opened from LISTENING, must not show
        // here.
        assertTrue(texts.contains("Channel Performance"));
        assertFalse(texts.contains("Paid Spend"));
        assertFalse(texts.contains("Brand Topics"));
    }

    @Test
    public void dashboardShowsItsWidgetsWithTheComputedValues() {
        Activity widgets = openPublishingOverview();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(widgets).contains("Impressions over time"));
        // the counter is the sum of the daily series of the same range
        clickRow(widgets, "Impressions over time");
        Activity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> find(detail.getWindow().getDecorView(), LineChart.class) != null
                && find(detail.getWindow().getDecorView(), LineChart.class).getData() != null);
        // Adds up every point of the line chart's first data set. The 0.5 delta absorbs float
        // rounding against the counter text parsed as a double.
        double sum = 0;
        for (Entry e : find(detail.getWindow().getDecorView(), LineChart.class).getData().getDataSets().get(0).getEntries()) {
            sum += e.getVal();
        }
        assertEquals(Double.parseDouble(counterValue(widgets)), sum, 0.5);
    }

    @Test
    public void changedTimeRangeIsQueriedAndChangesTheValues() {
        Activity widgets = openPublishingOverview();
        // Kept as text so the comparison after the reload is between widget values.
        String before = counterValue(widgets);
        shadowOf(widgets).clickMenuItem(R.id.time_range);
        Activity picker = AppTestSupport.next();
        clickRow(picker, TimeRange.LAST_7_DAYS.getDisplayName());
        // Choosing a row ends the picker straight away. Its result is then handed to the widget
        // list, which requeries.
        assertTrue(picker.isFinishing());
        shadowOf(widgets).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits until the reloaded w-3 reports the new range, so the value read next comes from
        // the new query and not the old one.
        AppTestSupport.waitFor(() -> widget(widgets, "w-3").getTimeRange() != null
                && widget(widgets, "w-3").getTimeRange().getTimeRange() == TimeRange.LAST_7_DAYS);
        assertNotEquals(before, counterValue(widgets));
    }

    @Test
    public void chosenTimeZoneIsQueriedAndLabelsTheDays() {
        Activity widgets = openPublishingOverview();
        // Keeps the current data object. The wait below compares by identity, so any reload that
        // builds a new data object ends it.
        Object before = chart(widgets, LineChart.class).getData();
        shadowOf(widgets).clickMenuItem(R.id.time_zone);
        Activity picker = AppTestSupport.next();
        AppTestSupport.clickListItem(picker, "Asia/Tokyo");
        shadowOf(widgets).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitFor(() -> chart(widgets, LineChart.class).getData() != before);
        ChartResponse response = widget(widgets, "w-1").getResponse().get(0);
        assertEquals("Asia/Tokyo", response.getTimezoneInfo().getId());
        // each day's values are summed over a Tokyo day, and the label is that day
        SimpleDateFormat day = new SimpleDateFormat("MMM dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        List<String> days = new ArrayList<>();
        // Each row's first column is read as epoch milliseconds and formatted as a Tokyo calendar
        // day.
        response.getData().forEach(row -> days.add(day.format(new Date(Long.parseLong(row.getData().get(0))))));
        // The labels must match these days in both order and count.
        assertEquals(days, chart(widgets, LineChart.class).getData().getXVals());
    }

    @Test
    public void listeningGroupsListTheirTopics() {
        Activity dashboards = openModule(SprLauncherMenu.LISTENING);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(dashboards).contains("Competitor Topics"));
        // Topic groups are opened from the listening dashboards' menu, not from a dashboard row.
        shadowOf(dashboards).clickMenuItem(R.id.listening_topics);
        Activity groups = AppTestSupport.next();
        clickRow(groups, "Brand Topics");
        Activity topics = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(topics).contains("Brarerix Brand"));
        assertTrue(AppTestSupport.visibleTexts(topics).contains("Brarerix Products"));
        // Only the topics of the tapped group are listed.
        assertFalse(AppTestSupport.visibleTexts(topics).contains("Competitor X"));
    }

    /** Picks the value of the filter type in the dashboard's Filter menu and returns to the dashboard. */
    private static void filterBy(Activity widgets, String type, String value) {
        shadowOf(widgets).clickMenuItem(R.id.menu_filter);
        Activity filters = AppTestSupport.next();
        // The first tap opens the filter type's values and the second chooses one; Done then goes
        // back to the filter menu.
        AppTestSupport.clickListItem(filters, type);
        AppTestSupport.clickListItem(filters, value);
        shadowOf(filters).clickMenuItem(R.id.menu_done);
        // back on the menu, the row tells the chosen value
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filters).contains(value));
        // Backing out finishes the filter screen. Its result is then handed to the dashboard so
        // the widgets are queried with the filter.
        filters.onBackPressed();
        shadowOf(widgets).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
    }

    /** The first column of each row of the widget's chart, once loaded. */
    private static List<String> firstColumn(Activity widgets, String id) {
        List<String> keys = new ArrayList<>();
        // The list stays empty while the widget is not loaded, so waitFor can poll it without
        // throwing.
        if (widget(widgets, id) != null) {
            widget(widgets, id).getResponse().get(0).getData().forEach(row -> keys.add(row.getData().get(0)));
        }
        return keys;
    }

    @Test
    public void filterChosenInTheMenuReachesTheQueryAndNarrowsTheValues() {
        Activity widgets = openPublishingOverview();
        filterBy(widgets, "Channels", "Twitter");
        // After the Twitter filter, w-2 has one row, and that row's key is TWITTER.
        AppTestSupport.waitFor(() -> widget(widgets, "w-2").getResponse().get(0).getData().size() == 1);
        assertEquals("TWITTER", widget(widgets, "w-2").getResponse().get(0).getData().get(0).getData().get(0));
    }

    @Test
    public void usersFilterOffersTheClientsUsersAndNarrowsToTheirPosts() {
        Activity widgets = openPublishingOverview();
        // The counter text is parsed as a long, so it must be a whole number.
        long before = Long.parseLong(counterValue(widgets));
        filterBy(widgets, "Users", "Alan Agent");
        // Alan publishes on @acme only, on some of its days
        AppTestSupport.waitFor(() -> firstColumn(widgets, "w-2").equals(Arrays.asList("TWITTER")));
        long after = Long.parseLong(counterValue(widgets));
        // The message shows both counts if the check fails. The filtered count must be above zero
        // and below the unfiltered one.
        assertTrue(before + " > " + after, after > 0 && after < before);
    }

    @Test
    public void paidCurrencyFilterOffersTheCampaignsCurrenciesAndNarrowsToThem() {
        Activity dashboards = openModule(SprLauncherMenu.PAID);
        clickRow(dashboards, "Paid Spend");
        Activity widgets = AppTestSupport.next();
        // Three rows before filtering make the narrowing to a single campaign id visible.
        AppTestSupport.waitFor(() -> firstColumn(widgets, "w-8").size() == 3);
        filterBy(widgets, "Currency", "EUR");
        // only the EUR campaign, on @acme, is left
        AppTestSupport.waitFor(() -> firstColumn(widgets, "w-8").equals(Arrays.asList("501")));
    }

    @Test
    public void accountsFilterOffersTheClientsAccounts() {
        Activity widgets = openPublishingOverview();
        shadowOf(widgets).clickMenuItem(R.id.menu_filter);
        Activity filters = AppTestSupport.next();
        AppTestSupport.clickListItem(filters, "Accounts");
        // The account values load after the type is tapped, so the test waits for one account
        // before checking another.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filters).contains("@acme"));
        assertTrue(AppTestSupport.listTexts(filters).contains("acme.insta"));
    }

    @Test
    public void inboundCustomPropertiesOfferTheInboundReportsValues() {
        Activity widgets = openPublishingOverview();
        shadowOf(widgets).clickMenuItem(R.id.menu_filter);
        Activity filters = AppTestSupport.next();
        AppTestSupport.clickListItem(filters, "Inbound Custom Properties");
        AppTestSupport.clickListItem(filters, "Inbound Topic");
        // Choosing the property lists its values asynchronously, so the test waits for one and
        // then checks another.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filters).contains("Billing"));
        assertTrue(AppTestSupport.listTexts(filters).contains("Support"));
    }

    @Test
    public void drillingDownIntoAPointSplitsItsValue() throws Exception {
        Activity detail = openDetail(SprLauncherMenu.REPORTING, "Publishing Overview", "Impressions over time");
        LineChart line = chart(detail, LineChart.class);
        // yesterday's point, a whole day: today's holds only the hours gone by
        int yesterday = line.getData().getDataSets().get(0).getEntries().size() - 2;
        Highlight point = tap(line, h -> h.getXIndex() == yesterday);
        float value = line.getEntryForHighlight(point).getVal();
        Activity drilldown = drillDownBy(detail, "Channel");
        assertTrue(drilldown instanceof DrilldownActivity);
        BarChart byChannel = chart(drilldown, BarChart.class);
        // The drill-down bars split the tapped point, so their total equals its value within
        // rounding.
        assertEquals(value, total(byChannel), 0.5);
        assertTrue(byChannel.getData().getXVals().contains("Facebook"));
    }

    @Test
    public void stackedSegmentDrillsIntoItsOwnSeries() throws Exception {
        Activity detail = openDetail(SprLauncherMenu.REPORTING, "Channel Performance", "Engagement trend by channel");
        BarChart stacked = chart(detail, BarChart.class);
        // Taps the first position found whose highlight falls on segment 1 of a stacked bar.
        Highlight segment = tap(stacked, h -> h.getStackIndex() == 1);
        float value = ((BarEntry) stacked.getEntryForHighlight(segment)).getVals()[1];
        // The label of stack segment 1 names its series and serves only as the failure message
        // below.
        String channel = stacked.getData().getDataSets().get(0).getStackLabels()[1];
        BarChart byAccount = chart(drillDownBy(detail, "Account"), BarChart.class);
        assertEquals(value, total(byAccount), 0.5);
        // each channel has its own accounts: Twitter only @acme, Instagram only acme.insta
        assertFalse(channel, byAccount.getData().getXVals().contains("acmepage"));
    }

    @Test
    public void stackedChartKeepsEveryPositionWhenEachSeriesHasGaps() {
        Activity detail = openDetail(SprLauncherMenu.REPORTING, "Channel Performance", "Engagement trend by channel");
        chart(detail, BarChart.class);
        shadowOf(detail).clickMenuItem(R.id.aggregation_interval);
        Activity intervals = AppTestSupport.pickOnNext("Hourly");
        shadowOf(detail).receiveResult(intervals.getIntent(), shadowOf(intervals).getResultCode(), shadowOf(intervals).getResultIntent());
        // hourly buckets hold one channel or two, so no channel has a value at every position
        AppTestSupport.waitFor(() -> chart(detail, BarChart.class).getData().getXVals().size() > 40);
        BarChart stacked = chart(detail, BarChart.class);
        // The entry count must equal the label count, so every position has an entry even where a
        // series has no value.
        assertEquals(stacked.getData().getXVals().size(), stacked.getData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void listeningDetailOffersTheListeningTimeRanges() {
        Activity detail = openDetail(SprLauncherMenu.LISTENING, "Brand Topics", "Mentions over time");
        chart(detail, LineChart.class);
        shadowOf(detail).clickMenuItem(R.id.time_range);
        Activity picker = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(picker).contains("Last 7 Days"));
        // The listening picker offers hour ranges and has no Lifetime entry.
        assertTrue(AppTestSupport.listTexts(picker).contains("Last 1 Hour"));
        assertFalse(AppTestSupport.listTexts(picker).contains("Lifetime"));
    }

    @Test
    public void customRangeOffersTheIntervalsThatFitItsLength() {
        Activity detail = openDetail(SprLauncherMenu.REPORTING, "Publishing Overview", "Impressions over time");
        chart(detail, LineChart.class);
        shadowOf(detail).clickMenuItem(R.id.time_range);
        Activity picker = AppTestSupport.next();
        AppTestSupport.clickListItem(picker, "Custom Range");
        long now = System.currentTimeMillis();
        // The dialogs tagged "since" and "until" are fetched from the picker, and their target
        // fragment's callback is called directly, as if a date had been chosen. 10 × 86,400,000 ms
        // is ten days.
        for (String tag : new String[]{"since", "until"}) { // the dates picked: 10 days back, and now
            DateTimePickerDialogFragment dialog = (DateTimePickerDialogFragment) ((BaseActivity) picker)
                    .getSupportFragmentManager().findFragmentByTag(tag);
            ((DateTimePickerDialogFragment.Callbacks) dialog.getTargetFragment())
                    .onDialogDateTimeChanged(dialog, "since".equals(tag) ? now - 10 * 86400000L : now);
            AppTestSupport.idle();
        }
        shadowOf(detail).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(detail).clickMenuItem(R.id.aggregation_interval);
        Activity intervals = AppTestSupport.next();
        // A ten-day custom range offers Daily and Weekly but not Monthly.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(intervals).contains("Daily"));
        assertTrue(AppTestSupport.listTexts(intervals).contains("Weekly"));
        assertFalse(AppTestSupport.listTexts(intervals).contains("Monthly"));
    }

    @Test
    public void postRowOfAReportOpensItsOutboundMessage() {
        Activity detail = openDetail(SprLauncherMenu.REPORTING, "Channel Performance", "Top posts");
        String text = "Thanks to everyone who came by yesterday"; // post 3005, the most seen
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains(text));
        View cell = AppTestSupport.findView(detail.getWindow().getDecorView(), TextView.class, v -> text.equals(String.valueOf(v.getText())));
        // Climbs from the text cell to the nearest ancestor that has a click listener, which is
        // the row.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        AppTestSupport.idle();
        // the row offers Drill Down and Message Detail
        DialogFragment options = (DialogFragment) ((BaseActivity) detail).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DialogFragment).findFirst().get();
        ListView list = find(options.getDialog().getWindow().getDecorView(), ListView.class);
        // Position 1, the second option, is Message Detail. No row view is passed.
        list.performItemClick(null, 1, 1); // Message Detail
        AppTestSupport.idle();
        Activity message = AppTestSupport.next();
        assertTrue(message instanceof OutboundMessageDetailActivity);
        // Joined into one string so the post text can match inside a longer shown text.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(message).toString().contains(text));
    }
}
