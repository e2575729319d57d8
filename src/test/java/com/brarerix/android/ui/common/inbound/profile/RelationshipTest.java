/*
 * Opens the sender profile of message um-tw-1, switches to its third tab and follows the sender
 * from the first row that is a ListAccountFollowingHandleItem. The button click must then show up
 * three times, in order: in the server's log, in ap-ana's stored followers and in the row's item.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.common.view.item.ListAccountFollowingHandleItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** From a message's sender profile, one of the user's accounts follows the sender, as the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class RelationshipTest {

    @Test
    public void followFromTheRelationshipTabIsStoredOnTheServer() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        detail.findViewById(R.id.profile_image_container).performClick();
        InboundProfileDetailActivity profile = AppTestSupport.next();
        ViewPager pager = profile.findViewById(R.id.tab_pager);
        // The pager's three pages must exist before the third tab can be tapped.
        AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
        TabLayout tabs = AppTestSupport.findView(profile.getWindow().getDecorView(), TabLayout.class, t -> true);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick(); // the third tab
        AppTestSupport.idle();
        RelationshipFragment relationship = null;
        // Keeps the last RelationshipFragment found; if none is attached, relationship stays null
        // and getListView throws.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof RelationshipFragment) {
                relationship = (RelationshipFragment) f;
            }
        }
        ListView list = relationship.getListView();
        // Waits for an adapter that holds a following-handle item, since followRow gives -1 until
        // then.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && followRow(list) >= 0);
        ListAdapter adapter = list.getAdapter();
        // getView with no convert view builds a new row for that position rather than using one on
        // screen.
        View row = adapter.getView(followRow(list), null, list);
        assertFalse(((ListAccountFollowingHandleItem) adapter.getItem(followRow(list))).isFollowing());
        row.findViewById(R.id.follow_unfollow_button).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("POST /profile/action"));
        // The server must hold account 501 as the only account following the sender.
        AppTestSupport.waitFor(() -> ana().getAsJsonArray("accountsFollowingUser").toString().equals("[501]"));
        AppTestSupport.waitFor(() -> ((ListAccountFollowingHandleItem) adapter.getItem(followRow(list))).isFollowing());
    }

    /**
     * Gives the first position whose item is a ListAccountFollowingHandleItem, or -1 if none is;
     * callers wait for a match first.
     */
    private static int followRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ListAccountFollowingHandleItem) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject ana() {
        return MessageScreens.audienceProfile("ap-ana");
    }
}
