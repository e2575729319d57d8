/*
 * Opens a single inbound message's detail, mostly through MessageScreens.openAssignedMessage
 * (um-tw-1) or openFromColumn for other columns, and drives its comments, action bar, properties,
 * profile avatar and client queues. Each check reads what the server holds, either its request log
 * or its records via MessageScreens.inbound. Action bar titles are looked up by their upper-case
 * text and waited for, because the bar fills in after the message loads. Actions that open another
 * screen hand its result back with AppTestSupport.returnResult before the detail is checked again.
 */
package com.brarerix.android.ui.common.inbound.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity;

import com.brarerix.android.ui.dashboard.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A message opened from the mentions column shows its comments and takes a new one, is archived on the
 * server from its actions, and its sender's avatar opens the sender's profile, loaded from the server. A tag
 * picked from the tags list is saved with the message's properties. The client queues row names the message's
 * queues from the bootstrap, and a queue picked from its list is stored on the server and shown; the actions that
 * depend on the kind of message, each carried out on the server: Delete on a brand post, Like and Hide on a Facebook
 * page post, and Like on an Instagram post once its account is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class InboundMessageDetailTest {

    @Test
    public void showsTheCommentsHeldForTheMessage() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Looks good to me"));
        // The comments are fetched by a POST whose path ends with the message's universal id,
        // um-tw-1.
        assertTrue(AppTestSupport.server().log.toString().contains("POST /generic/comment/search/MESSAGE_WORKFLOW/um-tw-1"));
    }

    @Test
    public void commentAddedOnTheMessageIsStoredOnTheServer() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Looks good to me"));
        // Tapping the editor inside the comments frame opens the add-comment dialog, held by the
        // fragment manager under the tag "dialog"; idle lets it show before the lookup.
        detail.findViewById(R.id.message_comments_frame).findViewById(R.id.new_comment_editor).performClick();
        AppTestSupport.idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.widget.EditText) dialog.getDialog().findViewById(R.id.new_comment_editor)).setText("Refund sent today");
        dialog.getDialog().findViewById(R.id.add_comment_button).performClick();
        // The comment must reach the server's comments first, and only then the detail's visible
        // texts.
        AppTestSupport.waitFor(() -> AppTestSupport.server().data("messages").getAsJsonArray("comments").toString()
                .contains("Refund sent today"));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Refund sent today"));
    }

    @Test
    public void archiveActionArchivesTheMessageOnTheServer() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        MessageScreens.tapAction(detail, "ARCHIVE");
        // The archive request is seen in the log, then the action flips to UNARCHIVE, then the
        // record is read as archived.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("POST /message/archive"));
        AppTestSupport.waitFor(() -> MessageScreens.find(MessageScreens.actions(detail), "UNARCHIVE") != null);
        assertTrue(MessageScreens.inbound("um-tw-1").get("archived").getAsBoolean());
    }

    @Test
    public void facebookMessageOpensFromItsColumnWithItsActions() {
        Activity detail = openFromColumn("Open messages", "Is the store open on Sunday?");
        AppTestSupport.waitFor(() -> MessageScreens.find(MessageScreens.actions(detail), "ARCHIVE") != null);
    }

    @Test
    public void propertiesShowTheMessagesPriority() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        // Opens the properties screen without going to edit mode; the message's priority shows in
        // its list once loaded.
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
        // The profile screen loads the profile and then its workflow updates; both GETs must show
        // in the log.
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile?"));
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile/workflow/updates"));
    }

    @Test
    public void tagPickedFromTheTagsListIsSavedOnTheMessage() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        // The title is checked before properties are edited, so the detail has finished opening.
        assertEquals("Message", String.valueOf(detail.getSupportActionBar().getTitle()));
        Activity properties = MessageScreens.editCustomProperties(detail);
        MessageScreens.pickTagAndSave(properties, "refund");
        // Saving finishes the properties screen; the stored tags must then be exactly the one
        // picked.
        AppTestSupport.waitFor(properties::isFinishing);
        assertEquals("[\"refund\"]", MessageScreens.inbound("um-tw-1").getAsJsonObject("workflowProperties").get("tags").toString());
    }

    /** The message's detail opened from the launcher's column of that name. */
    private static Activity openFromColumn(String column, String message) {
        // Unlike openAssignedMessage, this does not wait for the message text on the detail, so
        // callers wait on its actions instead.
        Activity feed = AppTestSupport.openColumn(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), column);
        AppTestSupport.clickListItem(feed, message);
        return AppTestSupport.next();
    }

    @Test
    public void brandPostIsDeletedOnTheServer() {
        Activity detail = openFromColumn("Twitter mentions", "@ben your refund is on its way");
        MessageScreens.tapAction(detail, "DELETE");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        // The brand post um-tw-6 must be gone from the inbound array, searched as JSON text.
        assertFalse(AppTestSupport.server().data("messages").getAsJsonArray("inbound").toString().contains("um-tw-6"));
    }

    @Test
    public void facebookPagePostIsLikedAndHiddenOnTheServer() {
        Activity detail = openFromColumn("Open messages", "Love the new winter collection! Will it come in blue?");
        MessageScreens.tapAction(detail, "LIKE");
        // UNLIKE replacing LIKE shows the like went through; COMMENT must still be offered beside
        // it.
        AppTestSupport.waitFor(() -> MessageScreens.find(MessageScreens.actions(detail), "UNLIKE") != null);
        assertNotNull(MessageScreens.find(MessageScreens.actions(detail), "COMMENT"));
        MessageScreens.tapAction(detail, "HIDE");
        AppTestSupport.waitFor(() -> MessageScreens.find(MessageScreens.actions(detail), "UNHIDE") != null);
        assertTrue(MessageScreens.inbound("um-fb-1").get("likeFlag").getAsBoolean());
        assertTrue(MessageScreens.inbound("um-fb-1").get("hidden").getAsBoolean());
    }

    @Test
    public void instagramPostIsLikedOnceTheAccountIsPicked() {
        Activity detail = openFromColumn("Instagram posts", "Cozy Sunday in my new scarf @acme.insta");
        MessageScreens.tapAction(detail, "LIKE");
        Activity accounts = AppTestSupport.pickOnNext("acme.insta");
        // Like on an Instagram post first asks for the account, and the detail only likes once
        // that pick is returned to it.
        AppTestSupport.returnResult(detail, accounts);
        AppTestSupport.waitFor(() -> MessageScreens.find(MessageScreens.actions(detail), "UNLIKE") != null);
        assertTrue(MessageScreens.inbound("um-ig-1").get("like").getAsBoolean());
    }

    @Test
    public void clientQueuePickedFromTheQueuesListIsStoredAndShown() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        // Escalations is the queue held before the change; Billing is added to it, not put in its
        // place.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Escalations"));
        Screens.tapText(detail, detail.getString(R.string.client_queues));
        Activity queues = AppTestSupport.pickOnNext("Billing");
        AppTestSupport.waitFor(queues::isFinishing);
        String held = MessageScreens.inbound("um-tw-1").getAsJsonObject("workflowProperties").get("clientQueues").toString();
        // The stored queues must hold both queue ids, 11 and 12; the held JSON is the failure
        // message.
        assertTrue(held, held.contains("\"queueId\":11") && held.contains("\"queueId\":12"));
        // The queues screen's result is returned to the detail, which then shows both queue names
        // joined by a comma.
        AppTestSupport.returnResult(detail, queues);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Escalations, Billing"));
    }
}
