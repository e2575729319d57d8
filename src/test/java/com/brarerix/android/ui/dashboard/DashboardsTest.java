package com.brarerix.android.ui.dashboard;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.api.dto.StreamRequestDTO;
import com.brarerix.android.api.services.DashboardService;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.dashboard.column.StreamInboundMessagesListActivity;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the monitoring dashboards, a column's feed, and a new column stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    private static Activity openDashboards() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, DashboardListActivity.class));
        Activity dashboards = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(dashboards).contains("Twitter mentions"));
        return dashboards;
    }

    @Test
    public void listsColumnsOfDashboardsThatHaveColumns() {
        Activity dashboards = openDashboards();
        assertTrue(AppTestSupport.visibleTexts(dashboards).contains("Open cases"));
        assertFalse(AppTestSupport.visibleTexts(dashboards).contains("Empty board"));
    }

    @Test
    public void columnFeedShowsOnlyTheColumnsMessages() {
        Activity dashboards = openDashboards();
        Stream column = GsonHelper.getGsonInstance().fromJson(AppTestSupport.server().data("streams")
                .getAsJsonArray("dashboards").get(0).getAsJsonObject().getAsJsonArray("columns").get(0), Stream.class);
        Intent intent = new Intent(dashboards, StreamInboundMessagesListActivity.class);
        intent.putExtra(StreamInboundMessagesListActivity.StreamSharedMemId, Truffle.getSharedMemory().setObject(column));
        dashboards.startActivity(intent);
        Activity feed = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(feed).toString().contains("my order has not arrived"));
        assertFalse(AppTestSupport.visibleTexts(feed).toString().contains("Is the store open on Sunday?"));
    }

    @Test
    public void newColumnIsStoredAndListed() {
        Activity dashboards = openDashboards();
        StreamRequestDTO dto = new StreamRequestDTO();
        dto.setName("Fresh column");
        dto.setType("MENTIONS");
        dto.setChannel(ChannelType.TWITTER);
        AtomicReference<Object> result = new AtomicReference<>();
        new DashboardService().createNewColumn("dash-3", dto, new NetworkListener<Stream>() {
            @Override
            public void onResponse(Stream response) {
                result.set(response);
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                result.set(error);
            }
        });
        AppTestSupport.waitFor(() -> result.get() != null);
        assertTrue(result.get() instanceof Stream);
        dashboards.finish();
        dashboards.startActivity(new Intent(dashboards, DashboardListActivity.class));
        Activity again = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(again).contains("Fresh column"));
    }
}
