package com.brarerix.android.ui.planner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the planner from the drawer shows the scheduled posts of a day, and one opens. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    @Test
    public void showsTheScheduledPostsOfTheDayAndOpensOne() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Menu drawer = ((NavigationView) launcher.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if ("Planner".equals(String.valueOf(drawer.getItem(i).getTitle()))) {
                drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            }
        }
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        AppTestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        ActivityController<PlannerActivity> today = Robolectric.buildActivity(PlannerActivity.class, intent).setup();

        // the planner as left on the day the stand-in's posts are planned for (13 Dec 2025)
        Bundle state = new Bundle();
        today.saveInstanceState(state);
        state.putInt("plannerJulianDay", PlannerUtils.getJulianDay(new Date(1765584000000L + 12 * 3600000L)));
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class, intent).setup(state).get();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(planner).toString().contains("Our winter sale starts today!"));
        String texts = AppTestSupport.listTexts(planner).toString();
        assertTrue(texts, texts.contains("Join our live Q&A at 3pm"));
        // another type (ready for manual publish) and another day
        assertFalse(texts.contains("Photo of the day"));
        assertFalse(texts.contains("New store hours from Monday"));
        assertTrue(AppTestSupport.server().log.toString().contains("POST /planner/search"));

        while (app.getNextStartedActivity() != null) {
            // nothing else is opened
        }
        AppTestSupport.clickListItem(planner, "Our winter sale starts today!");
        assertEquals(OutboundMessageDetailActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
