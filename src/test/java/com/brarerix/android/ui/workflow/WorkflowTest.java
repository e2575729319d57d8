package com.brarerix.android.ui.workflow;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.channels.ChannelsListViewActivity;
import com.brarerix.android.ui.channels.ChannelViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The CHANNEL and WORKFLOW drawer entries are disabled in the code and nothing else opens their screens, so
 * the tests start those screens as the entries would: the workflow hub opens the messages assigned to the user; the
 * channels list's scheduled folder lists its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowTest {

    @Test
    public void hubOpensTheMessagesAssignedToTheUser() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, WorkflowActivity.class));
        WorkflowActivity hub = AppTestSupport.next();
        // Tap only after the hub has listed its entries; the approval queue entry stands for a
        // loaded list.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(hub).contains(WorkflowViewType.ApprovalQueue.getName()));
        AppTestSupport.clickListItem(hub, WorkflowViewType.AssignedToMe.getName());
        Activity assigned = AppTestSupport.next();
        // The first text must show up and the second must not, so a list that showed every message
        // would fail here.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(assigned).toString().contains("my order has not arrived"));
        assertFalse(AppTestSupport.visibleTexts(assigned).toString().contains("thanks for the quick reply"));
    }

    @Test
    public void scheduledChannelFolderListsOnlyScheduledPosts() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, ChannelsListViewActivity.class)); // as the disabled CHANNEL entry would
        Activity channels = AppTestSupport.next();
        AppTestSupport.clickListItem(channels, ChannelViewType.Scheduled.getName());
        Activity scheduled = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(scheduled).toString().contains("Join our live Q&A at 3pm"));
        // The request log shows that the folder fetched its posts from the scheduled endpoint.
        assertTrue(AppTestSupport.server().log.toString().contains("GET /channel/scheduled"));
        assertFalse(AppTestSupport.visibleTexts(scheduled).toString().contains("Draft: holiday greetings"));
    }
}
