package com.brarerix.truffle.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

/**
 * Action bar helpers.
 */
public class ActionBarUtils {

    private static final int DEFAULT_ACTION_BAR_HEIGHT_DP = 56;

    /**
     * The theme's action bar height in pixels, or 56dp when the theme gives none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, typedValue.data holds the dimension itself, which is then
        // converted using the display density.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        // Used when the theme defines no actionBarSize.
        return ViewUtils.dpToPx(context, DEFAULT_ACTION_BAR_HEIGHT_DP);
    }

    public static void setActionBarVisibility(ActionBar actionBar, boolean visible) {
        // A null bar, as in a theme without one, is ignored.
        if (actionBar == null) {
            return;
        }
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    /**
     * Adds an always-shown item whose view is a spinning progress bar, hidden until made visible.
     */
    public static MenuItem getRefreshMenuItem(Activity activity, Menu menu) {
        // No id, group or title, so callers must keep the returned item to reach it later.
        MenuItem refreshItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "");
        refreshItem.setActionView(new ProgressBar(activity));
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The spinner stays hidden until the caller calls setVisible(true).
        refreshItem.setVisible(false);
        return refreshItem;
    }
}
