package com.brarerix.android.ui.sam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.SocialAssetSearchResponseDTO;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.sam.AbstractUploadedContent;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialAssetSearchRequest;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.sam.detail.EditInfoActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–6 of the social asset manager: browse and search, filter, detail with actions, edit, upload, pick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class SamTest {

    /** Signs in; the asset filter an earlier test saved in this process is dropped. */
    private static Activity home() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        UsageUtil.setLastSelectedFilterForSAM(null);
        return home;
    }

    private static Activity openSam(Activity from) {
        from.startActivity(new Intent(from, SAMActivity.class));
        Activity sam = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Store front at night"));
        return sam;
    }

    /** Waits until the screen is done loading pages: nothing asked of the server for a while. */
    private static void settle(Activity activity) {
        int[] seen = {-1, 0};
        AppTestSupport.waitFor(() -> {
            int requests = AppTestSupport.server().log.size();
            seen[1] = requests == seen[0] ? seen[1] + 1 : 0;
            seen[0] = requests;
            return seen[1] >= 10 && !AppTestSupport.visibleTexts(activity).contains("Loading…");
        });
    }

    private static JsonObject record(String id) {
        for (JsonElement a : AppTestSupport.server().data("assets").getAsJsonArray("assets")) {
            if (id.equals(a.getAsJsonObject().get("id").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static Activity openDetail(Activity from, String id) throws Exception {
        SocialMediaAsset asset = GsonHelper.getGsonInstance().fromJson(record(id), SocialMediaAsset.class);
        from.startActivity(IntentHelper.intentForAssetDetail((BaseActivity) from, asset));
        Activity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains(asset.getName()));
        return detail;
    }

    /** Chooses the action (shown or in the overflow) of the detail screen's actions bar. */
    private static void clickAction(Activity activity, String title) {
        if (!clickAction(activity.getWindow().getDecorView(), title)) {
            throw new AssertionError("no action " + title + " on " + AppTestSupport.visibleTexts(activity));
        }
        AppTestSupport.idle();
    }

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
        assertFalse("another client's unshared asset", AppTestSupport.visibleTexts(sam).contains("Europe store opening"));
        SAMFragment grid = (SAMFragment) ((FragmentActivity) sam).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settle(sam);
        grid.onQueryTextSubmit("press");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Spring press kit")
                && !AppTestSupport.visibleTexts(sam).contains("Store front at night"));
        assertFalse(AppTestSupport.visibleTexts(sam).contains("Spring hero photo"));
        settle(sam);
        grid.onQueryTextSubmit("no such asset");
        settle(sam);
        assertFalse(AppTestSupport.visibleTexts(sam).contains("Spring press kit"));
    }

    @Test
    public void filterPickedInTheFilterScreenLimitsTheGrid() {
        Activity sam = openSam(home());
        shadowOf(sam).clickMenuItem(R.id.menu_sam_filter);
        Activity filter = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filter).contains("Status"));
        AppTestSupport.clickListItem(filter, "Status");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filter).contains("DRAFT"));
        AppTestSupport.clickListItem(filter, "DRAFT");
        shadowOf(filter).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(filter).contains("Sort"));
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        shadowOf(sam).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), null);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Spring launch copy")
                && !AppTestSupport.visibleTexts(sam).contains("Store front at night"));
    }

    @Test
    public void deletedAssetIsGone() throws Exception {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "sam-2");
        clickAction(detail, "DELETE");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(record("sam-2").get("deleted").getAsBoolean());

        AtomicReference<SocialAssetSearchResponseDTO> found = new AtomicReference<>();
        SocialAssetSearchRequest request = new SocialAssetSearchRequest();
        request.setRows(50);
        new SAMService().search(request, found::set, error -> { });
        AppTestSupport.waitFor(() -> found.get() != null);
        for (SocialMediaAsset asset : found.get().getSocialMediaAssets()) {
            assertFalse("sam-2".equals(asset.getId()));
        }
    }

    @Test
    public void editedNameIsStoredAndShown() throws Exception {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "sam-1");
        clickAction(detail, "EDIT");
        Activity edit = AppTestSupport.next();
        assertTrue(edit instanceof EditInfoActivity);
        EditText name = edit.findViewById(R.id.name);

        name.setText("  ");
        name.setText("");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        assertEquals(edit.getString(R.string.blank_name_not_allowed), AppTestSupport.latestToast());
        assertEquals("Spring hero photo", record("sam-1").get("name").getAsString());

        name.setText("Spring hero, final");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        AppTestSupport.waitFor(edit::isFinishing);
        assertEquals("Spring hero, final", record("sam-1").get("name").getAsString());
        shadowOf(detail).receiveResult(new Intent(detail, EditInfoActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        AppTestSupport.idle();
        assertTrue(AppTestSupport.visibleTexts(detail).contains("Spring hero, final"));
    }

    /** Clicks the row (the nearest clickable view) that shows the text. */
    private static void clickRow(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row " + text + " on " + AppTestSupport.visibleTexts(activity));
        }
        view.performClick();
        AppTestSupport.idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void visibilityChosenOnItsScreenIsStored() throws Exception {
        Activity sam = openSam(home());
        Activity detail = openDetail(sam, "sam-1");
        clickRow(detail, "Visibility");
        Activity visibility = AppTestSupport.next();
        AppTestSupport.clickListItem(visibility, "Global");
        shadowOf(visibility).clickMenuItem(R.id.menu_done);
        assertTrue(visibility.isFinishing());
        shadowOf(detail).receiveResult(visibility.getIntent(), Activity.RESULT_OK, shadowOf(visibility).getResultIntent());
        AppTestSupport.waitFor(() -> record("sam-1").toString().contains("GLOBAL"));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail).contains("Global"));
    }

    @Test
    public void uploadedPhotoIsStoredAndListed() throws Exception {
        Activity sam = openSam(home());
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB), "png", photo);
        AtomicReference<AbstractUploadedContent> uploaded = new AtomicReference<>();
        AtomicReference<Object> failed = new AtomicReference<>();
        new SAMService().uploadImage(photo, uploaded::set, failed::set);
        AppTestSupport.waitFor(() -> uploaded.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        assertEquals(2.0, uploaded.get().getWidth(), 0);
        assertTrue(new File(java.net.URI.create(uploaded.get().getContentUrl())).isFile());

        SocialMediaAsset asset = new SocialMediaAsset();
        asset.setName("Fresh upload");
        asset.setAssetType(MediaAssetType.PHOTO);
        asset.setAssetStatus(MediaAssetStatus.APPROVED);
        asset.setUploadedContentId(uploaded.get().getId());
        DigitalAsset digital = new DigitalAsset();
        digital.setMediaUrl(uploaded.get().getContentUrl());
        asset.setDigitalAsset(digital);
        AtomicReference<Collection<SocialMediaAsset>> saved = new AtomicReference<>();
        new SAMService().save(asset, saved::set, error -> { });
        AppTestSupport.waitFor(() -> saved.get() != null);

        sam.finish();
        Activity again = openSam(sam);
        assertTrue(AppTestSupport.visibleTexts(again).contains("Fresh upload"));
    }

    @Test
    public void pickerOffersOnlyAvailableApprovedAssetsOfTheType() {
        Activity home = home();
        home.startActivity(IntentHelper.intentForSelectingAssetFromSAM((BaseActivity) home, MediaAssetType.PHOTO, 1, ChannelType.FACEBOOK));
        Activity picker = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(picker).contains("Store front at night"));
        List<String> shown = AppTestSupport.visibleTexts(picker);
        assertFalse("expired", shown.contains("Winter sale banner"));
        assertFalse("not a photo", shown.contains("Spring teaser video"));
        assertTrue(Arrays.asList(shown.toArray()).contains("Spring hero photo"));
    }
}
