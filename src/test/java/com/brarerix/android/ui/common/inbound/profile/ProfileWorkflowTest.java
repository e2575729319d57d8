/*
 * Works on the sender profile of the message um-tw-1, reached from its avatar, and checks what the
 * server stores for audience profile ap-ana. One test edits a custom property and then picks a
 * profile list, returning each screen's result to the profile before the next step. The other
 * hands the profile to MessageScreens.pickListForAProfileGoneFromTheServer.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.dashboard.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a message's sender profile, a custom property's option and a profile list, picked from the bootstrap's
 * fields and lists, are stored on the server, and the list is shown on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWorkflowTest {

    /** The sender profile (ana) of the message "my order has not arrived", opened from the message. */
    private static InboundProfileDetailActivity openSenderProfile() {
        InboundMessageDetailActivity detail = MessageScreens.openAssignedMessage();
        detail.findViewById(R.id.profile_image_container).performClick();
        InboundProfileDetailActivity profile = AppTestSupport.next();
        // The profile lists row shows once the profile has loaded, which the steps below need
        // before they tap it.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(profile).contains(profile.getString(R.string.client_profile_lists)));
        return profile;
    }

    @Test
    public void customPropertyAndListPickedOnTheProfileAreStored() {
        InboundProfileDetailActivity profile = openSenderProfile();

        Activity properties = MessageScreens.editCustomProperties(profile);
        // Tier's options come up as a dialog list; position 0 is taken, which is Gold.
        AppTestSupport.clickListItem(properties, "Tier");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Gold
        AppTestSupport.idle();
        shadowOf(properties).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(properties::isFinishing);
        // The whole custom properties object is compared, so Tier must be the only property set.
        assertEquals("{\"tier\":[\"Gold\"]}", ana().get("clientCustomProperties").toString());
        // Returning the properties result lets the profile refresh before the lists row is tapped.
        AppTestSupport.returnResult(profile, properties);

        Screens.tapText(profile, profile.getString(R.string.client_profile_lists));
        Activity lists = AppTestSupport.pickOnNext("VIP customers");
        AppTestSupport.waitFor(lists::isFinishing);
        // VIP customers is stored by its list id, 41, as the only list.
        assertEquals("[41]", ana().get("clientProfileLists").toString());
        AppTestSupport.returnResult(profile, lists);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(profile).contains("VIP customers"));
    }

    @Test
    public void listPickedForAProfileGoneFromTheServerIsShownAsFailedAndCanBeTriedAgain() {
        InboundProfileDetailActivity profile = openSenderProfile();
        // All of the steps and checks happen inside this helper, so the test itself holds no
        // asserts.
        MessageScreens.pickListForAProfileGoneFromTheServer(profile);
    }

    private static JsonObject ana() {
        return MessageScreens.audienceProfile("ap-ana").getAsJsonObject("profileWorkflowProperties");
    }
}
