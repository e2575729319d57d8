/*
 * Hosts NotificationPreferencesFragment as its single pane with the notification preferences title
 * and the home-as-up button shown; it reports no screen tag.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

public class NotificationPreferencesActivity extends SinglePaneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {

        // The title is set when the pane is created.
        setActivityTitle(R.string.notification_preferences);

        return new NotificationPreferencesFragment();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

}
