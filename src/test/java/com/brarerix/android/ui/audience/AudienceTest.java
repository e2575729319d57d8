/*
 * Signs in as the admin, opens Audience from the drawer, submits "ana" in the action bar's search
 * field and checks the result list before opening a profile.
 */
package com.brarerix.android.ui.audience;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An audience profile search from the drawer lists the matching profiles, and one opens. */
@RunWith(RobolectricTestRunner.class)
public class AudienceTest {

    @Test
    public void searchListsMatchingProfilesAndOpensOne() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        SinglePaneActivity audience = AppTestSupport.openDrawerEntry(launcher, "Audience");
        // The search item's view exists only once the action bar menu is built, so the click waits
        // for it.
        AppTestSupport.waitFor(() -> audience.findViewById(R.id.menu_search) != null);
        audience.findViewById(R.id.menu_search).performClick(); // the action bar's search icon opens the field
        // Lets the click expand the field before the shown SearchView is looked up.
        AppTestSupport.idle();
        SearchView search = AppTestSupport.findView(audience.getWindow().getDecorView(), SearchView.class, View::isShown);
        search.setQuery("ana", true); // typed and submitted
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(audience).contains("Ana Sender"));
        // Checked only after "Ana Sender" appears, so the list has loaded and the missing name
        // shows the query filtered it.
        assertFalse(AppTestSupport.listTexts(audience).contains("Ben Sender"));
        AppTestSupport.clickListItem(audience, "Ana Sender");
        assertTrue(AppTestSupport.next() instanceof InboundProfileDetailActivity);
    }
}
