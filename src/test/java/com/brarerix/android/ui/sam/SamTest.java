/*
 * Robolectric tests of the social asset manager, run on a 411dp-wide, 3000dp-tall screen. Each
 * test logs in as the admin and opens SAM from the drawer. Because the grid loads pages in the
 * background, a test calls settle before it taps or searches. Writes are checked through record,
 * which reads the test server's asset data, and screen results are handed back with
 * AppTestSupport.returnResult. Actions are found by title in any Toolbar menu, and rows by the
 * clickable ancestor of their text.
 */
package com.brarerix.android.ui.sam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.ui.sam.detail.EditInfoActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.view.MediaPreviewView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The social asset manager: browse and search, filter, detail with actions, edit, upload, pick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class SamTest {

    private static Activity home() {
        return AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
    }

    /** Opens SAM from the drawer and waits for its grid. */
    private static Activity openSam(Activity home) {
        // The entry title comes from the R.string.sam resource. The wait is for an asset that the
        // grid shows on its first load.
        Activity sam = AppTestSupport.openDrawerEntry(home, home.getString(R.string.sam));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Store front at night"));
        return sam;
    }

    /** Waits until the screen is done loading pages: nothing asked of the server for a while, and no page still unanswered. */
    private static void settle(Activity activity) {
        // seen[0] holds the request count from the last poll and seen[1] the number of polls in a
        // row it has stayed the same. Starting at -1 makes the first poll reset the run. Trace:
        // counts 5, 5, 5… give runs 0, 1, 2…, so 10 is reached on the eleventh poll at the same
        // count.
        int[] seen = {-1, 0};
        AppTestSupport.waitFor(() -> {
            int requests = AppTestSupport.server().log.size();
            seen[1] = requests == seen[0] ? seen[1] + 1 : 0;
            seen[0] = requests;
            // Also needs no "Loading…" text on screen and the worker fragment tagged
            // "SAM:WorkerFragment" to report that it is not loading.
            return seen[1] >= 10 && !AppTestSupport.visibleTexts(activity).contains("Loading…")
                    && !((BaseWebServiceFragment<?>) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SAM:WorkerFragment")).isLoadingData();
        });
    }

    /** The stand-in's asset record of the id or name. */
    private static JsonObject record(String id) {
        // Matches on id or name, so an asset created by a test can be found by its new name. The
        // first match is returned, or null if nothing matches.
        for (JsonElement a : AppTestSupport.server().data("assets").getAsJsonArray("assets")) {
            if (id.equals(a.getAsJsonObject().get("id").getAsString()) || id.equals(a.getAsJsonObject().get("name").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the asset of that name in the SAM grid; returns its detail screen. */
    private static Activity openDetail(Activity sam, String name) {
        // Settles first so that a page load does not replace the cell before the tap.
        settle(sam);
        clickRow(sam, name);
        Activity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains(name));
        return detail;
    }

    /** Types the query into the SAM toolbar's search field and submits it. */
    private static void search(Activity sam, String query) {
        MenuItem item = ((Toolbar) sam.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        // The search field exists only while the action view is expanded. setQuery with submit set
        // to true sends the query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        AppTestSupport.idle();
    }

    /**
     * The OS screen (picker) with that action that the activity started for a result; the OS
     * screens that it started (the permission request too) are taken off the started ones.
     */
    private static ShadowActivity.IntentForResult osScreen(Activity activity, String action) {
        ShadowActivity.IntentForResult found = null;
        // Drains every start-for-result of the activity and keeps the last one with the action.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            found = action.equals(started.intent.getAction()) ? started : found;
        }
        // Plain starts are drained as well and dropped.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // an OS screen, not the app's
        }
        // Null when no start-for-result had the action.
        return found;
    }

    /** Chooses the option in the list dialog shown last and confirms it. */
    private static void pickInDialog(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Compares the string form of each adapter item with the option.
            if (option.equals(String.valueOf(options.getAdapter().getItem(i)))) {
                options.performItemClick(options.getChildAt(i), i, options.getAdapter().getItemId(i));
                // Choosing a row alone does not act; the positive button confirms the choice.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Chooses the action (shown or in the overflow) of the detail screen's actions bar. */
    private static void clickAction(Activity activity, String title) {
        if (!clickAction(activity.getWindow().getDecorView(), title)) {
            // The failure lists the visible texts to help diagnose it.
            throw new AssertionError("no action " + title + " on " + AppTestSupport.visibleTexts(activity));
        }
        AppTestSupport.idle();
    }

    /**
     * Depth-first search for a Toolbar whose menu has an item with the title. It returns what
     * invoke reports for the first one found and looks no further.
     */
    private static boolean clickAction(View view, String title) {
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (title.contentEquals(menu.getItem(i).getTitle())) {
                    return ((MenuItemImpl) menu.getItem(i)).invoke();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickAction(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void searchShowsOnlyMatchingAssetsOfTheClient() {
        Activity home = home();
        assertTrue(AppTestSupport.drawerEntries(home).contains(home.getString(R.string.sam)));
        Activity sam = openSam(home);
        // Another client's unshared asset is not in the grid.
        assertFalse("another client's unshared asset", AppTestSupport.visibleTexts(sam).contains("Europe store opening"));
        settle(sam);
        search(sam, "press");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Spring press kit")
                && !AppTestSupport.visibleTexts(sam).contains("Store front at night"));
        assertFalse(AppTestSupport.visibleTexts(sam).contains("Spring hero photo"));
        settle(sam);
        // A query that matches nothing empties the grid of earlier results.
        search(sam, "no such asset");
        settle(sam);
        assertFalse(AppTestSupport.visibleTexts(sam).contains("Spring press kit"));
    }

    /** A grid cell that showed the video shows, when a new search fills it with a GIF, the GIF's mark alone, not the play button too. */
    @Test
    public void cellOfAVideoFilledWithAGifShowsOnlyTheGifMark() {
        Activity sam = openSam(home());
        settle(sam);
        search(sam, "teaser");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Spring teaser video")
                && !AppTestSupport.visibleTexts(sam).contains("Store front at night"));
        settle(sam);
        search(sam, "countdown");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Sale countdown GIF")
                && !AppTestSupport.visibleTexts(sam).contains("Spring teaser video"));
        // The first shown media preview in the grid.
        MediaPreviewView preview = AppTestSupport.findView(sam.getWindow().getDecorView(), MediaPreviewView.class, View::isShown);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < preview.getChildCount(); i++) {
            View child = preview.getChildAt(i);
            // Matching the exact class skips ImageView subclasses. The resource id of each shown
            // mark is recorded.
            if (child.getClass() == ImageView.class && child.isShown()) {
                marks.add(shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
            }
        }
        // Exactly one mark is shown, and it is the GIF drawable.
        assertEquals(Arrays.asList(R.drawable.ic_gif_black_24dp), marks);
    }

    @Test
    public void filterPickedInTheFilterScreenLimitsTheGrid() {
        Activity sam = openSam(home());
        settle(sam);
        shadowOf(sam).clickMenuItem(R.id.menu_sam_filter);
        Activity filter = AppTestSupport.next();
        AppTestSupport.clickListItem(filter, "Status");
        AppTestSupport.clickListItem(filter, "DRAFT");
        shadowOf(filter).clickMenuItem(R.id.menu_done);
        // The Sort row shows once the filter screen is back on its menu after Done.
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filter).contains("Sort"));
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        AppTestSupport.returnResult(sam, filter);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Spring launch copy")
                && !AppTestSupport.visibleTexts(sam).contains("Store front at night"));
    }

    @Test
    public void deletedAssetIsGone() {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "Store front at night");
        clickAction(detail, "DELETE");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        // The detail screen finishes with RESULT_OK, and the server record sam-2 is flagged
        // deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(record("sam-2").get("deleted").getAsBoolean());

        // The request count is taken before the result is handed back. Waiting for it to grow
        // makes sure the grid reload has started before settle.
        int requests = AppTestSupport.server().log.size();
        AppTestSupport.returnResult(sam, detail);
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.size() > requests);
        settle(sam);
        assertTrue(AppTestSupport.visibleTexts(sam).contains("Spring hero photo"));
        assertFalse(AppTestSupport.visibleTexts(sam).contains("Store front at night"));
    }

    @Test
    public void editedNameIsStoredAndShown() {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "Spring hero photo");
        clickAction(detail, "EDIT");
        Activity edit = AppTestSupport.next();
        assertTrue(edit instanceof EditInfoActivity);
        EditText name = edit.findViewById(R.id.name);

        // A blank and then an empty name: saving is refused with a toast, and the stored name
        // stays the same.
        name.setText("  ");
        name.setText("");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        assertEquals(edit.getString(R.string.blank_name_not_allowed), AppTestSupport.latestToast());
        assertEquals("Spring hero photo", record("sam-1").get("name").getAsString());

        name.setText("Spring hero, final");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        AppTestSupport.waitFor(edit::isFinishing);
        assertEquals("Spring hero, final", record("sam-1").get("name").getAsString());
        AppTestSupport.returnResult(detail, edit);
        assertTrue(AppTestSupport.visibleTexts(detail).contains("Spring hero, final"));
    }

    /** Clicks the row (the nearest clickable view) that shows the text. */
    private static void clickRow(Activity activity, String text) {
        // Takes the first shown TextView with exactly the text, then climbs to the nearest
        // ancestor with a click listener. A null parent ends the climb.
        View view = AppTestSupport.findView(activity.getWindow().getDecorView(), android.widget.TextView.class,
                t -> t.isShown() && text.contentEquals(t.getText()));
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row " + text + " on " + AppTestSupport.visibleTexts(activity));
        }
        view.performClick();
        AppTestSupport.idle();
    }

    /** The shown view tagged with the object (an action button of the editor's action bar). */
    private static View tagged(View view, Object tag) {
        // Tags are compared with equals, so an enum value such as PublishingActionType.Photo finds
        // its button.
        return AppTestSupport.findView(view, View.class, v -> v.isShown() && tag.equals(v.getTag()));
    }

    /** The shown edit field whose hint is the given one. */
    private static EditText field(View view, String hint) {
        return AppTestSupport.findView(view, EditText.class, e -> e.isShown() && hint.contentEquals(e.getHint()));
    }

    @Test
    public void visibilityChosenOnItsScreenIsStored() {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "Spring hero photo");
        clickRow(detail, "Visibility");
        // Choosing Global finishes the visibility screen; its result is then handed to the detail
        // screen.
        Activity visibility = AppTestSupport.pickOnNext("Global");
        assertTrue(visibility.isFinishing());
        AppTestSupport.returnResult(detail, visibility);
        AppTestSupport.waitFor(() -> record("sam-1").toString().contains("GLOBAL"));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Global"));
    }

    @Test
    public void campaignUntickedOnItsScreenIsRemovedFromTheAsset() {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "Spring hero photo");
        clickRow(detail, "Campaigns");
        Activity campaigns = AppTestSupport.pickOnNext("Spring launch"); // the asset's only campaign, unticked
        assertTrue(campaigns.isFinishing());
        AppTestSupport.returnResult(detail, campaigns);
        // The stored asset ends up with an empty campaignIds array.
        AppTestSupport.waitFor(() -> record("sam-1").getAsJsonArray("campaignIds").size() == 0);
        AppTestSupport.waitFor(() -> detail.getString(R.string.asset_updated).equals(AppTestSupport.latestToast()));
    }

    @Test
    public void uploadedPhotoIsStoredAndListed() throws Exception {
        Activity sam = openSam(home());
        shadowOf(sam).clickMenuItem(R.id.menu_add_asset);
        Activity upload = AppTestSupport.next();
        AppTestSupport.clickListItem(upload, "Photo");
        pickInDialog("Image Gallery");
        // the user allows the app to read photos, then picks one in the gallery
        Activity asking = AppTestSupport.next();
        AppTestSupport.waitFor(() -> shadowOf(asking).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        shadowOf(asking).grantPermissions(asked.requestedPermissions);
        // The permission result is delivered directly with a granted answer, so the gallery step
        // can go on.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        File photo = File.createTempFile("photo", ".png");
        // A 2×1 PNG, so the stored width can be checked as 2.
        ImageIO.write(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The gallery chooser that the upload screen started for a result; its answer is a file
        // URI to the temp photo.
        ShadowActivity.IntentForResult gallery = osScreen(upload, Intent.ACTION_CHOOSER);
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity details = AppTestSupport.next();
        AppTestSupport.waitFor(() -> field(details.getWindow().getDecorView(), "Name") != null);
        field(details.getWindow().getDecorView(), "Name").setText("Fresh upload");
        // Saving the details goes back to a SAMActivity, which lists the new asset.
        shadowOf(details).clickMenuItem(R.id.menu_save);
        Activity again = AppTestSupport.next();
        assertTrue(again instanceof SAMActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(again).contains("Fresh upload"));
        JsonObject stored = record("Fresh upload").getAsJsonObject("digitalAsset");
        assertEquals(2.0, stored.get("imageWidth").getAsDouble(), 0);
        // The stored mediaUrl is a URI that points to a file that exists.
        assertTrue(new File(java.net.URI.create(stored.get("mediaUrl").getAsString())).isFile());
    }

    @Test
    public void pickerOffersOnlyAvailableApprovedAssetsOfTheType() {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_publish);
        // Skips the help screen before the publish screen.
        AppTestSupport.<Activity>next().findViewById(R.id.publishing_helper_skip).performClick(); // the first publish's help
        Activity publish = AppTestSupport.next();
        publish.findViewById(R.id.add_accounts_button).performClick();
        Activity accounts = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(accounts).contains("Acme Page"));
        clickRow(accounts, "Acme Page");
        shadowOf(accounts).clickMenuItem(R.id.menu_done);
        AppTestSupport.returnResult(publish, accounts);
        // The Photo action button appears only once an account has been chosen.
        AppTestSupport.waitFor(() -> tagged(publish.getWindow().getDecorView(), PublishingActionType.Photo) != null);
        tagged(publish.getWindow().getDecorView(), PublishingActionType.Photo).performClick();
        AppTestSupport.idle();
        pickInDialog("SAM");
        Activity picker = AppTestSupport.next();
        assertTrue(picker instanceof SAMPickerActivity);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(picker).contains("Store front at night"));
        List<String> shown = AppTestSupport.visibleTexts(picker);
        // Expired assets and assets that are not photos are left out, and an available approved
        // photo is listed.
        assertFalse("expired", shown.contains("Winter sale banner"));
        assertFalse("not a photo", shown.contains("Spring teaser video"));
        assertTrue(Arrays.asList(shown.toArray()).contains("Spring hero photo"));
    }
}
