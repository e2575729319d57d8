/*
 * Shows a media thumbnail in a SprDraweeView that fills the frame, with an optional ImageView
 * overlay stacked on top for a play button or a GIF badge. setVideoPreview loads the preview URL
 * and then adds a centered play overlay. setPhotoView decides whether the media is a GIF: a GIF
 * loads the source URL animated with a bottom-left badge, and any other photo loads the preview
 * URL and hides an earlier overlay. A scale type from setImageScaleType takes effect only on the
 * next load.
 */
package com.brarerix.truffle.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.brarerix.truffle.R;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;

public class MediaPreviewView extends FrameLayout {

    private SprDraweeView mImageView;
    /**
     * Null until setImageScaleType is called; while it is null, the image view's own scale type is
     * left alone.
     */
    private ScalingUtils.ScaleType mScaleType;
    private ImageView mMediaOverlayView;

    public MediaPreviewView(@NonNull Context context) {
        super(context);
        init();
    }

    public MediaPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mImageView = new SprDraweeView(getContext());
        mImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mImageView);
    }

    public void setImageScaleType(ScalingUtils.ScaleType scaleType) {
        this.mScaleType = scaleType;
    }

    public void setVideoPreview(@NonNull final String previewImageUrl) {
        setupImagePreview(previewImageUrl, false, R.drawable.video_placeholder);
        // The play overlay is added after the image setup, so it sits on top of it. It replaces
        // the overlay of an earlier call.
        setupOverlayView(Gravity.CENTER, R.drawable.play_button);
        mMediaOverlayView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public void setPhotoView(@Nullable String previewImageUrl, @Nullable String sourceUrl, @Nullable String mimeType) {
        // Mime type "image/gif" or a source URL ending in ".gif" picks the source URL; a ".jpg"
        // URL with mime "image/jpeg" picks the preview URL.
        boolean isGif = isImageGif(mimeType, sourceUrl);
        setupImagePreview(isGif ? sourceUrl : previewImageUrl, isGif, R.drawable.photo_placeholder);
    }

    @SuppressWarnings("ConstantConditions")
    private void setupImagePreview(@Nullable String imageUrl, boolean isGif, @DrawableRes int placeHolderImageResId) {
        // Null, empty or "null" URLs change nothing, so the previous image and overlay stay.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The URL is percent-decoded first, so "%20" becomes a space.
            imageUrl = Uri.decode(imageUrl);
            mImageView.setAnimatable(isGif);
            mImageView.setPlaceHolder(placeHolderImageResId);

            if (mScaleType != null) {
                mImageView.setScaleType(mScaleType);
            }
            mImageView.setImageURI(imageUrl);
            if (isGif) {
                setupOverlayView(Gravity.BOTTOM | Gravity.LEFT, R.drawable.ic_gif_black_24dp);
            } else if (mMediaOverlayView != null) {
                mMediaOverlayView.setVisibility(GONE);
            }
        }
    }

    /**
     * Every call removes the overlay view of the previous call, if any, and adds a new one, kept in
     * mMediaOverlayView.
     */
    private void setupOverlayView(int gravityBottomLeft, @DrawableRes int imageResourceId) {
        removeView(mMediaOverlayView);
        mMediaOverlayView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravityBottomLeft;
        mMediaOverlayView.setLayoutParams(layoutParams);
        mMediaOverlayView.setImageResource(imageResourceId);
        mMediaOverlayView.setScaleType(ImageView.ScaleType.CENTER);
        // Padding is in pixels, 12 on the left and right.
        mMediaOverlayView.setPadding(12, 0, 12, 0);
        // Dark background kept for the GIF badge; setVideoPreview replaces it with transparent for
        // the play button.
        mMediaOverlayView.setBackgroundColor(getResources().getColor(R.color.black_90));
        addView(mMediaOverlayView);
    }

    private boolean isImageGif(String mimeType, String imageUrl) {
        // The extension check uses contains rather than equals, so any extension containing "gif"
        // counts, and either test alone is enough.
        return MimeTypeMap.getFileExtensionFromUrl(imageUrl).contains("gif") || "image/gif".equals(mimeType);
    }

    public void reset() {
        // A typed null local picks the Uri overload of setImageURI over the int one; the overlay
        // view is left as it is.
        Uri uri = null;
        mImageView.setImageURI(uri);
    }

    public void setAspectRatio(float aspectRatio) {
        mImageView.setAspectRatio(aspectRatio);
    }

    public void setImageURI(@DrawableRes int no_preview) {
        mImageView.setImageURI(no_preview);
        mImageView.clearColorFilter();
    }

    public void clearColorFilter() {
        mImageView.clearColorFilter();
    }
}
