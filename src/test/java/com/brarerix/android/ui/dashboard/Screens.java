package com.brarerix.android.ui.dashboard;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;

/** What a finger does on the screens of the dashboards and cases part: drawer entries and taps on shown text. */
public final class Screens {

    /**
     * Only static helpers; never instantiated.
     */
    private Screens() {
    }

    /** Picks the drawer entry with the title on the launcher screen and returns the screen it opens. */
    public static <T extends Activity> T openFromDrawer(Activity launcher, String title) {
        Menu menu = ((NavigationView) launcher.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are compared as strings, and the first matching entry wins. With no match, an
            // AssertionError names the title.
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                // Fires the entry's action by its id, as selecting it in the drawer would.
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return AppTestSupport.next();
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** Taps the shown view that shows the text (or its nearest clickable parent). */
    public static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity + ": " + AppTestSupport.visibleTexts(activity));
        }
        // Climbs to the nearest clickable ancestor. If there is none, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTestSupport.idle();
    }

    private static View find(View view, String text) {
        // Only views that are shown and whose text is exactly the given text count.
        return AppTestSupport.findView(view, TextView.class, t -> t.isShown() && text.equals(String.valueOf(t.getText())));
    }
}
