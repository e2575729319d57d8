package com.brarerix.android.ui.planner;

import android.app.Application;
import android.os.Bundle;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;
import com.brarerix.android.view.items.ListPlannerMessageItem;
import com.brarerix.truffle.core.view.items.TableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the planned posts of a day (of the selected message type), and opening one. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    @Test
    public void showsTheScheduledPostsOfTheDayAndOpensOne() {
        AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        // the day the stand-in's posts are planned for (13 Dec 2025), restored as the planner's shown day
        Bundle state = new Bundle();
        state.putInt("plannerJulianDay", PlannerUtils.getJulianDay(new Date(1765584000000L + 12 * 3600000L)));
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class).setup(state).get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(planner).toString().contains("Our winter sale starts today!"));
        String texts = AppTestSupport.visibleTexts(planner).toString();
        assertFalse(texts.contains("Photo of the day"));
        assertFalse(texts.contains("New store hours from Monday"));

        while (shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login started
        }
        DayOverviewFragment day = (DayOverviewFragment) planner.getFragment();
        TableItem first = day.getListAdapter().getItems().get(0);
        planner.onPlannerMessageSelected(((ListPlannerMessageItem) first).getOutboundMessage());
        assertEquals(OutboundMessageDetailActivity.class.getName(), shadowOf((Application) RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
