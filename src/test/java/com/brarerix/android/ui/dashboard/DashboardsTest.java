package com.brarerix.android.ui.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.dashboard.column.StreamInboundMessagesListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the monitoring dashboards of the launcher, a column's feed, and a new column made in the wizard. */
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


    private static void diag(Activity detail, String when) {
        try {
            com.brarerix.android.ui.dashboard.column.ColumnConfigDetailFragment f = (com.brarerix.android.ui.dashboard.column.ColumnConfigDetailFragment)
                ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof com.brarerix.android.ui.dashboard.column.ColumnConfigDetailFragment).findFirst().orElse(null);
            System.err.println("DIAG " + when + " frags=" + ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().getFragments());
            java.lang.reflect.Field em = com.brarerix.android.ui.common.BaseWorkflowPropertiesFragment.class.getDeclaredField("mIsEditMode"); em.setAccessible(true);
            System.err.println("DIAG editMode=" + em.get(f) + " menuDone=" + com.brarerix.android.ui.common.BaseWorkflowPropertiesFragment.class.getDeclaredField("mMenuDoneItem"));
            java.lang.reflect.Field md = com.brarerix.android.ui.common.BaseWorkflowPropertiesFragment.class.getDeclaredField("mMenuDoneItem"); md.setAccessible(true);
            Object mi = md.get(f);
            System.err.println("DIAG menuItem=" + mi + (mi == null ? "" : " enabled=" + ((android.view.MenuItem) mi).isEnabled()));
            for (Object it : f.getListAdapter().getItems()) {
                if (it instanceof com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem) {
                    com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem c = (com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem) it;
                    System.err.println("DIAG item " + c.getFieldName() + " mand=" + c.isMandatory() + " type=" + c.getFieldType() + " sel=" + c.getSelectedOptions());
                } else System.err.println("DIAG other " + it);
            }
            java.lang.reflect.Field rf = f.getClass().getDeclaredField("mRetainedFragment"); rf.setAccessible(true);
            com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment r = (com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment) rf.get(f);
            java.lang.reflect.Field cb = com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment.class.getDeclaredField("mDataLoadCallback"); cb.setAccessible(true);
            java.lang.reflect.Field rs = com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment.class.getDeclaredField("mRequestStatus"); rs.setAccessible(true);
            System.err.println("DIAG retained=" + r + " added=" + (r == null ? "" : r.isAdded() + " act=" + r.getActivity() + " cb=" + cb.get(r) + " status=" + rs.get(r) + " loading=" + r.isLoadingData()));
            System.err.println("DIAG toast=" + AppTestSupport.latestToast() + " fActivity=" + f.getActivity());
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppTestSupport.idle();
    }

    @Test
    public void newColumnMadeInTheWizardIsStoredAndListed() {
        Activity launcher = dashboards();
        shadowOf(launcher).clickMenuItem(R.id.menu_new_column);
        Activity channels = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(channels).contains("Twitter"));
        AppTestSupport.clickListItem(channels, "Twitter");
        Activity types = AppTestSupport.next();
        // the type's display name as the screen writes it (words joined with a trailing space)
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(types).contains("Mentions "));
        AppTestSupport.clickListItem(types, "Mentions ");
        Activity detail = AppTestSupport.next();

        // the first tap turns on editing; then the dashboard picker
        AppTestSupport.clickListItem(detail, "Dashboard");
        AppTestSupport.clickListItem(detail, "Dashboard");
        Activity picker = AppTestSupport.next();
        AppTestSupport.clickListItem(picker, "Empty board");
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        returnResult(picker, detail);

        // the column's account (required)
        AppTestSupport.clickListItem(detail, "Accounts");
        Activity accounts = AppTestSupport.next();
        System.err.println("DIAG accounts " + AppTestSupport.listTexts(accounts) + AppTestSupport.visibleTexts(accounts));
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(accounts).contains("@acme"));
        assertFalse(AppTestSupport.listTexts(accounts).contains("@acme_eu"));
        AppTestSupport.clickListItem(accounts, "@acme");
        shadowOf(accounts).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        returnResult(accounts, detail);

        AppTestSupport.clickListItem(detail, "Name");
        Dialog composer = ShadowDialog.getLatestDialog();
        ((EditText) composer.findViewById(R.id.edit_text)).setText("Fresh column");
        composer.findViewById(android.R.id.button1).performClick();
        AppTestSupport.idle();
        diag(detail, "before");
        shadowOf(detail).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        diag(detail, "after");
        AppTestSupport.waitFor(detail::isFinishing);

        JsonObject stored = AppTestSupport.server().data("streams").getAsJsonArray("dashboards").get(2).getAsJsonObject()
                .getAsJsonArray("columns").get(0).getAsJsonObject();
        assertEquals("Fresh column", stored.get("name").getAsString());
        assertEquals("MENTIONS", stored.get("type").getAsString());
        assertEquals("[\"501\"]", stored.getAsJsonObject("properties").get("ACCOUNT").toString());
        returnResult(detail, types);
        returnResult(types, channels);
        returnResult(channels, launcher);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Fresh column"));
    }
}
