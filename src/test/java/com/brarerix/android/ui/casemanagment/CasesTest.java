/*
 * Tests of a dashboard's case column, the case detail screen, its workflow and action screens, and
 * the case author's profile, all run as the admin user. The helpers sign in, open the Open cases
 * column, wait until a known subject shows, open a case's detail, and run its toolbar actions or
 * pick an option and press Done. Results are read back from the server's JSON. storedCase finds
 * the universalCase with a given id, and status takes the first value of its spr_uc_status
 * property. Several tests edit that JSON between steps, before a screen loads it, to set up the
 * case they check.
 */
package com.brarerix.android.ui.casemanagment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.casemanagment.profile.CaseProfileDetailActivity;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionActivity;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.dashboard.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dashboard's case column, a case's workflow, actions and macros read back, and the case author's profile. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    /** From the launcher's dashboards, the case column (after the case resources are loaded). */
    private static Activity openCaseList(Activity dashboards) {
        AppTestSupport.clickListItem(dashboards, "Open cases");
        Activity list = AppTestSupport.next();
        // The rows load in the background. Waiting for this subject makes sure the list shows
        // server data before callers read or tap it.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).contains("Order not delivered"));
        return list;
    }

    private static Activity login() {
        return AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
    }

    private static JsonObject storedCase(String id) {
        // Scans every stored entry and throws when no universalCase has the id. Tests add to the
        // returned object, and the app then reads those edits when it loads the case.
        for (JsonElement c : AppTestSupport.server().data("cases").getAsJsonArray("cases")) {
            JsonObject uc = c.getAsJsonObject().getAsJsonObject("universalCase");
            if (id.equals(uc.get("id").getAsString())) {
                return uc;
            }
        }
        throw new AssertionError("no case " + id);
    }

    private static String status(String id) {
        // Reads uCW.cProp.spr_uc_status[0]. If any level is missing, Gson returns null and this
        // throws a NullPointerException, so a waitFor around it fails at once instead of timing
        // out.
        return storedCase(id).getAsJsonObject("uCW").getAsJsonObject("cProp").getAsJsonArray("spr_uc_status").get(0).getAsString();
    }

    /** Picks the option on a workflow action screen and presses Done. */
    private static void pickAndDone(Activity action, String option) {
        AppTestSupport.clickListItem(action, option);
        // The Done item is clicked through the activity shadow, like a tap on the action bar. idle
        // then runs what the screen posted for the next second.
        shadowOf(action).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
    }

    /** Runs the case action of the detail screen's action bar with that title. */
    private static void caseAction(Activity detail, String title) {
        // The menu comes from the toolbar that find accepts. Titles are compared ignoring case,
        // and performItemAction with flag 0 runs the item's handler as a tap does.
        Menu menu = find(detail.getWindow().getDecorView()).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private static Toolbar find(View view) {
        // Requiring a non-empty menu skips a toolbar that exists but has no actions yet. openCase
        // waits until this returns non-null.
        return AppTestSupport.findView(view, Toolbar.class, t -> t.getId() == R.id.toolbar && t.getMenu().size() > 0);
    }

    private static Activity openCase(Activity list, String subject) {
        Screens.tapText(list, subject);
        Activity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> find(detail.getWindow().getDecorView()) != null);
        return detail;
    }

    @Test
    public void listsTheColumnsOpenCasesAndReadsBackAStatusChange() {
        Activity dashboards = login();
        Activity list = openCaseList(dashboards);
        // The column shows only open cases, so this subject must be absent.
        assertFalse(AppTestSupport.visibleTexts(list).contains("Old complaint"));

        // Tapping the status text Open in the row opens the workflow action screen for that row's
        // case.
        Screens.tapText(list, "Open");
        Activity action = AppTestSupport.next();
        assertTrue(action instanceof UniversalCaseWorkflowActionActivity);
        pickAndDone(action, "Resolved");
        // The change is sent in the background, so the stored status is polled rather than checked
        // once.
        AppTestSupport.waitFor(() -> "Resolved".equals(status("case-1")));

        // Opening the column again loads it anew, so seeing Resolved shows the value came back
        // from the server.
        Activity again = openCaseList(dashboards);
        assertTrue(AppTestSupport.visibleTexts(again).contains("Resolved"));
    }

    @Test
    public void appliedMacroIsStoredOnTheCase() {
        Activity detail = openCase(openCaseList(login()), "Order not delivered");
        caseAction(detail, "Macros");
        Activity macros = AppTestSupport.next();
        pickAndDone(macros, "Close and lower priority");
        // The apply request must appear in the server log before the changed fields are checked.
        // Status and priority both come from the one macro.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.contains("POST /macro/apply"));
        AppTestSupport.waitFor(() -> "Closed".equals(status("case-1")));
        assertEquals("Low", storedCase("case-1").getAsJsonObject("uCW").getAsJsonObject("cProp")
                .getAsJsonArray("spr_uc_priority").get(0).getAsString());
        // The macro screen is expected to finish once the macro has been applied.
        AppTestSupport.waitFor(macros::isFinishing);
    }

    @Test
    public void deletedCaseIsGoneFromTheList() {
        Activity dashboards = login();
        Activity detail = openCase(openCaseList(dashboards), "Order not delivered");
        caseAction(detail, "Delete");
        // The confirmation is a DialogFragment found by the tag the actions fragment uses.
        // Clicking its positive button confirms the deletion.
        DialogFragment confirm = (DialogFragment) ((android.support.v4.app.FragmentActivity) detail)
                .getSupportFragmentManager().findFragmentByTag(UniversalCaseActionsFragment.DialogFragmentTag);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting sets del to true on the stored case, which stays in the data. So the check
        // reads the flag instead of looking for the case to vanish.
        AppTestSupport.waitFor(() -> storedCase("case-1").get("del").getAsBoolean());

        AppTestSupport.clickListItem(dashboards, "Open cases");
        Activity again = AppTestSupport.next();
        // Waiting for another case's subject marks the reloaded list as filled, before the deleted
        // subject's absence is checked. Without it, an empty list would pass too.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(again).contains("Refund request"));
        assertFalse(AppTestSupport.visibleTexts(again).contains("Order not delivered"));
    }

    @Test
    public void aCaseMovedIntoADeletedCasesRowShowsNoAssignee() {
        // Unlike the test above, the list here is not reopened: returnResult brings it back with
        // the detail screen's result, and the list has to refresh itself.
        Activity list = openCaseList(login());
        assertTrue(AppTestSupport.visibleTexts(list).contains("Ada Admin"));
        Activity detail = openCase(list, "Order not delivered");
        caseAction(detail, "Delete");
        DialogFragment confirm = (DialogFragment) ((android.support.v4.app.FragmentActivity) detail)
                .getSupportFragmentManager().findFragmentByTag(UniversalCaseActionsFragment.DialogFragmentTag);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        AppTestSupport.returnResult(list, detail);
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(list).contains("Order not delivered")
                && AppTestSupport.visibleTexts(list).contains("Refund request"));
        // no case left is assigned to anyone
        assertFalse(AppTestSupport.visibleTexts(list).contains("Ada Admin"));
    }

    @Test
    public void tappingTheAuthorOpensTheirProfile() {
        Activity list = openCaseList(login());
        // findViewById returns the first avatar in the window, which is the author of the first
        // row.
        View avatar = list.findViewById(R.id.profile_image_view);
        avatar.performClick();
        Activity profile = AppTestSupport.next();
        assertTrue(profile instanceof CaseProfileDetailActivity);
        // the screen builds its tabs again once the author's audience profile is fetched
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(profile).contains("Lisbon"));
        // The log must show a profile fetch with query parameters, which is what the wait above
        // relied on.
        assertTrue(AppTestSupport.server().log.toString().contains("GET /profile?"));
    }

    @Test
    public void customPropertyPickedOnTheCaseIsStored() {
        Activity detail = openCase(openCaseList(login()), "Order not delivered");
        Activity properties = MessageScreens.editCustomProperties(detail);
        AppTestSupport.clickListItem(properties, "Region");
        // The picker is the latest dialog shown, and its first option is clicked by position. OK
        // is clicked only when the dialog shows one, so a picker that closes on selection works
        // too.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = AppTestSupport.findView(picker.getWindow().getDecorView(), ListView.class, l -> true);
        options.performItemClick(options.getChildAt(0), 0, options.getAdapter().getItemId(0));
        View ok = picker.findViewById(android.R.id.button1);
        if (ok != null && ok.isShown()) {
            ok.performClick();
        }
        AppTestSupport.idle();
        shadowOf(properties).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> storedCase("case-1").getAsJsonObject("uCW").getAsJsonObject("cProp").has("region"));
        // The first option of the Region picker is stored as EU, inside a one-element array under
        // cProp.region.
        assertEquals("EU", storedCase("case-1").getAsJsonObject("uCW").getAsJsonObject("cProp")
                .getAsJsonArray("region").get(0).getAsString());
        // the case's other properties stay, and its detail still shows its description
        assertEquals("Open", status("case-1"));
        AppTestSupport.waitFor(properties::isFinishing);
        // The properties screen's result is handed back to the detail screen before its texts are
        // read.
        AppTestSupport.returnResult(detail, properties);
        assertTrue(AppTestSupport.visibleTexts(detail).contains("Case opened from a message by @ana"));
    }

    /** The case detail's text in the workflow row with that id, as Assigned or Partner Queues. */
    private static String workflowRow(Activity detail, int row) {
        // row is the view id of a workflow row in the detail layout; the subtitle inside that row
        // holds the row's value.
        return String.valueOf(((TextView) detail.findViewById(row).findViewById(R.id.list_item_subtitle)).getText());
    }

    @Test
    public void caseOfAClientWithoutDefaultFieldsShowsItsQueueAndAssignee() {
        Activity dashboards = login();
        // Client 101's resources get an empty UNIVERSAL_CASE_DEFAULT_FIELDS list after sign-in and
        // before the case is opened. The detail screen therefore opens on this changed data.
        AppTestSupport.server().data("auth").getAsJsonObject("resources").getAsJsonObject("101")
                .add("UNIVERSAL_CASE_DEFAULT_FIELDS", new JsonArray());
        Activity detail = openCase(openCaseList(dashboards), "Order not delivered");
        assertEquals("Tier 1", workflowRow(detail, R.id.partner_queues));
        assertEquals("Ada Admin", workflowRow(detail, R.id.assigned));
    }

    @Test
    public void caseWithoutCustomPropertiesShowsItsQueueAndAssignee() {
        Activity dashboards = login();
        // cProp is replaced with an empty object, so the case has no custom properties, status
        // included, yet the queue and assignee rows must still fill.
        storedCase("case-1").getAsJsonObject("uCW").add("cProp", new JsonObject());
        Activity detail = openCase(openCaseList(dashboards), "Order not delivered");
        assertEquals("Tier 1", workflowRow(detail, R.id.partner_queues));
        assertEquals("Ada Admin", workflowRow(detail, R.id.assigned));
    }

    /**
     * On the case list, the first case (case-1) is deleted on the server, as by another user while the list is
     * shown; then its control is tapped and the option picked. Returns the toast shown once the action screen closes.
     */
    private static String toastOfAChangeToTheFirstCaseGone(int control, String option) {
        Activity list = openCaseList(login());
        // The case is marked deleted only after the list has shown it. The row's control is still
        // there to tap, but the server no longer holds the case as live.
        storedCase("case-1").addProperty("del", true);
        list.findViewById(control).performClick();
        Activity action = AppTestSupport.next();
        pickAndDone(action, option);
        AppTestSupport.waitFor(action::isFinishing);
        return AppTestSupport.latestToast();
    }

    @Test
    public void queueChangeOnACaseGoneFromTheServerIsShownAsFailed() {
        // queuesCount and sentimentIcon are controls on the first row. Each returned toast must
        // name the property whose update failed.
        assertEquals("Failed to update the queues", toastOfAChangeToTheFirstCaseGone(R.id.queuesCount, "Escalations"));
    }

    @Test
    public void sentimentChangeOnACaseGoneFromTheServerIsShownAsFailed() {
        assertEquals("Failed to update the sentiment", toastOfAChangeToTheFirstCaseGone(R.id.sentimentIcon, "Positive"));
    }

    @Test
    public void tagsPickedForACaseTagsFieldAreStored() {
        Activity dashboards = login();
        JsonObject tags = new JsonObject(); // a case field named Tags, set up on the server
        tags.addProperty("id", "cf-tags");
        tags.addProperty("fieldName", "Tags");
        tags.addProperty("displayLabel", "Tags");
        tags.addProperty("fieldType", "TEXT");
        tags.addProperty("globalAsset", true);
        // The new field is added to client 101's UNIVERSAL_CASE_CUSTOM_FIELDS after sign-in and
        // before the case is opened, so the properties screen offers it.
        AppTestSupport.server().data("auth").getAsJsonObject("resources").getAsJsonObject("101")
                .getAsJsonArray("UNIVERSAL_CASE_CUSTOM_FIELDS").add(tags);
        Activity detail = openCase(openCaseList(dashboards), "Order not delivered");
        MessageScreens.pickTagAndSave(MessageScreens.editCustomProperties(detail), "refund");
        AppTestSupport.waitFor(() -> storedCase("case-1").getAsJsonObject("uCW").getAsJsonObject("cProp").has("Tags"));
        // The stored Tags value is a JSON array holding the one picked tag.
        assertEquals("[\"refund\"]", storedCase("case-1").getAsJsonObject("uCW").getAsJsonObject("cProp").get("Tags").toString());
    }

    /** A user with partner profile lists only, and no client ones, on a case author whom others put on a client list. */
    @Test
    public void partnerListPickedWithoutClientListsKeepsTheAuthorsClientList() {
        // startServer is called directly, not through loginAs, so the server's data can be edited
        // before the app starts. Client 101's bootstrap loses its client profile lists and gains
        // partner list 51.
        JsonObject config = AppTestSupport.startServer().data("auth").getAsJsonObject("bootstrap").getAsJsonObject("101");
        config.remove("clientProfileLists");
        JsonObject partnerList = new JsonObject();
        partnerList.addProperty("id", 51);
        partnerList.addProperty("name", "Agency contacts");
        config.getAsJsonArray("partnerProfileLists").add(partnerList);
        JsonArray clientListIds = new JsonArray();
        clientListIds.add(41);
        // The author's profile already sits on client list 41, which this user cannot see.
        ana().add("clientProfileLists", clientListIds);
        AppTestSupport.startHome();
        // startHome, then next(), reaches the login screen; submitLogin signs in and returns the
        // launcher that the case column is opened from.
        Activity list = openCaseList(AppTestSupport.submitLogin(AppTestSupport.next(), AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD));
        list.findViewById(R.id.profile_image_view).performClick();
        Activity profile = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(profile).contains(profile.getString(R.string.partner_profile_lists)));
        Screens.tapText(profile, profile.getString(R.string.partner_profile_lists));
        Activity lists = AppTestSupport.pickOnNext("Agency contacts");
        AppTestSupport.waitFor(lists::isFinishing);
        // Picking partner list 51 stores [51], while the author's client lists stay [41] even
        // though this user was shown none.
        assertEquals("[51]", ana().get("partnerProfileLists").toString());
        assertEquals("[41]", ana().get("clientProfileLists").toString());
    }

    @Test
    public void listPickedForACaseAuthorGoneFromTheServerIsShownAsFailedAndCanBeTriedAgain() {
        Activity list = openCaseList(login());
        list.findViewById(R.id.profile_image_view).performClick();
        Activity profile = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(profile).contains(profile.getString(R.string.client_profile_lists)));
        // The profile screen has loaded once the client lists label shows. The helper then runs
        // the pick against a profile missing from the server, including the retry.
        MessageScreens.pickListForAProfileGoneFromTheServer(profile);
    }

    private static JsonObject ana() {
        // Returns the profileWorkflowProperties of audience profile ap-ana. It is looked up again
        // on each call, so the checks read the server's current data.
        return MessageScreens.audienceProfile("ap-ana").getAsJsonObject("profileWorkflowProperties");
    }
}
