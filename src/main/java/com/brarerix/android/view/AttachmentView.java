/*
 * Preview widget that shows the first media item of an Attachment, either as a link card (image,
 * title and description) or as a single media image. setAttachment stores the attachment and
 * rebuilds the view. Each rebuild first hides both the link container and the media image, so only
 * the branch for the current media type shows anything. The image URL prefers the media's preview
 * image and falls back to its source, and it gets an "http:" prefix when it has no scheme.
 */
package com.brarerix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class AttachmentView extends LinearLayout {

    private View mLinkContainer;
    private SprDraweeView mLinkImage;
    private TextView mLinkTitle, mLinkDescription;
    private SprDraweeView mMediaImage;
    private Attachment mAttachment;

    public AttachmentView(Context context) {
        super(context);
        init();
    }

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This is called from every constructor. The findViewById lookups only work after
     * preview_attachment has been inflated into this layout.
     */
    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.preview_attachment, this);
        mLinkContainer = findViewById(R.id.link);
        mLinkImage = (SprDraweeView) findViewById(R.id.image);
        mLinkTitle = (TextView) findViewById(R.id.title);
        mLinkDescription = (TextView) findViewById(R.id.description);
        mMediaImage = (SprDraweeView) findViewById(R.id.media_image);
    }

    /**
     * A null attachment, an empty media list or a null media type leaves both the link card and
     * the media image hidden after clearView.
     */
    private void updateView() {
        clearView();
        if (mAttachment != null) {
            List<Media> mediaList = mAttachment.getMediaList();
            if (!CollectionUtils.isEmpty(mediaList)) {
                // Only the first media item is previewed, and any further items are ignored.
                Media media = mediaList.get(0);
                Media.Type mediaType = media.getType();

                String mediaUrl = media.getPreviewImageUrl();
                // The raw source stands in when there is no preview image, for example a photo
                // that has only its source URL set.
                if (TextUtils.isEmpty(mediaUrl)) {
                    mediaUrl = media.getSource();
                }
                mediaUrl = getUrlWithProtocol(mediaUrl);
                if (mediaType != null) {
                    switch (mediaType) {
                        case LINK:
                            // The link card is shown explicitly. The image, title and description
                            // are passed GONE as their fallback visibility in the ViewUtils calls,
                            // so each part can hide on its own.
                            mLinkContainer.setVisibility(VISIBLE);
                            ViewUtils.setImageUri(mLinkImage, mediaUrl, ViewUtils.ViewVisibility.GONE);
                            ViewUtils.setText(mLinkTitle, media.getTitle(), GONE);
                            ViewUtils.setText(mLinkDescription, media.getDescription(), GONE);
                            break;
                        case PHOTO:
                            // PHOTO and PDF do not set mMediaImage visible here, unlike VIDEO. Its
                            // visibility is left to ViewUtils.setImageUri, which is given GONE as
                            // its fallback.
                            ViewUtils.setImageUri(mMediaImage, mediaUrl, ViewUtils.ViewVisibility.GONE);
                            break;
                        case VIDEO:
                            mMediaImage.setVisibility(VISIBLE);
                            // A video always shows the image view and uses the no_preview_video
                            // drawable as a placeholder while the URL loads or when it is missing.
                            ViewUtils.setImageUriWithPlaceholder(mMediaImage, mediaUrl, R.drawable.no_preview_video);
                            break;
                        case PDF:
                            ViewUtils.setImageUri(mMediaImage, mediaUrl, ViewUtils.ViewVisibility.GONE);
                            break;
                        default:
                            mMediaImage.setVisibility(VISIBLE);
                            ViewUtils.setImageUri(mLinkImage, mediaUrl, ViewUtils.ViewVisibility.GONE);
                            break;
                    }
                }
            }
        }
    }

    public void setAttachment(Attachment mAttachment) {
        this.mAttachment = mAttachment;
        updateView();
    }

    /**
     * Both views start hidden on every update, so a previous attachment's image cannot stay on
     * screen when the media type changes.
     */
    private void clearView() {
        mLinkContainer.setVisibility(GONE);
        mMediaImage.setVisibility(GONE);
    }

    private String getUrlWithProtocol(String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                url = "http:" + url;
            }
        }
        return url;
    }
}
