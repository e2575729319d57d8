/*
 * Supplies the navigation drawer's content: menu entries from SprLauncherMenu, no user options,
 * and a header built from the logged-in user and the current client. Both are read from
 * BootstrapUtil at each call. Space users are detected and sent to the other app through
 * SpaceMigrationUtils.
 */
package com.brarerix.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.SpaceMigrationUtils;
import com.brarerix.truffle.NavigationDrawer;

import java.util.Collections;
import java.util.Set;

/**
 * The app's drawer: SprLauncherMenu's enabled entries, a header with the user and the current
 * client, and the first enabled entry as home.
 */
public class SprNavigationDrawer implements NavigationDrawer {

    private NavigationDrawerCallback mCallback;

    @Override
    public View getHeaderView(Context context) {
        // Inflated without a parent, so the layout's root layout parameters are not applied here;
        // the drawer that adds the view decides them.
        View header = LayoutInflater.from(context).inflate(R.layout.nav_drawer_header, null);
        LoginResponse user = BootstrapUtil.getLoggedInUser();
        Client client = BootstrapUtil.getCurrentClient();
        // A missing user or client leaves the matching text views as the layout defines them,
        // rather than failing.
        if (user != null) {
            ((TextView) header.findViewById(R.id.nav_header_name)).setText(user.getName());
            ((TextView) header.findViewById(R.id.nav_header_email)).setText(user.getEmailAddress());
        }
        if (client != null) {
            ((TextView) header.findViewById(R.id.nav_header_client)).setText(client.getClientName());
        }
        return header;
    }

    @Override
    public Set<Menu> getMenuOptions() {
        return SprLauncherMenu.getLauncherOptions();
    }

    @Override
    public Set<Menu> getUserOptions() {
        // An empty, immutable set, so the drawer shows no user options.
        return Collections.emptySet();
    }

    @Override
    public Menu getHomeMenu() {
        return SprLauncherMenu.getLauncherOption(0);
    }

    @Override
    public void setCallback(NavigationDrawerCallback navigationDrawerCallback) {
        mCallback = navigationDrawerCallback;
    }

    @Override
    public boolean isSpaceUser() {
        return SpaceMigrationUtils.isSpaceUser(BootstrapUtil.getLoggedInUser());
    }

    @Override
    public void openSpaceApp(Context context) {
        SpaceMigrationUtils.openSpaceApp(context);
    }
}
