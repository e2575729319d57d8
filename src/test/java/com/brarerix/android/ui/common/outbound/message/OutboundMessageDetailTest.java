/*
 * Drives the outbound message detail screen through Robolectric from the launcher's columns, and
 * checks results in the server's JSON data and request log rather than only on screen. Each test
 * logs in as the admin, opens a column, taps a list item, takes the detail activity that follows
 * and taps an action by its label. The outbound helper finds a post in the server's messages data
 * by messageId, so assertions read what the server stored. Each server effect is awaited with
 * waitFor before it is asserted, so a check never runs ahead of the request it depends on.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessagesListFragment;
import com.brarerix.android.ui.dashboard.column.StreamOutboundMessagesListFragment;
import com.brarerix.android.ui.publish.quickpublish.OutboundPublishActivity;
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

/**
 * A draft opened from the launcher's drafts column is deleted on the server after the confirmation; a post
 * awaiting the user's approval, opened from the same column, is approved with a comment. From
 * the launcher's columns, an approval task is edited and approved, and a recalled post comes back as an editable draft.
 */
@RunWith(RobolectricTestRunner.class)
public class OutboundMessageDetailTest {

    @Test
    public void deletingADraftRemovesItFromTheServer() {
        Activity drafts = AppTestSupport.openColumn(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), "Drafts and approvals");
        AppTestSupport.clickListItem(drafts, "Draft: holiday greetings");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        // DELETE first opens a confirmation dialog, and the request goes out only after that
        // dialog's positive button is clicked through ShadowDialog's latest dialog.
        MessageScreens.tapAction(detail, "DELETE");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request log is checked for the draft's path, then the activity finishing, and only
        // then the data, so the data check reads the array after the deletion.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("DELETE /outbound/draft/4006"));
        AppTestSupport.waitFor(detail::isFinishing);
        // Searching the serialized outbound array for the id text checks that the post is absent;
        // the outbound helper cannot do this, because it throws AssertionError for a missing post.
        assertFalse(AppTestSupport.server().data("messages").getAsJsonArray("outbound").toString().contains("\"messageId\":4006"));
    }

    @Test
    public void approvingAPostFromTheLaunchersColumnApprovesItOnTheServer() {
        Activity approvals = AppTestSupport.openColumn(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), "Drafts and approvals");
        AppTestSupport.clickListItem(approvals, "Contest rules post");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "APPROVE");
        // APPROVE shows the comment dialog as a fragment tagged "dialog" on the detail activity,
        // and the comment typed there is sent with the approval.
        ApprovalAddCommentFragment dialog = (ApprovalAddCommentFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.widget.EditText) dialog.getView().findViewById(R.id.new_comment_editor)).setText("fine to go");
        dialog.getView().findViewById(R.id.add_comment_button).performClick();
        // The approval request carries publishing id 7002, while the post is looked up as
        // messageId 4008, so the test checks both the request path and the stored post.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("PUT /publishing/7002/approve"));
        AppTestSupport.waitFor(detail::isFinishing);
        JsonObject post = outbound(4008);
        assertEquals("POST", post.get("documentType").getAsString());
        // An approved post turns into a POST document, and the first entry of approvalHistory
        // holds the decision together with its comment.
        JsonObject decision = post.getAsJsonArray("approvalHistory").get(0).getAsJsonObject();
        assertEquals("APPROVED", decision.get("status").getAsString());
        assertEquals("fine to go", decision.get("comment").getAsString());
    }

    @Test
    public void approvalTaskFromTheLaunchersColumnIsEditedAndApproved() {
        Activity column = AppTestSupport.openColumn(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), "Drafts and approvals");
        // Waiting for the queue line in the list ensures the item's approval queue has loaded
        // before the item is tapped.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(column).contains("Pending approval from user in approval queue - Legal review"));
        AppTestSupport.clickListItem(column, "Contest rules post");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "EDIT & APPROVE");
        OutboundPublishActivity edit = AppTestSupport.next();
        // On the publish screen, the send menu item opens the same comment dialog as APPROVE, but
        // on the publish activity.
        shadowOf(edit).clickMenuItem(R.id.menu_send);
        // idle lets the dialog fragment be added, so the lookup by tag that follows finds it.
        AppTestSupport.idle();
        ApprovalAddCommentFragment note = (ApprovalAddCommentFragment) edit.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.widget.EditText) note.getView().findViewById(R.id.new_comment_editor)).setText("rules checked");
        note.getView().findViewById(R.id.add_comment_button).performClick();
        // The wait ends once post 4008's documentType becomes POST, which marks the approval as
        // done on the server.
        AppTestSupport.waitFor(() -> "POST".equals(outbound(4008).get("documentType").getAsString()));
        assertEquals("[\"rules checked\"]", outbound(4008).get("approvalComments").toString()); // kept by edit and approve
        AppTestSupport.waitFor(edit::isFinishing);
    }

    @Test
    public void postRecalledFromTheLaunchersColumnIsAnEditableDraft() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity scheduled = AppTestSupport.openColumn(launcher, "Scheduled posts");
        AppTestSupport.clickListItem(scheduled, "Our winter sale starts today!");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        // For a scheduled post, the detail's action bar title is "Message".
        assertEquals("Message", String.valueOf(detail.getSupportActionBar().getTitle()));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Custom properties"));
        assertFalse(AppTestSupport.visibleTexts(detail).contains("Audience targeting")); // the post has no targeting
        MessageScreens.tapAction(detail, "RECALL");
        // RECALL turns post 4001 back into a DRAFT document, and the drafts column opened from the
        // same launcher then lists it.
        AppTestSupport.waitFor(() -> "DRAFT".equals(outbound(4001).get("documentType").getAsString()));
        Activity drafts = AppTestSupport.openColumn(launcher, "Drafts and approvals");
        AppTestSupport.clickListItem(drafts, "Our winter sale starts today!");
        // No assertion follows; the test relies on tapAction finding EDIT on the recalled post's
        // detail.
        MessageScreens.tapAction(AppTestSupport.next(), "EDIT");
    }

    @Test
    public void taskTappedInAColumnTurnedWhileItsQueuesLoadedShowsItsQueue() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Drafts and approvals"));
        // The column is opened and turned while the test holds the server's monitor, so the queue
        // loading started before the turn has to carry over to the recreated activity.
        FragmentActivity column;
        synchronized (AppTestSupport.server()) { // the server answers nothing until the column is turned
            column = AppTestSupport.turn(AppTestSupport.openColumn(launcher, "Drafts and approvals"));
        }
        // The retained fragment's tag is the list fragment's class name plus
        // ":webServiceQueueFragmentTag"; once isLoadingData is false, the queues have reached the
        // turned column.
        AppTestSupport.waitFor(() -> !((AbstractOutboundMessagesListFragment.RetainedFragment) column.getSupportFragmentManager()
                .findFragmentByTag(StreamOutboundMessagesListFragment.class.getName() + ":webServiceQueueFragmentTag")).isLoadingData());
        AppTestSupport.clickListItem(column, "Press release link");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        assertTrue(AppTestSupport.visibleTexts(detail).contains("Pending approval from user in approval queue - Legal review"));
    }

    /**
     * A linear search over messages.outbound, called afresh in each waitFor poll so that every
     * poll reads the current data; it throws AssertionError when no post has the id.
     */
    private static JsonObject outbound(long messageId) {
        for (JsonElement e : AppTestSupport.server().data("messages").getAsJsonArray("outbound")) {
            if (e.getAsJsonObject().get("messageId").getAsLong() == messageId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no post " + messageId);
    }
}
