package com.brarerix.android.ui.planner;

import android.app.Activity;
import android.app.Dialog;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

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
        PlannerActivity planner = AppTestSupport.openDrawerEntry(launcher, "Planner");

        // back, a day a tap, to the day the stand-in's posts are planned for (13 Dec 2025); the planner has no date picker
        long days = ChronoUnit.DAYS.between(LocalDate.of(2025, 12, 13), LocalDate.now());
        for (long i = 0; i < days; i++) {
            AppTestSupport.waitFor(() -> !loading());
            shadowOf(planner).clickMenuItem(R.id.menu_previous_day);
            AppTestSupport.idle();
        }
        assertEquals("Sat, 13 Dec 2025", String.valueOf(planner.getSupportActionBar().getTitle()));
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

    /** Whether the planner's progress dialog (a month being fetched) shows. */
    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
