package com.brarerix.android.util;

import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.inbound.InboundMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the message jobs rest on: a message with no source id (a listening result the server does not hold yet) is
 * saved before any action and offers no archive, also when it is one of several; comments show mentions by name.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilTest {

    private static InboundMessage tweet(String fields) {
        // fields goes inside the object after the type fields, so it is empty or starts with a
        // comma.
        return GsonHelper.getGsonInstance().fromJson("{\"snType\":\"TWITTER\",\"messageType\":4" + fields + "}", InboundMessage.class);
    }

    @Test
    public void aMessageWithoutSourceIdIsTransientAndMakesItsBatchTransient() {
        InboundMessage held = tweet(",\"sourceId\":501");
        InboundMessage listened = tweet("");
        assertFalse(MessageUtil.isTransientMessage(held));
        assertTrue(MessageUtil.isTransientMessage(listened));
        assertTrue(MessageUtil.isTransientMessage(Arrays.asList(held, listened)));
        // A null entry does not make the batch transient; only a non-null message without sourceId
        // does.
        assertFalse(MessageUtil.isTransientMessage(Arrays.asList(held, null)));
    }

    @Test
    public void mentionMarkupInACommentShowsAsTheName() {
        // Both "@[id:name:type]" and "@[id:name]" become "@name"; text without markup comes back
        // unchanged.
        assertEquals("@Ann please check with @Ben", MessageUtil.getActualComment("@[12:Ann:u] please check with @[13:Ben]"));
        assertEquals("no mention here", MessageUtil.getActualComment("no mention here"));
    }
}
