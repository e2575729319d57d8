/*
 * Adapts the shared media action handler to this upload flow: each image or video path it receives
 * is wrapped in a Media of type PHOTO or VIDEO and passed to the callbacks' onMediaAdded.
 */
package com.brarerix.android.ui.sam.upload;

import android.support.v4.app.FragmentActivity;

import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.actions.AbstractMediaActionHandler;

public class MediaActionHandler extends AbstractMediaActionHandler {

    public MediaActionHandler(FragmentActivity activity, AbstractMediaActionHandler.Callbacks mediaHandlerCallbacks) {
        super(activity, mediaHandlerCallbacks);
    }

    @Override
    protected void onImageReceived(String imagePath) {
        // The path is passed through unchanged as the media source.
        Media media = new Media(imagePath, Media.Type.PHOTO);
        mMediaHandlerCallback.onMediaAdded(media);
    }

    @Override
    protected void onVideoReceived(String videoPath) {
        Media media = new Media(videoPath, Media.Type.VIDEO);
        mMediaHandlerCallback.onMediaAdded(media);
    }
}
