package com.brarerix.android.ui.common.inbound.message;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity;

import com.brarerix.android.ui.dashboard.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2 and 5: a message opened from the mentions column shows its comments and takes a new one, is archived on the
 * server from its actions, and its sender's avatar opens the sender's profile, loaded from the server. Issue 16: a tag
 * picked from the tags list is saved with the message's properties. Issue 21: the client queues row names the message's
 * queues from the bootstrap, and a queue picked from its list is stored on the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class InboundMessageDetailTest {

    @Test
    public void showsTheCommentsHeldForTheMessage() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Looks good to me"));
        assertTrue(AppTestSupport.server().log.toString().contains("POST /generic/comment/search/MESSAGE_WORKFLOW/um-tw-1"));
    }

    @Test
    public void commentAddedOnTheMessageIsStoredOnTheServer() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Looks good to me"));
        detail.findViewById(R.id.message_comments_frame).findViewById(R.id.new_comment_editor).performClick();
        AppTestSupport.idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.widget.EditText) dialog.getDialog().findViewById(R.id.new_comment_editor)).setText("Refund sent today");
        dialog.getDialog().findViewById(R.id.add_comment_button).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("messages").getAsJsonArray("comments").toString()
                .contains("Refund sent today"));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Refund sent today"));
    }

    @Test
    public void archiveActionArchivesTheMessageOnTheServer() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        MessageScreens.tapAction(detail, "ARCHIVE");
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("POST /message/archive"));
        android.support.v7.widget.Toolbar toolbar = detail.findViewById(R.id.message_actions_frame).findViewById(R.id.toolbar);
        AppTestSupport.waitFor(() -> MessageScreens.find(toolbar.getMenu(), "UNARCHIVE") != null);
        assertTrue(MessageScreens.inbound("um-tw-1").get("archived").getAsBoolean());
    }

    @Test
    public void facebookMessageOpensFromItsColumnWithItsActions() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Open messages"));
        AppTestSupport.clickListItem(launcher, "Open messages");
        Activity feed = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(feed).contains("Is the store open on Sunday?"));
        AppTestSupport.clickListItem(feed, "Is the store open on Sunday?");
        Activity detail = AppTestSupport.next();
        android.support.v7.widget.Toolbar toolbar = detail.findViewById(R.id.message_actions_frame).findViewById(R.id.toolbar);
        AppTestSupport.waitFor(() -> MessageScreens.find(toolbar.getMenu(), "ARCHIVE") != null);
    }

    @Test
    public void propertiesShowTheMessagesPriority() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        com.brarerix.android.ui.dashboard.Screens.tapText(detail, detail.getString(R.string.custom_properties));
        Activity properties = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(properties).contains("High"));
    }

    @Test
    public void avatarOpensTheSendersProfile() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        detail.findViewById(R.id.profile_image_container).performClick();
        Activity profile = AppTestSupport.next();
        assertTrue(profile instanceof InboundProfileDetailActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile?"));
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile/workflow/updates"));
    }

    @Test
    public void tagPickedFromTheTagsListIsSavedOnTheMessage() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        assertEquals("Message", String.valueOf(detail.getSupportActionBar().getTitle()));
        Screens.tapText(detail, detail.getString(R.string.custom_properties));
        Activity properties = AppTestSupport.next();
        shadowOf(properties).clickMenuItem(R.id.menu_done); // edit mode
        AppTestSupport.idle();
        AppTestSupport.clickListItem(properties, "Tags");
        Activity tags = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(tags).contains("refund"));
        AppTestSupport.clickListItem(tags, "refund");
        shadowOf(tags).clickMenuItem(R.id.menu_done);
        AppTestSupport.returnResult(properties, tags);
        shadowOf(properties).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(properties::isFinishing);
        assertEquals("[\"refund\"]", MessageScreens.inbound("um-tw-1").getAsJsonObject("workflowProperties").get("tags").toString());
    }

    @Test
    public void clientQueuePickedFromTheQueuesListIsStoredAndShown() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Escalations"));
        Screens.tapText(detail, detail.getString(R.string.client_queues));
        Activity queues = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(queues).contains("Billing"));
        AppTestSupport.clickListItem(queues, "Billing");
        shadowOf(queues).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(queues::isFinishing);
        String held = MessageScreens.inbound("um-tw-1").getAsJsonObject("workflowProperties").get("clientQueues").toString();
        assertTrue(held, held.contains("\"queueId\":11") && held.contains("\"queueId\":12"));
        AppTestSupport.returnResult(detail, queues);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Escalations, Billing"));
    }
}
