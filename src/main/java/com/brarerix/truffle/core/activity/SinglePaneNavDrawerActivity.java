/*
 * Adds a navigation drawer to the single-pane activity when shouldShowNavDrawer returns true,
 * which is the default. In that case the activity uses the launcher_singlepane layout, shows a
 * menu icon as the home indicator and hands the drawer_layout view to a NavDrawerPresenter. Menu
 * item presses go to the presenter first, and returning from another activity rebuilds the drawer.
 */
package com.brarerix.truffle.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.NavDrawerPresenter;
import com.brarerix.truffle.util.ViewUtils;

public abstract class SinglePaneNavDrawerActivity extends SinglePaneActivity {
    private NavDrawerPresenter mNavDrawerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldShowNavDrawer()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            }
            DrawerLayout drawerLayout = (DrawerLayout) ViewUtils.findById(R.id.drawer_layout, this);
            mNavDrawerPresenter = new NavDrawerPresenter(this, drawerLayout);
        }
    }

    protected final void updateNavigationView() {
        if (mNavDrawerPresenter != null) {
            mNavDrawerPresenter.setupDrawer();
        }
    }

    protected boolean shouldShowNavDrawer() {
        return true;
    }

    @Override
    protected final int getContentViewResId() {
        // getContentViewResId is final but shouldShowNavDrawer can be overridden, so a subclass
        // that hides the drawer gets the parent layout and no presenter.
        return shouldShowNavDrawer() ? R.layout.launcher_singlepane : super.getContentViewResId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (mNavDrawerPresenter != null && mNavDrawerPresenter.onOptionsItemSelected(item.getItemId())) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateNavigationView();
    }
}
