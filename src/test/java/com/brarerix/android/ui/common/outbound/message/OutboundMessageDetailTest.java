package com.brarerix.android.ui.common.outbound.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.channels.ChannelOutboundMessagesListActivity;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.publish.AbstractBasePublishFragment;
import com.brarerix.android.ui.publish.quickpublish.OutboundPublishActivity;
import com.brarerix.android.ui.workflow.WorkflowActivity;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 3: a draft opened from the channel's drafts is deleted on the server after the confirmation; a post awaiting
 * the user's approval, opened from the workflow hub's "Approval Required", is approved with a comment. Issue 16: from
 * the launcher's columns, an approval task is edited and approved, and a recalled post comes back as an editable draft.
 */
@RunWith(RobolectricTestRunner.class)
public class OutboundMessageDetailTest {

    @Test
    public void deletingADraftRemovesItFromTheServer() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Intent intent = new Intent(home, ChannelOutboundMessagesListActivity.class);
        intent.putExtra(ChannelOutboundMessagesListActivity.ChannelViewTypeSharedMemId,
                Truffle.getSharedMemory().setObject(ChannelViewType.Drafts));
        home.startActivity(intent);
        SinglePaneActivity drafts = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(drafts).toString().contains("Draft: holiday greetings"));
        ListView list = ((BaseItemListFragment) drafts.getFragment()).getListView();
        list.performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        Toolbar toolbar = detail.findViewById(R.id.message_actions_frame).findViewById(R.id.toolbar);
        AppTestSupport.waitFor(() -> find(toolbar, "DELETE") != null);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(find(toolbar, "DELETE"), 0);
        AppTestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("DELETE /outbound/draft/4006"));
        AppTestSupport.waitFor(detail::isFinishing);
        assertFalse(AppTestSupport.server().data("messages").getAsJsonArray("outbound").toString().contains("\"messageId\":4006"));
    }

    @Test
    public void approvingAPostFromApprovalRequiredApprovesItOnTheServer() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, WorkflowActivity.class));
        WorkflowActivity hub = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(hub).contains(WorkflowViewType.ApprovalReceived.getName()));
        hub.onWorkflowItemClick(WorkflowViewType.ApprovalReceived);
        SinglePaneActivity approvals = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(approvals).toString().contains("Contest rules post"));
        MessageScreens.listView(approvals).performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "APPROVE");
        ApprovalAddCommentFragment dialog = (ApprovalAddCommentFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.widget.EditText) dialog.getView().findViewById(R.id.new_comment_editor)).setText("fine to go");
        dialog.getView().findViewById(R.id.add_comment_button).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("PUT /publishing/7002/approve"));
        AppTestSupport.waitFor(detail::isFinishing);
        JsonObject post = outbound(4008);
        assertEquals("POST", post.get("documentType").getAsString());
        JsonObject decision = post.getAsJsonArray("approvalHistory").get(0).getAsJsonObject();
        assertEquals("APPROVED", decision.get("status").getAsString());
        assertEquals("fine to go", decision.get("comment").getAsString());
    }

    @Test
    public void approvalTaskFromTheLaunchersColumnIsEditedAndApproved() {
        Activity column = openColumn(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), "Drafts and approvals");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(column).contains("Pending approval from user in approval queue - Legal review"));
        AppTestSupport.clickListItem(column, "Contest rules post");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "EDIT & APPROVE");
        OutboundPublishActivity edit = AppTestSupport.next();
        ((AbstractBasePublishFragment) edit.getFragment()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.idle();
        ApprovalAddCommentFragment note = (ApprovalAddCommentFragment) edit.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.widget.EditText) note.getView().findViewById(R.id.new_comment_editor)).setText("rules checked");
        note.getView().findViewById(R.id.add_comment_button).performClick();
        AppTestSupport.waitFor(() -> "POST".equals(outbound(4008).get("documentType").getAsString()));
        assertEquals("[\"rules checked\"]", outbound(4008).get("approvalComments").toString()); // kept by edit and approve
    }

    @Test
    public void postRecalledFromTheLaunchersColumnIsAnEditableDraft() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity scheduled = openColumn(launcher, "Scheduled posts");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(scheduled).contains("Our winter sale starts today!"));
        AppTestSupport.clickListItem(scheduled, "Our winter sale starts today!");
        OutboundMessageDetailActivity detail = AppTestSupport.next();
        assertEquals("Message", String.valueOf(detail.getSupportActionBar().getTitle()));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Custom properties"));
        assertFalse(AppTestSupport.visibleTexts(detail).contains("Audience targeting")); // the post has no targeting
        MessageScreens.tapAction(detail, "RECALL");
        AppTestSupport.waitFor(() -> "DRAFT".equals(outbound(4001).get("documentType").getAsString()));
        Activity drafts = openColumn(launcher, "Drafts and approvals");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(drafts).contains("Our winter sale starts today!"));
        AppTestSupport.clickListItem(drafts, "Our winter sale starts today!");
        MessageScreens.tapAction(AppTestSupport.next(), "EDIT");
    }

    /** Taps the column of the launcher's dashboards with that name and returns its feed. */
    private static Activity openColumn(Activity launcher, String name) {
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains(name));
        AppTestSupport.clickListItem(launcher, name);
        return AppTestSupport.next();
    }

    private static JsonObject outbound(long messageId) {
        for (JsonElement e : AppTestSupport.server().data("messages").getAsJsonArray("outbound")) {
            if (e.getAsJsonObject().get("messageId").getAsLong() == messageId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no post " + messageId);
    }

    private static MenuItem find(Toolbar toolbar, String title) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                return item;
            }
        }
        return null;
    }
}
