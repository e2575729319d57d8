package com.brarerix.android.ui.common.media;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 7: a message's photos open in the image viewer; only mp4/3gp videos go to the in-app player. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    @Test
    public void tappingAMessagesPhotoShowsAllItsPhotosInTheViewer() {
        SinglePaneActivity column = MessageScreens.openMentionsColumn();
        ListView list = MessageScreens.listView(column);
        list.performItemClick(null, 2, 0); // "thanks for the quick reply", second in the column
        InboundMessageDetailActivity detail = AppTestSupport.next();
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.media_preview_view) != null
                && detail.findViewById(R.id.media_preview_view).isShown());
        detail.findViewById(R.id.media_preview_view).performClick();
        ImageViewerActivity viewer = AppTestSupport.next();
        Gallery gallery = viewer.findViewById(R.id.imageGallery);
        assertEquals(2, gallery.getAdapter().getCount());
    }

    @Test
    public void onlyMp4And3gpVideosOpenInTheApp() throws Exception {
        SinglePaneActivity column = MessageScreens.openMentionsColumn();
        Intent intent = IntentHelper.intentForViewingVideos(column, "https://media.example/clip.mp4");
        assertEquals(VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
        try {
            IntentHelper.intentForViewingVideos(column, "https://media.example/clip.mov");
            fail("a .mov video was accepted");
        } catch (UnsupportedAssetException expected) {
            assertTrue(expected.getMessage().contains("not supported"));
        }
    }
}
