/*
 * Android screen that hosts the "PaidNativeApp" React Native module inside a navigation-drawer
 * layout. createContentView inflates the layout and keeps the React root view and drawer. onCreate
 * then builds the drawer presenter over that drawer. Between onStart and onStop the activity is
 * registered on the app-wide Guava event bus, so a DrawerToggleEvent opens the drawer only while
 * the screen is started.
 */
package com.brarerix.android.ui.paid.admanager;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.google.common.eventbus.Subscribe;
import com.brarerix.android.BaseReactActivity;
import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.util.DrawerToggleEvent;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.NavDrawerPresenter;

public class AdManagerActivity extends BaseReactActivity {

    private NavDrawerPresenter mNavDrawerPresenter;
    private ReactRootView mReactRootView;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavDrawerPresenter = new NavDrawerPresenter(this, mDrawerLayout);
        mNavDrawerPresenter.setupDrawer();
    }

    @Override
    protected View createContentView() {
        // The React root view and the drawer both come from R.layout.activity_paid; if either id
        // is missing, the field is null.
        View rootView = getLayoutInflater().inflate(R.layout.activity_paid, null);
        mReactRootView = (ReactRootView) rootView.findViewById(R.id.reactRootView);
        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        return rootView;
    }

    @Override
    protected ReactRootView getReactRootView() {
        return mReactRootView;
    }

    @Override
    protected String getModuleName() {
        // Must match the module name the JavaScript bundle registers; otherwise the React view has
        // nothing to mount.
        return "PaidNativeApp";
    }

    @Override
    protected Tag getScreenTag() {
        return Module.AD_MANAGER;
    }

    @Override
    public void onStart() {
        super.onStart();
        GlobalApplication.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here, paired with registering in onStart, keeps the bus from holding a
        // stopped activity and delivering events to it.
        GlobalApplication.getEventBus().unregister(this);
    }

    @Subscribe
    public void onNavDrawerToggled(DrawerToggleEvent event) {
        mNavDrawerPresenter.openDrawer();
    }
}
