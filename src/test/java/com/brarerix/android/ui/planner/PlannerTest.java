package com.brarerix.android.ui.planner;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The planner from the drawer shows the scheduled posts of a day, and one opens. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    @Test
    public void showsTheScheduledPostsOfTheDayAndOpensOne() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        PlannerActivity planner = AppTestSupport.openDrawerEntry(launcher, "Planner");
        // the stand-in moves its posts to today, the day the planner opens on
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(planner).toString().contains("Our winter sale starts today!"));
        String texts = AppTestSupport.listTexts(planner).toString();
        assertTrue(texts, texts.contains("Join our live Q&A at 3pm"));
        // another type (ready for manual publish) and another day
        assertFalse(texts.contains("Photo of the day"));
        assertFalse(texts.contains("New store hours from Monday"));
        assertTrue(AppTestSupport.server().log.toString().contains("POST /planner/search"));

        AppTestSupport.clickListItem(planner, "Our winter sale starts today!");
        assertTrue(AppTestSupport.next() instanceof OutboundMessageDetailActivity);
    }
}
