package com.brarerix.android.ui.audience;

import android.app.Activity;
import android.content.Intent;

import com.brarerix.android.AppTestSupport;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** Job 3: an audience profile search lists the matching profiles. */
@RunWith(RobolectricTestRunner.class)
public class AudienceTest {

    @Test
    public void searchListsMatchingProfiles() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, AudienceListActivity.class));
        SinglePaneActivity audience = AppTestSupport.next();
        ((AudienceProfileListFragment) audience.getFragment()).onQueryTextSubmit("ana");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(audience).toString().contains("Ana Sender"));
        assertFalse(AppTestSupport.visibleTexts(audience).toString().contains("Ben Sender"));
    }
}
