package com.brarerix.android.api.response.parsers;

import com.brarerix.android.beans.enums.FeedType;
import com.brarerix.android.beans.facebook.FacebookCommentMessage;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.constants.MessageConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The processors that ResponseProcessorFactory makes, as the requests use them on a reply's text. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    /**
     * The response exists only after parse has run on the text, so every test reads it through
     * this helper in that order.
     */
    private static <T> T parse(ResponseProcessor<T> processor, String json) throws Exception {
        processor.parse(json);
        return processor.getResponse();
    }

    /** A ClassType keeps its type argument, so a list's elements become the beans it names. */
    @Test
    public void classTypeParsesEachListElementIntoTheNamedBean() throws Exception {
        // The trailing {} makes an anonymous subclass, which is what keeps List<Comment> readable
        // at run time; that is how each element becomes a Comment.
        List<Comment> comments = parse(ResponseProcessorFactory.newResponseProcessor(new ClassType<List<Comment>>() {
        }), "[{\"id\":\"c1\",\"comment\":\"First\"},{\"id\":\"c2\",\"comment\":\"Second\"}]");
        assertEquals(2, comments.size());
        // The array's order is kept: index 1 is the second object in the text.
        assertEquals("Second", comments.get(1).getComment());
        assertEquals("c1", comments.get(0).getId());
    }

    /** Each inbound message becomes the bean of its channel (snType) and message type. */
    @Test
    public void inboundListPicksEachMessagesBeanByChannelAndType() throws Exception {
        List<InboundMessage> messages = parse(ResponseProcessorFactory.newResponseProcessor(new ClassType<List<InboundMessage>>() {
        }), "[{\"snType\":\"TWITTER\",\"messageType\":4,\"message\":\"tweet\"},"
                + "{\"snType\":\"FACEBOOK\",\"messageType\":" + MessageConstants.FB_COMMENT_TYPE_CODE + ",\"message\":\"comment\"},"
                + "{\"snType\":\"FACEBOOK\",\"messageType\":9999,\"message\":\"other\"}]");
        // A TWITTER snType gives a TwitterMessage whatever its messageType.
        assertSame(TwitterMessage.class, messages.get(0).getClass());
        assertSame(FacebookCommentMessage.class, messages.get(1).getClass());
        // A Facebook messageType that matches no bean falls back to the base InboundMessage, not
        // null or an error.
        assertSame(InboundMessage.class, messages.get(2).getClass());
        assertEquals("comment", messages.get(1).getMessage());
    }

    /**
     * Each outbound document becomes a Post, a draft Message or an approval task by documentType
     * (any case); a task takes its post's fields but keeps its own id and version; a task with no
     * post, message or task type is dropped as null; an unknown enum value reads as UNKNOWN.
     */
    @Test
    public void outboundListPicksTheBeanByDocumentTypeAndFlattensApprovalTasks() throws Exception {
        // "post" and "DRAFT" show that documentType matches in any case.
        List<BaseOutboundMessage> messages = parse(ResponseProcessorFactory.newResponseProcessor(new ClassType<List<BaseOutboundMessage>>() {
        }), "[{\"documentType\":\"post\",\"postId\":11,\"feedType\":\"SOMETHING_NEW\"},"
                + "{\"documentType\":\"DRAFT\",\"messageId\":12,\"feedType\":\"DRAFT\"},"
                + "{\"documentType\":\"task\",\"taskType\":\"POST_APPROVAL\",\"id\":\"77\",\"version\":3,"
                + "\"post\":{\"id\":\"ignored\",\"postId\":13,\"version\":9,\"documentType\":\"POST\",\"status\":\"PENDING\"}},"
                + "{\"documentType\":\"POST_APPROVAL_TASK\",\"id\":\"78\"}]");
        assertSame(Post.class, messages.get(0).getClass());
        assertEquals(Long.valueOf(11), ((Post) messages.get(0)).getPostId());
        // "SOMETHING_NEW" is no FeedType constant; it reads as UNKNOWN instead of failing the
        // whole list.
        assertEquals(FeedType.UNKNOWN, messages.get(0).getFeedType());
        assertSame(Message.class, messages.get(1).getClass());
        assertEquals(Long.valueOf(12), ((Message) messages.get(1)).getMessageId());
        assertEquals(FeedType.DRAFT, messages.get(1).getFeedType());

        PostApprovalTask task = (PostApprovalTask) messages.get(2);
        // The task's string id "77" reads as the Long 77, and neither the post's "ignored" id nor
        // its version 9 replaces the task's own.
        assertEquals(Long.valueOf(77), task.getId());
        assertEquals(3, task.getTaskVersion());
        // postId and status come from the nested post object.
        assertEquals(Long.valueOf(13), task.getPostId());
        assertEquals("PENDING", task.getStatus());
        // The entry without a post stays in the list as null, so the list still has four elements
        // and the indexes line up with the text.
        assertNull(messages.get(3));
    }

    /** A Class target: the server's dates are read in GMT from text or as epoch milliseconds. */
    @Test
    public void classTargetReadsTheServersDateFormatsAsGmt() throws Exception {
        // This overload takes a plain Class, so the result needs a cast; the subclass is still
        // chosen by snType.
        InboundMessage message = (InboundMessage) parse(ResponseProcessorFactory.newResponseProcessor(InboundMessage.class),
                "{\"snType\":\"TWITTER\",\"messageType\":4,\"createdTime\":\"2020-01-02 03:04:05\","
                        + "\"modifiedTime\":1577934245000}");
        assertSame(TwitterMessage.class, message.getClass());
        // 2020-01-02 03:04:05 in GMT is 1577836800 s (2020-01-01) + 86400 + 11045 = 1577934245 s.
        // Reading it in a local zone would shift it by that zone's offset.
        assertEquals(1577934245000L, message.getCreatedTime().getTime());
        // The epoch-millisecond form of the same instant must give an equal Date.
        assertEquals(message.getCreatedTime(), message.getModifiedTime());
    }
}
