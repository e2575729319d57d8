package com.brarerix.android.ui.common;

import android.app.Activity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.dashboard.Screens;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the message screens from the app's start, and their action bars, for this part's tests. */
public final class MessageScreens {

    private MessageScreens() {
    }

    /** Signs in as the admin and taps the launcher's column "Twitter mentions" (messages to account 501). */
    public static SinglePaneActivity openMentionsColumn() {
        SinglePaneActivity feed = AppTestSupport.openColumn(
                AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD), "Twitter mentions");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(feed).toString().contains("thanks for the quick reply"));
        return feed;
    }

    /** The message "my order has not arrived" (um-tw-1, assigned to the admin) opened from the mentions column. */
    public static InboundMessageDetailActivity openAssignedMessage() {
        SinglePaneActivity column = openMentionsColumn();
        clickRow(column, "my order has not arrived");
        InboundMessageDetailActivity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).toString().contains("my order has not arrived"));
        return detail;
    }

    /** Taps "Custom properties" on a message's or a case's detail and turns the screen it opens to edit mode; returns that screen. */
    public static Activity editCustomProperties(Activity detail) {
        Screens.tapText(detail, detail.getString(R.string.custom_properties));
        Activity properties = AppTestSupport.next();
        shadowOf(properties).clickMenuItem(R.id.menu_done);
        AppTestSupport.idle();
        return properties;
    }

    /** Taps the Tags field on the custom properties screen in edit mode, picks the tag in the tags list and saves. */
    public static void pickTagAndSave(Activity properties, String tag) {
        AppTestSupport.clickListItem(properties, "Tags");
        Activity tags = AppTestSupport.pickOnNext(tag);
        AppTestSupport.returnResult(properties, tags);
        shadowOf(properties).clickMenuItem(R.id.menu_done);
    }

    /** Taps the shown row of the screen's list that shows a text containing the given one. */
    public static void clickRow(SinglePaneActivity activity, String text) {
        ListView list = listView(activity);
        View row = row(activity, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppTestSupport.idle();
    }

    /** The row of the screen's list that shows a text containing the given one, scrolled into view as a finger would. */
    public static View row(SinglePaneActivity activity, String text) {
        ListView list = listView(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppTestSupport.findView(list.getAdapter().getView(i, null, list), android.widget.TextView.class,
                    t -> String.valueOf(t.getText()).contains(text)) != null) {
                if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                    list.setSelection(i);
                    AppTestSupport.idle();
                }
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row \"" + text + "\" on " + activity);
    }

    public static ListView listView(SinglePaneActivity activity) {
        return ((BaseItemListFragment) activity.getFragment()).getListView();
    }

    /** The actions of a detail screen's action bar. */
    public static Menu actions(Activity detail) {
        return ((Toolbar) detail.findViewById(R.id.message_actions_frame).findViewById(R.id.toolbar)).getMenu();
    }

    /** Taps the action titled so on a detail screen's action bar, once it shows. */
    public static void tapAction(Activity detail, String title) {
        AppTestSupport.waitFor(() -> find(actions(detail), title) != null);
        ((MenuBuilder) actions(detail)).performItemAction(find(actions(detail), title), 0);
        AppTestSupport.idle();
    }

    /** A finger held on the list's row held starts the selection (action mode), then a tap adds the row tapped. */
    public static void holdAndTap(ListView list, int held, int tapped) {
        View row = list.getChildAt(held);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        AppTestSupport.idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        list.performItemClick(null, tapped, 0);
        AppTestSupport.idle();
    }

    /** Taps the item of the running selection (action mode) bar. */
    public static void tapSelectionAction(Activity activity, int itemId) {
        ActionMenuView bar = AppTestSupport.findView(activity.getWindow().getDecorView(), ActionMenuView.class,
                v -> v.getParent() instanceof android.support.v7.widget.ActionBarContextView);
        Menu menu = bar.getMenu();
        ((MenuBuilder) menu).performItemAction(menu.findItem(itemId), 0);
        AppTestSupport.idle();
    }

    public static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** The stand-in's record of an inbound message. */
    public static JsonObject inbound(String universalMessageId) {
        for (JsonElement e : AppTestSupport.server().data("messages").getAsJsonArray("inbound")) {
            if (universalMessageId.equals(e.getAsJsonObject().get("universalMessageId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + universalMessageId);
    }

    /**
     * On ana's profile screen, her profile is deleted on the server, as by another user; then the list "VIP customers"
     * is picked for her. The lists screen shows the failure and keeps the list and Done for another try.
     */
    public static void pickListForAProfileGoneFromTheServer(Activity profile) {
        AppTestSupport.server().data("streams").getAsJsonArray("audienceProfiles").remove(audienceProfile("ap-ana"));
        Screens.tapText(profile, profile.getString(R.string.client_profile_lists));
        Activity lists = AppTestSupport.pickOnNext("VIP customers");
        AppTestSupport.waitFor(() -> lists.getString(R.string.failed_to_update_profile_lists).equals(AppTestSupport.latestToast()));
        assertFalse(lists.isFinishing());
        assertTrue(AppTestSupport.visibleTexts(lists).contains("VIP customers"));
        assertTrue(shadowOf(lists).getOptionsMenu().findItem(R.id.menu_done).isEnabled());
    }

    /** The audience profile as the server stores it now. */
    public static JsonObject audienceProfile(String id) {
        for (JsonElement p : AppTestSupport.server().data("streams").getAsJsonArray("audienceProfiles")) {
            if (id.equals(p.getAsJsonObject().get("id").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError("no profile " + id);
    }
}
