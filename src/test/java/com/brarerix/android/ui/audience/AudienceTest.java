package com.brarerix.android.ui.audience;

import android.app.Activity;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity;
import com.brarerix.android.ui.dashboard.Screens;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: an audience profile search from the drawer lists the matching profiles, and one opens. */
@RunWith(RobolectricTestRunner.class)
public class AudienceTest {

    @Test
    public void searchListsMatchingProfilesAndOpensOne() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        SinglePaneActivity audience = Screens.openFromDrawer(launcher, "Audience");
        // the search field's submit
        ((AudienceProfileListFragment) audience.getFragment()).onQueryTextSubmit("ana");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(audience).contains("Ana Sender"));
        assertFalse(AppTestSupport.listTexts(audience).contains("Ben Sender"));
        AppTestSupport.clickListItem(audience, "Ana Sender");
        assertTrue(AppTestSupport.next() instanceof InboundProfileDetailActivity);
    }
}
