/*
 * Exercises the paid ad approvals column, its detail screen and the React Native host of the Ad
 * Manager on a 411dp by 3000dp screen. The card helpers walk the view tree: collect gathers views
 * by id, or every view when given View.NO_ID, and clickOnCard and openDetail match a card by the
 * texts under it before clicking a button in its row or the row itself. Approving and commenting
 * open a note dialog tagged "dialog", which addNote fills in. Results are read back from the
 * server's paid.approvalTasks through task.
 */
package com.brarerix.android.ui.paid;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.react.ReactManager;
import com.brarerix.android.ui.paid.admanager.AdManagerActivity;
import com.brarerix.android.ui.login.LoginActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad approvals column with its actions, and the Ad Manager's React Native host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class PaidTest {

    /** Logs in and opens the PAID column "Ad approvals" from the launcher's dashboard list. */
    private static Activity openApprovals(String email, String password) {
        // Logs in, then reuses openColumn on the dashboard list that the login returns.
        return openColumn(AppTestSupport.loginAs(email, password));
    }

    /** Taps the column "Ad approvals" (dashboard Marketing) in the dashboard list. */
    private static Activity openColumn(Activity dashboards) {
        AppTestSupport.clickListItem(dashboards, "Ad approvals");
        Activity list = AppTestSupport.next();
        // Returning only once the Spring launch card is visible means every caller gets a loaded
        // list.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).contains("Campaign: Spring launch ads"));
        return list;
    }

    /**
     * Searches the server's paid approvalTasks by id and returns null when no task has that id.
     */
    private static JsonObject task(long id) {
        for (JsonElement t : AppTestSupport.server().data("paid").getAsJsonArray("approvalTasks")) {
            if (t.getAsJsonObject().get("id").getAsLong() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** Clicks the shown button of the card whose texts include the card text. */
    private static void clickOnCard(Activity activity, String cardText, String button) {
        // Cards are found by the paid_list_item id, but their buttons sit beside them in the
        // parent row, so every view in the row is collected and the card text is matched over the
        // whole row.
        List<View> cards = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.paid_list_item, cards);
        for (View card : cards) {
            ViewGroup row = (ViewGroup) card.getParent();
            List<View> buttons = new ArrayList<>();
            collect(row, View.NO_ID, buttons);
            if (texts(row).contains(cardText)) {
                for (View b : buttons) {
                    // Only a shown Button whose text equals the label is clicked, and idle then
                    // lets the dialog it opens attach; if nothing matches, the search moves to the
                    // next card and finally throws.
                    if (b instanceof Button && b.isShown() && button.contentEquals(((Button) b).getText())) {
                        b.performClick();
                        AppTestSupport.idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no " + button + " on the card " + cardText);
    }

    private static void collect(View view, int id, List<View> found) {
        // View.NO_ID acts as a wildcard that adds every view; otherwise only views with that id
        // are added, and the root itself is checked too.
        if (id == View.NO_ID || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.collectAllTexts(root, texts);
        return texts;
    }

    /** Taps the card whose texts include the card text and returns the detail screen it opens. */
    private static Activity openDetail(Activity list, String cardText) {
        List<View> cards = new ArrayList<>();
        collect(list.getWindow().getDecorView(), R.id.paid_list_item, cards);
        for (View card : cards) {
            // Unlike clickOnCard, every matching card's parent row is clicked rather than only the
            // first, and next() is called once afterwards.
            if (texts(card).contains(cardText)) {
                ((View) card.getParent()).performClick();
            }
        }
        return AppTestSupport.next();
    }

    /** Types the note into the note dialog that approve and reject open, and adds it. */
    private static void addNote(Activity activity, String note) {
        // The note dialog must already be attached, which is why callers run idle after the click
        // that opens it.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("the note dialog", dialog);
        ((EditText) dialog.getView().findViewById(R.id.new_comment_editor)).setText(note);
        dialog.getView().findViewById(R.id.add_comment_button).performClick();
    }

    @Test
    public void approvedAdIsApprovedOnServerAndGoneFromList() {
        Activity list = openApprovals(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        assertFalse("an approved task is not listed", AppTestSupport.visibleTexts(list).contains("Campaign: Winter sale"));
        clickOnCard(list, "Campaign: Spring launch ads", "Approve");
        addNote(list, "Looks good");
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(list).contains("Campaign: Spring launch ads"));
        // After approval, the task stores the status, the note as comment, and 1001, the admin's
        // user id, as the user who acted on it.
        assertEquals("APPROVED", task(7001).get("currentStatus").getAsString());
        assertEquals("Looks good", task(7001).get("comment").getAsString());
        assertEquals(1001, task(7001).get("actedOnUserId").getAsLong());
    }

    @Test
    public void adApprovedAfterTheListIsTurnedIsGoneFromList() {
        // The list is turned before the card is awaited, so the card and its buttons come from the
        // recreated activity.
        Activity list = AppTestSupport.turn(openApprovals(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).contains("Campaign: Spring launch ads"));
        clickOnCard(list, "Campaign: Spring launch ads", "Approve");
        addNote(list, "Looks good");
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(list).contains("Campaign: Spring launch ads"));
        assertEquals("APPROVED", task(7001).get("currentStatus").getAsString());
    }

    @Test
    public void authorRecallsAdAndItLeavesTheQueue() {
        Activity list = openApprovals(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        // Recall opens no note dialog, and the task's status becomes CANCELLED.
        clickOnCard(list, "Campaign: Always-on promoted tweets", "Recall");
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(list).contains("Campaign: Always-on promoted tweets"));
        assertEquals("CANCELLED", task(7002).get("currentStatus").getAsString());
    }

    @Test
    public void listOpensAgainWithBootstrapAlreadyLoaded() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity list = openColumn(home);
        // Back and returnResult bring the dashboard list to the front, so the second openColumn
        // runs with data already loaded earlier in the process.
        list.onBackPressed();
        AppTestSupport.returnResult(home, list);
        Activity again = openColumn(home);
        assertTrue(AppTestSupport.visibleTexts(again).contains("Campaign: Always-on promoted tweets"));
    }

    @Test
    public void nextUserAfterALogoutGetsTheirOwnApprovalQueues() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity list = openColumn(home);
        list.onBackPressed();
        AppTestSupport.returnResult(home, list);
        AppTestSupport.clickListItem(AppTestSupport.openDrawerEntry(home, "Settings"), "Logout");
        LoginActivity login = AppTestSupport.next();
        // The log size before the agent's login marks where new requests begin, so a GET
        // /queue/approval at or after that index shows the queues were fetched again for the new
        // user.
        int requests = AppTestSupport.server().log.size();
        openColumn(AppTestSupport.submitLogin(login, AppTestSupport.AGENT, AppTestSupport.AGENT_PASSWORD));
        assertTrue(AppTestSupport.server().log.lastIndexOf("GET /queue/approval") >= requests);
    }

    @Test
    public void detailShowsTargetingOfTheAdSets() {
        Activity list = openApprovals(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity detail = openDetail(list, "Campaign: Spring launch ads");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("United States"));
        assertTrue(AppTestSupport.visibleTexts(detail).contains("US adults 18-45"));
        // The ad set targeting is shown as a location, an audience name and genders joined by a
        // comma.
        assertTrue(AppTestSupport.visibleTexts(detail).contains("Female,Male"));
    }

    @Test
    public void adApprovedOnItsDetailTurnedShowsTheAdAndClosesWithTheResult() {
        Activity list = openApprovals(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity detail = openDetail(list, "Campaign: Spring launch ads");
        // Waiting until Loading… is gone makes the text snapshot complete, so its equality after
        // turning shows the detail keeps what it showed.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("United States")
                && !AppTestSupport.visibleTexts(detail).contains("Loading…"));
        List<String> shown = AppTestSupport.visibleTexts(detail);
        Activity turned = AppTestSupport.turn(detail);
        assertEquals(shown, AppTestSupport.visibleTexts(turned));
        turned.findViewById(R.id.approve).performClick();
        AppTestSupport.idle();
        addNote(turned, "Fine after all");
        AppTestSupport.waitFor(turned::isFinishing);
        // Approving on the detail finishes it with RESULT_OK for the list that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
        assertEquals("APPROVED", task(7001).get("currentStatus").getAsString());
    }

    @Test
    public void commentAddedOnATurnedDetailIsStoredOnTheAd() {
        Activity detail = openDetail(openApprovals(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), "Campaign: Spring launch ads");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("United States"));
        Activity turned = AppTestSupport.turn(detail);
        // On the detail, clicking the comment editor opens the note dialog, and idle lets it
        // attach before addNote.
        turned.findViewById(R.id.new_comment_editor).performClick();
        AppTestSupport.idle();
        addNote(turned, "Budget checked");
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("messages").getAsJsonArray("comments").toString().contains("Budget checked"));
        // The comment is posted against PAID_INITIATIVE pi-1 and lands in the server's
        // messages.comments.
        assertTrue(AppTestSupport.server().log.contains("POST /generic/comment/PAID_INITIATIVE/pi-1"));
    }

    @Test
    public void adManagerHostsPaidAppAndAnswersUserDetailsAsJsWould() throws Exception {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        assertTrue(AppTestSupport.drawerEntries(home).contains(home.getString(R.string.ad_manager)));
        Activity adManager = AppTestSupport.openDrawerEntry(home, home.getString(R.string.ad_manager));
        assertTrue(adManager instanceof AdManagerActivity);
        ReactRootView root = adManager.findViewById(R.id.reactRootView);
        // The root view runs the JS module PaidNativeApp, and that name also appears among the
        // screen's visible texts.
        assertEquals("PaidNativeApp", root.getJSModuleName());
        assertTrue(AppTestSupport.visibleTexts(adManager).contains("PaidNativeApp"));

        // NativeModules.SPRPaidNativeApp.getUserDetails(callback), as the JS app calls it
        NativeModule module = ReactManager.getInstance().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule("SPRPaidNativeApp");
        // Reflection finds getUserDetails with a Callback parameter and checks it carries
        // @ReactMethod, which is how the bridge exposes it to JS.
        Method getUserDetails = module.getClass().getMethod("getUserDetails", Callback.class);
        assertNotNull(getUserDetails.getAnnotation(ReactMethod.class));
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The callback is a method reference that stores its arguments, so the first argument is
        // the details map passed back.
        getUserDetails.invoke(module, (Callback) answer::set);
        WritableMap details = (WritableMap) answer.get()[0];
        assertEquals("1001", details.getMap("user").getString("userId"));
        assertEquals("101", details.getMap("user").getString("clientId"));
        // baseUrl must be the test server's url, and the access token must be one that the server
        // issued.
        assertEquals(AppTestSupport.server().url(), details.getMap("config").getString("baseUrl"));
        assertTrue(AppTestSupport.server().tokens.containsKey(details.getMap("authInfo").getString("accessToken")));
    }
}
