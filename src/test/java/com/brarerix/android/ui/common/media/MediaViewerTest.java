package com.brarerix.android.ui.common.media;

import android.app.Activity;
import android.view.View;
import android.widget.Gallery;
import android.widget.VideoView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.dashboard.Screens;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.view.MediaPreviewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A message's photos open in the image viewer; only mp4/3gp videos go to the in-app player, which keeps a paused video's place when the device turns. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    @Test
    public void tappingAMessagesPhotoShowsAllItsPhotosInTheViewer() {
        SinglePaneActivity column = MessageScreens.openMentionsColumn();
        MessageScreens.clickRow(column, "thanks for the quick reply");
        InboundMessageDetailActivity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.media_preview_view) != null
                && detail.findViewById(R.id.media_preview_view).isShown());
        detail.findViewById(R.id.media_preview_view).performClick();
        ImageViewerActivity viewer = AppTestSupport.next();
        Gallery gallery = viewer.findViewById(R.id.imageGallery);
        assertEquals(2, gallery.getAdapter().getCount());
    }

    /** Opens the SAM asset "Spring teaser video" and taps its preview (the mp4); returns the asset's screen. */
    private static Activity tapTeaserVideo() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity sam = AppTestSupport.openDrawerEntry(home, "SAM");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Spring teaser video"));
        Screens.tapText(sam, "Spring teaser video");
        Activity asset = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.findView(asset.getWindow().getDecorView(), MediaPreviewView.class, View::isShown) != null);
        AppTestSupport.findView(asset.getWindow().getDecorView(), MediaPreviewView.class, View::isShown).performClick();
        return asset;
    }

    @Test
    public void onlyMp4And3gpVideosOpenInTheApp() throws Exception {
        Activity asset = tapTeaserVideo();
        assertTrue(AppTestSupport.next() instanceof VideoViewerActivity);
        try { // no screen offers a .mov (the stand-in holds none), so the app's rule is asked directly
            IntentHelper.intentForViewingVideos((com.brarerix.truffle.core.activity.BaseActivity) asset, "https://media.example/clip.mov");
            fail("a .mov video was accepted");
        } catch (UnsupportedAssetException expected) {
            assertTrue(expected.getMessage().contains("not supported"));
        }
    }

    @Test
    public void aPausedVideoKeepsItsPlaceWhenTheDeviceTurns() {
        tapTeaserVideo();
        VideoViewerActivity viewer = AppTestSupport.next();
        VideoView video = viewer.findViewById(R.id.surface_view);
        video.pause(); // what the player's controls do: pause, then the bar dragged to 0:30
        video.seekTo(30000);
        VideoView turned = AppTestSupport.turn(viewer).findViewById(R.id.surface_view);
        assertEquals(30000, turned.getCurrentPosition());
    }
}
