/*
 * Uploads the picked photo or video and turns the server response into a Media for the host. The
 * receive hooks show a progress dialog and start a request on MediaWorkFragment under an upload
 * tag. The fragment then calls onStartRequest, which uploads the path stored in the fragment, and
 * afterwards calls onRequestFinished or onRequestFailed with the same key. On success the
 * fragment's data is read as uploaded content, a Media is built, with extra metadata for video
 * read from the local file, and passed to onMediaAdded.
 */
package com.brarerix.android.ui.publish.actions;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.AbstractUploadedContent;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.io.File;
import java.util.Map;

public class MediaActionHandler extends AbstractMediaActionHandler implements WebServiceDataListener<Map<String,String>> {

    public MediaActionHandler(FragmentActivity fragmentActivity, Callbacks mediaHandlerCallbacks) {
        super(fragmentActivity, mediaHandlerCallbacks);
    }

    @Override
    protected void setupRetainedFragment(FragmentActivity activity) {
        super.setupRetainedFragment(activity);
        // Registers this handler as the request listener; when a fragment is reused after a
        // configuration change, it is pointed at the new handler.
        mWorkerFragment.setRequestCallback(this);
    }


    @Override
    protected void onImageReceived(final String imageUrl) {
        showProgressDialogFragment(R.string.uploading_image);
        mWorkerFragment.startRequest(UPLOAD_PHOTO_REQUEST_TAG);

    }

    @Override
    protected void onVideoReceived(String videoUri) {
        showProgressDialogFragment(R.string.uploading_video);
        mWorkerFragment.startRequest(UPLOAD_VIDEO_REQUEST_TAG);
    }



    /**
     * Assets chosen from the picker are already uploaded, so they are only converted to Media and
     * delivered 500 ms later on the calling thread's looper.
     */
    public void onSAMAssetAdded(SocialMediaAsset socialMediaAsset) {
        final Media media = socialMediaAsset.toMedia();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaHandlerCallback.onMediaAdded(media);
            }
        }, 500L);
    }

    @Override
    public void onStartRequest(NetworkListener listener, int requestId, String requestKey) {
        // The key chooses photo or video; any other key starts no upload.
        if(requestKey.equals(UPLOAD_PHOTO_REQUEST_TAG)) {
            String imageUrl = getWorkerFragment().getImageUrl();
            File imageFile = new File(imageUrl);
            new SAMService().uploadImage(imageFile, listener, listener);

        } else if(requestKey.equals(UPLOAD_VIDEO_REQUEST_TAG)) {
            String localVideoUrl = getWorkerFragment().getVideoUrl();
            new SAMService().uploadVideo(localVideoUrl, listener, listener);
        }

    }

    @Override
    public void onRequestFinished(int requestId, String requestKey) {
        hideProgressDialogFragment();

        // On success the worker's data has to be an AbstractUploadedContent, because the cast
        // fails otherwise.
        AbstractUploadedContent uploadedContent = (AbstractUploadedContent) getWorkerFragment().getData();

        Media media = new Media();
        // The preview is set only when the preview URL is neither null nor empty.
        if (uploadedContent.getPreviewUrl() != null && !uploadedContent.getPreviewUrl().equals("")) {
            media.setPreviewImageUrl(uploadedContent.getPreviewUrl());
        }
        media.setSource(uploadedContent.getContentUrl());
        media.setTitle(uploadedContent.getContentName());


        if (requestKey.equals(UPLOAD_PHOTO_REQUEST_TAG)) {
            Media.Type mediaType = Media.Type.PHOTO;
            media.setType(mediaType);

            LOGGER.LOGD("imageUrl - %s",uploadedContent.getContentUrl());

        } else if (requestKey.equals(UPLOAD_VIDEO_REQUEST_TAG)) {
            Media.Type mediaType = Media.Type.VIDEO;
            media.setType(mediaType);

            // Video metadata is read from the local file of the uploaded video.
            String localVideoUrl = getWorkerFragment().getVideoUrl();
            MediaMetadataRetriever media_retriever = new MediaMetadataRetriever();
            media_retriever.setDataSource(localVideoUrl);
            double videoHeight = Double.parseDouble(media_retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            double videoWidth = Double.parseDouble(media_retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            // For example, 1920 wide and 1080 high gives an aspect ratio of about 1.778.
            double aspectRatio = videoWidth / videoHeight;
            int microSecondsToMiliSecondMultiplier = 1000;
            double duration = Double.valueOf(media_retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String mimeType = media_retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // Size is the local file's length in bytes; File.length() gives 0 for a missing file.
            long size = new File(localVideoUrl).length();
            media.addMediaPropertyInternal("aspectRatio", aspectRatio);
            // The extracted duration is stored multiplied by 1000, so 2500 becomes 2500000.
            media.addMediaPropertyInternal("duration", duration * microSecondsToMiliSecondMultiplier);
            media.addMediaPropertyInternal("mimeType", mimeType);
            media.addMediaPropertyInternal("size", size);
            LOGGER.LOGD("videoUrl - %s",uploadedContent.getContentUrl());
        }
        mMediaHandlerCallback.onMediaAdded(media);

    }

    @Override
    public void onRequestFailed(NetworkError errorDetails, int requestId, String requestKey) {
        hideProgressDialogFragment();
        mMediaHandlerCallback.dismissProgressDialogFragment();
        // The network error is turned into a message and shown as a toast, and no Media is
        // delivered.
        String message  = VolleyUtils.getMessage(errorDetails);

        ViewUtils.showErrorInToast(message, getActivity());
    }

    @Override
    protected RetainedFragment createWorkerFragment() {
        // getWorkerFragment and setPublishingData cast to MediaWorkFragment, so this factory has
        // to return that type.
        return new MediaWorkFragment();
    }

    @Override
    protected MediaWorkFragment getWorkerFragment() {
        return (MediaWorkFragment) mWorkerFragment;
    }

    public void setPublishingData(PublishingData publishingData) {
        getWorkerFragment().setPublishingData(publishingData);
    }

    /**
     * Worker for this handler; it keeps PublishingData alongside the inherited paths and upload
     * result.
     */
    public static class MediaWorkFragment extends RetainedFragment<Map<String,String>> {



        private PublishingData mPublishingData;

        public PublishingData getPublishingData() {
            return mPublishingData;
        }

        public void setPublishingData(PublishingData publishingData) {
            mPublishingData = publishingData;
        }


    }

}
