/*
 * Shows the photo or video preview for a social media asset list item. createAssetSpecificView
 * builds a MediaPreviewView that is 200dp on each side. bindAssetSpecificView wraps the recycled
 * view in a new ViewHolder, resets it and shows only the first Media of the attachment. A photo
 * gets an aspect ratio from its media properties and a MIME type from the asset's digital asset. A
 * video gets only its preview image. The mViewHolder field is replaced on every create and on
 * every bind that gets past its early returns.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

import java.util.List;
import java.util.Map;

public class ListSAMPhotoVideoItem extends AbstractListSAMItem {
    /**
     * Keys looked up in Media.getMediaProperties(); the values stored under them are cast to Float
     * when read.
     */
    public static final String IMAGE_HEIGHT = "ImageHeight";
    public static final String IMAGE_WIDTH = "ImageWidth";
    private ViewHolder mViewHolder;
    private Attachment mAttachment;

    public ListSAMPhotoVideoItem(SocialMediaAsset socialMediaAsset, Attachment attachment) {
        super(socialMediaAsset);
        mAttachment = attachment;
    }

    @Override
    public View createAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        // Width is set equal to height, so the preview starts square; setImage may later change
        // its shape through setAspectRatio.
        int height = ViewUtils.dpToPx(context, 200);
        int width =  height;

        MediaPreviewView mediaPreviewView = new MediaPreviewView(context);
        mediaPreviewView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mViewHolder = new ViewHolder(mediaPreviewView);
        return mediaPreviewView;
    }

    @Override
    public void bindAssetSpecificView(View convertView, ViewGroup parent, Context context) {
        // Nothing is bound without an attachment or a view. An attachment with an empty media list
        // also returns before the reset, so the view is left as it was.
        if (mAttachment == null || convertView == null) {
            return;
        }

        List<Media> mediaList = mAttachment.getMediaList();
        if (CollectionUtils.isEmpty(mediaList)) {
            return;
        }

        // The holder is rebuilt from convertView because mViewHolder may point at another recycled
        // view; the cast inside needs convertView to be a MediaPreviewView.
        mViewHolder = new ViewHolder(convertView);
        // The reset runs before setImage so a recycled view does not keep the previous item's
        // photo or video.
        mViewHolder.resetViews();

        // Only the first media entry is shown; any further entries are ignored.
        Media media = mediaList.get(0);
        setImage(media);
    }

    private void setImage(Media media) {
        Media.Type type = media.getType();
        String previewImageUrl = media.getPreviewImageUrl();
        String sourceUrl = media.getSource();

        switch (type) {
            case PHOTO:
                // A result of -1 means the dimensions were not available, and the view keeps its
                // current ratio.
                float aspectRatio = getAspectRatio(media);
                if (aspectRatio > 0) {
                    mViewHolder.mediaPreviewView.setAspectRatio(aspectRatio);
                }

                // The MIME type stays null when the asset or its digital asset is missing, and it
                // is passed on as null.
                String mimeType = null;
                if (mSocialMediaAsset != null) {
                    DigitalAsset digitalAsset = mSocialMediaAsset.getDigitalAsset();
                    if (digitalAsset != null) {
                        mimeType = digitalAsset.getMediaMimeType();
                    }
                }
                mViewHolder.mediaPreviewView.setPhotoView(previewImageUrl, sourceUrl, mimeType);
                break;

            case VIDEO:
                mViewHolder.mediaPreviewView.setVideoPreview(previewImageUrl);
                break;

            // Any other media type leaves the view in its reset state.
            default:
                break;
        }
    }

    /**
     * Returns height divided by width, so 400 high by 800 wide gives 0.5. Returns -1 when the
     * property map or either dimension is absent. A width of 0 gives Infinity, which passes the >
     * 0 check; 0 by 0 gives NaN, which does not. Values must be stored as Float or the cast
     * throws.
     */
    private float getAspectRatio(Media media) {
        float aspectRatio = -1;
        Float imageHeight = null;
        Float imageWidth = null;

        Map<String, Object> mediaProperties = media.getMediaProperties();
        if (mediaProperties != null) {
            if (mediaProperties.containsKey(IMAGE_HEIGHT)) {
                imageHeight = (Float) mediaProperties.get(IMAGE_HEIGHT);
            }
            if (mediaProperties.containsKey(IMAGE_HEIGHT)) {
                imageWidth = (Float) mediaProperties.get(IMAGE_WIDTH);
            }

            if (imageWidth != null && imageHeight != null) {
                aspectRatio = imageHeight / imageWidth;
            }
        }
        return aspectRatio;
    }

    /**
     * Holds the single MediaPreviewView; the constructor casts the whole container view to that
     * type.
     */
    public static class ViewHolder {
        MediaPreviewView mediaPreviewView;

        public ViewHolder(View containerView) {
            mediaPreviewView = (MediaPreviewView) containerView;
        }

        public void resetViews() {
            mediaPreviewView.reset();
        }
    }
}
