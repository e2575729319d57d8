/*
 * Describes the app's navigation drawer: its header view, the launcher and user menu sets, a home
 * menu, a selection callback and space-user handling.
 */
package com.brarerix.truffle;

import android.content.Context;
import android.view.View;

import com.brarerix.truffle.core.Actionable;

import java.util.Map;
import java.util.Set;

public interface NavigationDrawer {

    interface Menu {
        int getIndex();

        int getImageResourceId();

        String getTitle();

        Class getIntentClass();

        Actionable getAction();

        Map<String, Object> getBundleExtras();

        boolean isEnabled();
    }

    interface NavigationDrawerCallback {
        void onLauncherMenuSelected();

        void onUserMenuSelected();
    }

    View getHeaderView(Context context);

    Set<Menu> getMenuOptions();

    Set<Menu> getUserOptions();

    /**
     * Preferences.getSelectedMenu falls back to this menu whenever no selection has been stored.
     */
    Menu getHomeMenu();

    void setCallback(NavigationDrawerCallback navigationDrawerCallback);

    boolean isSpaceUser();

    void openSpaceApp(Context context);
}
