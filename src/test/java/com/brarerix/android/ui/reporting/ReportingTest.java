package com.brarerix.android.ui.reporting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.TimeRange;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.SprLauncherMenu;
import com.brarerix.android.ui.reporting.widget.WidgetMetadata;
import com.brarerix.android.ui.reporting.widget.list.WidgetListActivity;
import com.brarerix.android.ui.reporting.widget.list.WidgetListFragment;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting, paid and listening dashboards (issue 9) against the stand-in's reporting data. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /** Opens a launcher entry the way the launcher does: its class, with its extras in shared memory. */
    private static Activity openModule(SprLauncherMenu entry) {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        assertTrue(entry + " is offered", entry.isEnabled());
        Intent intent = new Intent(home, entry.getIntentClass());
        ((BaseActivity) home).putExtraWithSharedMemKey(entry, intent);
        home.startActivity(intent);
        return AppTestSupport.next();
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(Activity activity, String text) {
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity).contains(text));
        List<ListView> lists = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<String> texts = new ArrayList<>();
                collect(row, texts);
                if (texts.contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, position, list.getAdapter().getItemId(position));
                    AppTestSupport.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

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

    private static void collect(View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WidgetListFragment.WorkerFragment worker(Activity widgetList) {
        return ((WidgetListFragment) ((WidgetListActivity) widgetList).getFragment()).getRetainedFragment();
    }

    /** The widget of the list as the stand-in last answered it, once loaded. */
    private static WidgetResponseDTO widget(Activity widgetList, String id) {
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
        return widget(widgetList, "w-3").getResponse().get(0).getData().get(0).getData().get(0);
    }

    private static Activity openPublishingOverview() {
        Activity dashboards = openModule(SprLauncherMenu.REPORTING);
        clickRow(dashboards, "Publishing Overview");
        Activity widgets = AppTestSupport.next();
        AppTestSupport.waitFor(() -> widget(widgets, "w-3") != null);
        return widgets;
    }

    @Test
    public void reportingListsOwnAndSharedDashboardsOnly() {
        Activity dashboards = openModule(SprLauncherMenu.REPORTING);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(dashboards).contains("Publishing Overview"));
        List<String> texts = AppTestSupport.visibleTexts(dashboards);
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
        double sum = 0;
        for (Entry e : find(detail.getWindow().getDecorView(), LineChart.class).getData().getDataSets().get(0).getEntries()) {
            sum += e.getVal();
        }
        assertEquals(Double.parseDouble(counterValue(widgets)), sum, 0.5);
    }

    @Test
    public void changedTimeRangeIsQueriedAndChangesTheValues() {
        Activity widgets = openPublishingOverview();
        String before = counterValue(widgets);
        shadowOf(widgets).clickMenuItem(R.id.time_range);
        Activity picker = AppTestSupport.next();
        clickRow(picker, TimeRange.LAST_7_DAYS.getDisplayName());
        assertTrue(picker.isFinishing());
        shadowOf(widgets).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitFor(() -> widget(widgets, "w-3").getTimeRange() != null
                && widget(widgets, "w-3").getTimeRange().getTimeRange() == TimeRange.LAST_7_DAYS);
        assertNotEquals(before, counterValue(widgets));
    }

    @Test
    public void chosenTimeZoneIsQueried() {
        Activity widgets = openPublishingOverview();
        shadowOf(widgets).clickMenuItem(R.id.time_zone);
        Activity picker = AppTestSupport.next();
        clickRow(picker, "America/New_York");
        shadowOf(widgets).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitFor(() -> "America/New_York".equals(widget(widgets, "w-1").getTimezone().getId()));
        assertEquals("America/New_York", widget(widgets, "w-1").getResponse().get(0).getTimezoneInfo().getId());
    }

    @Test
    public void listeningGroupsListTheirTopics() {
        Activity dashboards = openModule(SprLauncherMenu.LISTENING);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(dashboards).contains("Competitor Topics"));
        shadowOf(dashboards).clickMenuItem(R.id.listening_topics);
        Activity groups = AppTestSupport.next();
        clickRow(groups, "Brand Topics");
        Activity topics = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(topics).contains("Brarerix Brand"));
        assertTrue(AppTestSupport.visibleTexts(topics).contains("Brarerix Products"));
        assertFalse(AppTestSupport.visibleTexts(topics).contains("Competitor X"));
    }
}
