package com.brarerix.android.ui.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.util.NMDBColumnConfigUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColumnWizardTest {

    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppTestSupport.idle();
    }

    @Test
    public void newColumnMadeInTheWizardIsStoredAndListed() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Twitter mentions"));
        android.view.Menu m = shadowOf(launcher).getOptionsMenu();
        android.support.v4.app.Fragment f = ((com.brarerix.truffle.core.activity.SinglePaneActivity) launcher).getFragment();
        System.err.println("DIAG menu=" + (m == null ? null : m.findItem(R.id.menu_new_column)) + " vis=" + (m == null || m.findItem(R.id.menu_new_column) == null ? null : m.findItem(R.id.menu_new_column).isVisible())
                + " frag=" + f + " hasMenu=" + (f == null ? null : f.hasOptionsMenu()) + " menuVisible=" + (f == null ? null : f.isMenuVisible()));
        boolean handled = launcher.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, m.findItem(R.id.menu_new_column));
        AppTestSupport.idle();
        System.err.println("DIAG handled=" + handled + " toast=" + AppTestSupport.latestToast() + " started=" + shadowOf(launcher).peekNextStartedActivity());
        Activity channels = AppTestSupport.next();
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.listTexts(channels).contains("Twitter"));
        } catch (AssertionError e) {
            System.err.println("DIAG texts=" + AppTestSupport.listTexts(channels) + " visible=" + AppTestSupport.visibleTexts(channels)
                    + " config=" + NMDBColumnConfigUtil.getNMDBColumnConfig());
            throw e;
        }
        AppTestSupport.clickListItem(channels, "Twitter");
        Activity types = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(types).contains("Mentions"));
        AppTestSupport.clickListItem(types, "Mentions");
        Activity detail = AppTestSupport.next();
        System.err.println("DIAG detail=" + AppTestSupport.listTexts(detail));

        AppTestSupport.clickListItem(detail, "Dashboard");
        AppTestSupport.clickListItem(detail, "Dashboard");
        Activity picker = AppTestSupport.next();
        AppTestSupport.clickListItem(picker, "Empty board");
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        returnResult(picker, detail);

        AppTestSupport.clickListItem(detail, "Name");
        Dialog composer = ShadowDialog.getLatestDialog();
        ((EditText) composer.findViewById(R.id.edit_text)).setText("Fresh column");
        composer.findViewById(android.R.id.button1).performClick();
        AppTestSupport.idle();
        shadowOf(detail).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(detail::isFinishing);

        JsonObject stored = AppTestSupport.server().data("streams").getAsJsonArray("dashboards").get(2).getAsJsonObject()
                .getAsJsonArray("columns").get(0).getAsJsonObject();
        assertEquals("Fresh column", stored.get("name").getAsString());
        assertEquals("MENTIONS", stored.get("type").getAsString());
        returnResult(detail, types);
        returnResult(types, channels);
        returnResult(channels, launcher);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Fresh column"));
    }
}
