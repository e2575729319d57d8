/*
 * These tests open truffle's SelectionActivity on three rows, with A preselected, and pass its
 * options through shared-memory ids. They tap rows and press Done, then read the objects the
 * activity returns through another shared-memory id. Together they cover single selection, where a
 * repeated tap may clear the choice only when zero is allowed, and multi selection, which toggles
 * rows and refuses an empty Done.
 */
package com.brarerix.truffle.core.activity;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.AppTestSupport;
import com.brarerix.truffle.R;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.SelectionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** BaseItemSelectionFragment's rules, through truffle's own selection screen (SelectionFragment). */
@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    /** Opens the screen on rows A (selected), B and C, whose objects are "a", "b", "c"; null options are left out. */
    private static SelectionActivity open(Boolean multi, Boolean zeroAllowed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class);
        // The intent carries only the id that setObject returns, and the activity looks the list
        // up by that id.
        intent.putExtra(SelectionActivity.ArgSelectionData, Truffle.getSharedMemory().setObject(Arrays.asList(
                new SelectionData("A", true, "a"), new SelectionData("B", false, "b"), new SelectionData("C", false, "c"))));
        // A null option puts no extra in the intent, so the activity's own default for that option
        // applies.
        if (multi != null) {
            intent.putExtra(SelectionActivity.ArgAllowMultiSelect, Truffle.getSharedMemory().setObject(multi));
        }
        if (zeroAllowed != null) {
            intent.putExtra(SelectionActivity.ArgZeroSelectionAllowed, Truffle.getSharedMemory().setObject(zeroAllowed));
        }
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
        // The test waits until the last row, C, is listed before any tap.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(activity).contains("C"));
        return activity;
    }

    private static void tap(Activity activity, String... rows) {
        for (String row : rows) {
            AppTestSupport.clickListItem(activity, row);
        }
    }

    /** Done: the objects of the selected rows, in list order. */
    private static List<?> done(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra is a shared-memory id, read with -1 as the default when it is missing.
        // Reading it takes the list out of shared memory.
        return (List<?>) Truffle.getSharedMemory().getObject(
                shadowOf(activity).getResultIntent().getIntExtra(SelectionActivity.ArgSelectedData, -1));
    }

    @Test
    public void singleSelectionKeepsOnlyTheLastTappedRow() {
        SelectionActivity activity = open(null, null);
        // In single mode each tap replaces the choice: preselected A, then B, C and B again, so
        // only "b" is left.
        tap(activity, "B", "C", "B");
        assertEquals(Collections.singletonList("b"), done(activity));
    }

    @Test
    public void tappingTheSingleChoiceAgainClearsItOnlyWhenNoneIsAllowed() {
        SelectionActivity allowed = open(false, true);
        // A is the preselected row, so tapping it again clears the only choice.
        tap(allowed, "A");
        assertEquals(Collections.emptyList(), done(allowed));

        SelectionActivity refused = open(false, false);
        tap(refused, "A");
        // With zero not allowed, the same tap leaves A selected.
        assertEquals(Collections.singletonList("a"), done(refused));
    }

    @Test
    public void multiSelectionTogglesRowsAndRefusesAnEmptyDoneWhenNoneIsNotAllowed() {
        SelectionActivity activity = open(true, false);
        // This tap deselects A, the only selected row, leaving nothing selected.
        tap(activity, "A");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        assertEquals("Please select at least one item", AppTestSupport.latestToast());
        assertFalse(activity.isFinishing());

        // C and A turn on, B turns on, and A turns off again. Done returns b and c in list order,
        // not in tap order.
        tap(activity, "C", "A", "B", "A");
        assertEquals(Arrays.asList("b", "c"), done(activity));
    }
}
