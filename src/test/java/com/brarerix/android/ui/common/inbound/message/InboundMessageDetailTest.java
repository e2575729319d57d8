package com.brarerix.android.ui.common.inbound.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.workflow.WorkflowActivity;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Jobs 1, 2 and 5: a message opened from the assigned list shows its comments, is archived on the server from its
 * actions, and its sender's avatar opens the sender's profile, loaded from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InboundMessageDetailTest {

    private static InboundMessageDetailActivity openAssignedMessage() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, WorkflowActivity.class));
        WorkflowActivity hub = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(hub).contains(WorkflowViewType.ApprovalQueue.getName()));
        hub.onWorkflowItemClick(WorkflowViewType.AssignedToMe);
        SinglePaneActivity assigned = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(assigned).toString().contains("my order has not arrived"));
        ListView list = ((BaseItemListFragment) assigned.getFragment()).getListView();
        list.performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        InboundMessageDetailActivity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).toString().contains("my order has not arrived"));
        return detail;
    }

    @Test
    public void showsTheCommentsHeldForTheMessage() {
        InboundMessageDetailActivity detail = openAssignedMessage();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Looks good to me"));
        assertTrue(AppTestSupport.server().log.toString().contains("POST /generic/comment/search/MESSAGE_WORKFLOW/um-tw-1"));
    }

    @Test
    public void archiveActionArchivesTheMessageOnTheServer() {
        InboundMessageDetailActivity detail = openAssignedMessage();
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        AppTestSupport.waitFor(() -> find(toolbar, "ARCHIVE") != null);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(find(toolbar, "ARCHIVE"), 0);
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("POST /message/archive"));
        AppTestSupport.waitFor(() -> find(toolbar, "UNARCHIVE") != null);
        assertTrue(record("um-tw-1").get("archived").getAsBoolean());
    }

    @Test
    public void avatarOpensTheSendersProfile() {
        InboundMessageDetailActivity detail = openAssignedMessage();
        detail.findViewById(R.id.profile_image_container).performClick();
        Activity profile = AppTestSupport.next();
        assertTrue(profile instanceof com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile?"));
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile/workflow/updates"));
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

    private static JsonObject record(String universalMessageId) {
        for (JsonElement e : AppTestSupport.server().data("messages").getAsJsonArray("inbound")) {
            if (universalMessageId.equals(e.getAsJsonObject().get("universalMessageId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + universalMessageId);
    }
}
