/*
 * Tests that InboundMessageValidator keeps or drops a message for each kind of list. Each test
 * builds messages, queues and column filters by parsing small JSON strings with the app's Gson
 * instance. It then asserts what the validator's static checks return for them: the channel
 * folder, queue, assignment and column (Stream) checks. OPEN_IN_QUEUE_11 is the shared baseline
 * message. The assignment test first starts the app so that no user is signed in.
 */
package com.brarerix.android.util;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.queues.ClientQueue;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.android.ui.workflow.WorkflowViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules by which a list keeps or drops a message after an action on it (validateMessagesAndRefresh):
 * channel folders, queues, assignments and dashboard column filters.
 */
@RunWith(RobolectricTestRunner.class)
public class InboundMessageValidatorTest {

    /** A tweet (the app's parser picks the bean by channel and message type) with the given fields. */
    private static InboundMessage message(String json) {
        // Splices the fixed channel and type fields in after the opening brace, so the argument
        // must start with "{"; for example "{\"archived\":true}" becomes
        // "{\"snType\":\"TWITTER\",\"messageType\":4,\"archived\":true}". Each call parses a new
        // instance.
        return GsonHelper.getGsonInstance().fromJson("{\"snType\":\"TWITTER\",\"messageType\":4," + json.substring(1),
                InboundMessage.class);
    }

    /**
     * Baseline message: not archived, not spam, status Open, priority High, listed in client queue
     * 11 and in no partner queue.
     */
    private static final String OPEN_IN_QUEUE_11 = "{\"universalMessageId\":\"um-1\",\"archived\":false,"
            + "\"workflowProperties\":{\"status\":\"Open\",\"priority\":\"High\",\"spam\":false,"
            + "\"clientQueues\":[{\"queueId\":11}],\"partnerQueues\":[]}}";

    @Test
    public void archivedOrDeletedMessagesLeaveTheirChannelFolders() {
        // Both messages set spam to false, so only the archived or deleted flag differs from a
        // plain message.
        InboundMessage archived = message("{\"archived\":true,\"workflowProperties\":{\"spam\":false}}");
        InboundMessage deleted = message("{\"deleted\":true,\"workflowProperties\":{\"spam\":false}}");
        // An archived message belongs in Archived, while the unarchived baseline does not, and a
        // deleted one is dropped from Inbox.
        assertTrue(InboundMessageValidator.isValidMessageForChannel(archived, ChannelViewType.Archived));
        assertFalse(InboundMessageValidator.isValidMessageForChannel(message(OPEN_IN_QUEUE_11), ChannelViewType.Archived));
        assertFalse(InboundMessageValidator.isValidMessageForChannel(deleted, ChannelViewType.Inbox));
        // The baseline has spam false, so the Spam folder rejects it.
        assertFalse(InboundMessageValidator.isValidMessageForChannel(message(OPEN_IN_QUEUE_11), ChannelViewType.Spam));
    }

    @Test
    public void aQueueKeepsOnlyMessagesInThatQueueOfItsKind() {
        // Only the id is set; it is compared with the queueId entries in the message's workflow
        // properties.
        ClientQueue queue11 = GsonHelper.getGsonInstance().fromJson("{\"id\":11}", ClientQueue.class);
        ClientQueue queue12 = GsonHelper.getGsonInstance().fromJson("{\"id\":12}", ClientQueue.class);
        InboundMessage m = message(OPEN_IN_QUEUE_11);
        assertTrue(InboundMessageValidator.isValidMessageForQueue(m, queue11, WorkflowViewType.ClientQueue));
        assertFalse(InboundMessageValidator.isValidMessageForQueue(m, queue12, WorkflowViewType.ClientQueue));
        // Same id 11 but the partner-queue kind: the message lists 11 only under clientQueues, and
        // the test expects the kind to matter as well as the id.
        assertFalse(InboundMessageValidator.isValidMessageForQueue(m, queue11, WorkflowViewType.PartnerQueue));
    }

    @Test
    public void assignmentListsNeedAnAssigneeAndAssignedToMeNeedsTheUser() {
        AppTestSupport.startApp(); // the login screen: nobody is signed in
        InboundMessage assigned = message("{\"workflowProperties\":{\"userAssignmentDetails\":{\"assignedToUserId\":1001}}}");
        // AssignedByMe accepts a message with any assignee, here user 1001.
        assertTrue(InboundMessageValidator.isValidMessageForAssignment(assigned, WorkflowViewType.AssignedByMe));
        // The baseline has no userAssignmentDetails, so it has no assignee.
        assertFalse(InboundMessageValidator.isValidMessageForAssignment(message(OPEN_IN_QUEUE_11), WorkflowViewType.AssignedByMe));
        // the message is nobody's "assigned to me"
        assertFalse(InboundMessageValidator.isValidMessageForAssignment(assigned, WorkflowViewType.AssignedToMe));
    }

    @Test
    public void aColumnKeepsMessagesThatMatchEachOfItsFilters() {
        InboundMessage m = message(OPEN_IN_QUEUE_11);
        // An empty Stream sets no filters and keeps the baseline.
        Stream any = GsonHelper.getGsonInstance().fromJson("{}", Stream.class);
        Stream openHigh = GsonHelper.getGsonInstance().fromJson("{\"status\":[\"Open\"],\"priority\":[\"High\"]}", Stream.class);
        Stream closed = GsonHelper.getGsonInstance().fromJson("{\"status\":[\"Closed\"]}", Stream.class);
        Stream spamOnly = GsonHelper.getGsonInstance().fromJson("{\"spam\":true}", Stream.class);
        Stream queues11And12 = GsonHelper.getGsonInstance().fromJson("{\"clientQueues\":[11,12]}", Stream.class);
        assertTrue(InboundMessageValidator.isValidMessageForStream(m, any));
        // Both filters hold a single value, and each matches the baseline's status and priority.
        assertTrue(InboundMessageValidator.isValidMessageForStream(m, openHigh));
        assertFalse(InboundMessageValidator.isValidMessageForStream(m, closed));
        // The column asks for spam true, but the baseline has spam false.
        assertFalse(InboundMessageValidator.isValidMessageForStream(m, spamOnly));
        // the message must be in every queue the column names
        assertFalse(InboundMessageValidator.isValidMessageForStream(m, queues11And12));
        // A null message is rejected even by a column with no filters.
        assertFalse(InboundMessageValidator.isValidMessageForStream(null, any));
    }

    @Test
    public void aColumnWithCustomPropertyFiltersKeepsOnlyMessagesWithThoseValues() {
        InboundMessage emea = message("{\"workflowProperties\":{\"clientCustomProperties\":{\"Region\":[\"EMEA\"]},"
                + "\"partnerCustomProperties\":{\"Tier\":[\"Gold\"]}}}");
        InboundMessage apac = message("{\"workflowProperties\":{\"clientCustomProperties\":{\"Region\":[\"APAC\"]},"
                + "\"partnerCustomProperties\":{\"Tier\":[\"Silver\"]}}}");
        Stream emeaColumn = GsonHelper.getGsonInstance().fromJson("{\"clientCustomProperties\":{\"Region\":[\"EMEA\"]}}", Stream.class);
        assertTrue(InboundMessageValidator.isValidMessageForStream(emea, emeaColumn));
        assertFalse(InboundMessageValidator.isValidMessageForStream(apac, emeaColumn));
        // The baseline has no clientCustomProperties at all, so a Region filter drops it.
        assertFalse(InboundMessageValidator.isValidMessageForStream(message(OPEN_IN_QUEUE_11), emeaColumn));
        // Partner custom properties are filtered the same way as client ones: Gold keeps emea and
        // drops apac's Silver.
        Stream goldColumn = GsonHelper.getGsonInstance().fromJson("{\"partnerCustomProperties\":{\"Tier\":[\"Gold\"]}}", Stream.class);
        assertTrue(InboundMessageValidator.isValidMessageForStream(emea, goldColumn));
        assertFalse(InboundMessageValidator.isValidMessageForStream(apac, goldColumn));
    }
}
