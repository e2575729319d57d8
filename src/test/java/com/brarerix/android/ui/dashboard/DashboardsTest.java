package com.brarerix.android.ui.dashboard;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.dashboard.column.StreamInboundMessagesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the monitoring dashboards of the launcher, and a column's feed. */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    private static Activity dashboards() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Twitter mentions"));
        return launcher;
    }

    @Test
    public void listsTheColumnsOfDashboardsThatHaveColumns() {
        List<String> rows = AppTestSupport.listTexts(dashboards());
        assertTrue(rows.toString(), rows.contains("Open cases") && rows.contains("Suggested content"));
        assertFalse(rows.toString().contains("Empty board"));
    }

    @Test
    public void columnFeedShowsOnlyTheColumnsMessages() {
        Activity launcher = dashboards();
        AppTestSupport.clickListItem(launcher, "Twitter mentions");
        Activity feed = AppTestSupport.next();
        assertTrue(feed instanceof StreamInboundMessagesListActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(feed).toString().contains("my order has not arrived"));
        assertFalse(AppTestSupport.visibleTexts(feed).toString().contains("Is the store open on Sunday?"));
    }


}
