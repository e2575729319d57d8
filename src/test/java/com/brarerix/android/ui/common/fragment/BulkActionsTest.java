/*
 * Drives the mentions column into a long-press selection and checks, through
 * MessageScreens.inbound and the server's data, what each bulk or single-message action stored.
 * Each test signs in and opens the column afresh, through selectTwoColumnMessages or
 * openMentionsColumn. The selected rows' ids are read with firstTwo before any action is tapped.
 * Assertions read the server's records rather than the screen, and they run only after a toast
 * appears or the workflow screen finishes.
 */
package com.brarerix.android.ui.common.fragment;

import android.widget.EditText;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.message.workflow.NoteFragment;
import com.brarerix.android.ui.common.inbound.message.workflow.WorkflowActionActivity;
import com.brarerix.android.view.items.ListInboundMessageItem;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages picked in a list with a long press and taps are archived, or given a status with a note, on the
 * server together; a single message's workflow action (normal mode) asks for no note. A macro picked from the
 * bootstrap's macros carries its actions out on each selected message.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkActionsTest {

    /** Selects the column's first two messages (rows 1 and 2; row 0 is the card view's leading row). */
    private static SinglePaneActivity selectTwoColumnMessages() {
        SinglePaneActivity column = MessageScreens.openMentionsColumn();
        // Holding row 1 starts action mode with that row checked, and the tap on row 2 adds it, so
        // positions 1 and 2 are the selection.
        MessageScreens.holdAndTap(MessageScreens.listView(column), 1, 2);
        return column;
    }

    /**
     * Joins the universal message ids at list positions 1 and 2 with a comma; callers split on the
     * comma, so this only works while no id contains one (an id such as um-tw-1 comes back whole).
     */
    private static String firstTwo(SinglePaneActivity column) {
        ListView list = MessageScreens.listView(column);
        return ((ListInboundMessageItem) list.getItemAtPosition(1)).getInboundMessage().getUniversalMessageId()
                + "," + ((ListInboundMessageItem) list.getItemAtPosition(2)).getInboundMessage().getUniversalMessageId();
    }

    @Test
    public void archiveArchivesTheSelectedMessagesOnTheServer() {
        SinglePaneActivity column = selectTwoColumnMessages();
        String[] ids = firstTwo(column).split(",");
        MessageScreens.tapSelectionAction(column, R.id.menu_archive_item);
        // The archived toast marks the end of the request; only after it are both records read.
        AppTestSupport.waitFor(() -> column.getString(R.string.messages_archived).equals(AppTestSupport.latestToast()));
        assertTrue(MessageScreens.inbound(ids[0]).get("archived").getAsBoolean());
        assertTrue(MessageScreens.inbound(ids[1]).get("archived").getAsBoolean());
    }

    @Test
    public void bulkStatusAsksForANoteAndStoresStatusAndNoteOnEachMessage() {
        SinglePaneActivity column = selectTwoColumnMessages();
        String[] ids = firstTwo(column).split(",");
        MessageScreens.tapSelectionAction(column, R.id.menu_status_item);
        // A status picked for a selection leads to a note step; idle lets NoteFragment attach
        // before it is looked up by its tag, which would otherwise give null and fail on getView.
        WorkflowActionActivity workflow = AppTestSupport.pickOnNext("Pending");
        AppTestSupport.idle();
        NoteFragment note = (NoteFragment) workflow.getSupportFragmentManager().findFragmentByTag("NoteFragment");
        ((EditText) note.getView().findViewById(R.id.edit_text)).setText("checked by the team");
        shadowOf(workflow).clickMenuItem(R.id.menu_done);
        // Done sends the status and the note together; waiting for the screen to finish keeps the
        // server reads below from running before the request.
        AppTestSupport.waitFor(workflow::isFinishing);
        for (String id : ids) {
            assertEquals("Pending", MessageScreens.inbound(id).getAsJsonObject("workflowProperties").get("status").getAsString());
        }
        // The notes check is loose: it needs the first message's snMsgId and the text somewhere in
        // the notes array, not one note per message.
        String notes = AppTestSupport.server().data("messages").getAsJsonArray("notes").toString();
        assertTrue(notes.contains(MessageScreens.inbound(ids[0]).get("snMsgId").getAsString()));
        assertTrue(notes.contains("checked by the team"));
    }

    @Test
    public void bulkMacroSetsItsPriorityAndTagOnEachMessage() {
        SinglePaneActivity column = selectTwoColumnMessages();
        String[] ids = firstTwo(column).split(",");
        MessageScreens.tapSelectionAction(column, R.id.menu_macro_item);
        // No note step is driven here, so the macro must finish the workflow screen by itself once
        // picked.
        WorkflowActionActivity workflow = AppTestSupport.pickOnNext("VIP follow-up");
        AppTestSupport.waitFor(workflow::isFinishing);
        assertEquals(workflow.getString(R.string.macro_applied), AppTestSupport.latestToast());
        for (String id : ids) {
            JsonObject wf = MessageScreens.inbound(id).getAsJsonObject("workflowProperties");
            assertEquals("High", wf.get("priority").getAsString());
            // Tags are compared as JSON text, so the macro must leave exactly the one tag and
            // nothing before or after it.
            assertEquals("[\"vip-care\"]", wf.get("tags").toString());
        }
    }

    @Test
    public void selectionEndedAfterALeaveIsNotCheckedAgainOnTheNextReturn() throws InterruptedException {
        SinglePaneActivity column = selectTwoColumnMessages();
        // Leaving and returning with the selection still open comes first, so that the close
        // button ends a selection that was restored.
        AppTestSupport.leaveAndReturn(column, 0);
        column.findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).performClick(); // Done on the selection bar
        AppTestSupport.idle();
        assertEquals(0, MessageScreens.listView(column).getCheckedItemCount());
        AppTestSupport.leaveAndReturn(column, 0);
        // A second round trip must not bring back the selection that was closed, so the checked
        // count stays 0.
        assertEquals(0, MessageScreens.listView(column).getCheckedItemCount());
    }

    @Test
    public void singleMessageStatusIsSentWithoutANote() {
        SinglePaneActivity column = MessageScreens.openMentionsColumn();
        // The status view on one row opens the workflow screen directly, without any selection.
        MessageScreens.row(column, "my order has not arrived").findViewById(R.id.status).performClick(); // the row's status
        WorkflowActionActivity workflow = AppTestSupport.pickOnNext("Closed");
        AppTestSupport.waitFor(workflow::isFinishing);
        assertNull(workflow.getSupportFragmentManager().findFragmentByTag("NoteFragment"));
        assertEquals("Closed", MessageScreens.inbound("um-tw-1").getAsJsonObject("workflowProperties").get("status").getAsString());
        // An empty notes array means no note was sent for the single change, assuming the server
        // data holds no notes at the start.
        assertEquals(0, AppTestSupport.server().data("messages").getAsJsonArray("notes").size());
    }
}
