/*
 * Builds the Flickr photo or video editor view. It inflates the layout, sets the header from the
 * post type, installs a ContextualAttachmentHandler over the media container, registers the title
 * and caption fields with their length limits, and prepares the media frame. setupEditor and
 * setupFrame use the views that getContentView assigns, so they need getContentView to have run
 * first. setupFrame can be called again, as FlickrEditorFragment does on preview changes. Each
 * call shows or hides the upload prompt and rebinds the frame click to a photo or video upload
 * action.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionEditor;
import com.brarerix.android.ui.publish.quickpublish.preview.ContextualAttachmentHandler;
import com.brarerix.android.view.CounterEditText;

public class FlickrPostOptionEditor extends AbstractPostOptionEditor {

    private FlickrMetadata mFlickrMetadata;

    private FrameLayout mFrame;
    private FrameLayout mMediaContainerFrame;
    private TextView mTextView;
    private CounterEditText mTitle;
    private CounterEditText mCaption;

    public FlickrPostOptionEditor(FlickrEditorFragment editorFragment, ViewGroup containerView, FlickrMetadata flickrMetadata) {
        super(editorFragment, containerView);

        mFlickrMetadata =  flickrMetadata;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.publish_flickr_photo_editor, null);
        mFrame = (FrameLayout) rootView.findViewById(R.id.media_frame);
        mMediaContainerFrame = (FrameLayout) rootView.findViewById(R.id.media_container);
        mTextView = (TextView) rootView.findViewById(R.id.text_view);

        ViewGroup titleSubtitleContainer = (ViewGroup) rootView.findViewById(R.id.title_description);
        mTitle = (CounterEditText) titleSubtitleContainer.findViewById(R.id.title);
        mCaption = (CounterEditText) titleSubtitleContainer.findViewById(R.id.description);

        return rootView;
    }

    @Override
    public void setupEditor() {
        // The post type must be non-null. The switches in this class would throw on null.
        FlickrMetadata.FlickrPostType postType = mFlickrMetadata.getPostType();

        updateHeaderImage(postType.getImageRes());
        updateHeaderText(postType.getTitle());

        // Prepare attachment handler
        mEditorFragment.setAttachmentHandler(new ContextualAttachmentHandler(mEditorFragment, getEditorChannelType(), getActivity(),
            mMediaContainerFrame, getAttachmentTypeInEditor()));

        // Register as text field - both title and caption
        registerAsTitleField(mTitle);
        // The title is limited to 255 characters and the caption to 10000.
        mTitle.setMaxCharacterCount(255);

        registerAsMessageField(mCaption);
        mCaption.setMaxCharacterCount(10000);

        setupFrame();
    }

    public void setupFrame() {
        // Evaluated once per call and captured by the listener below, so clicks act on the media
        // state as of the last setupFrame call.
        final boolean hasValidMedia = PublishingHelper.hasValidMedia(mFlickrMetadata, getAttachmentTypeInEditor());

        // The upload prompt is visible only while there is no valid media.
        int visibility = hasValidMedia ? View.GONE : View.VISIBLE;
        mTextView.setVisibility(visibility);
        mTextView.setHint(getHint());

        // Each call replaces the previous listener. With valid media, a click does nothing.
        mFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!hasValidMedia) {
                    onUploadButtonClicked();
                }
            }
        });
    }

    private void onUploadButtonClicked() {

        FlickrMetadata.FlickrPostType postType = mFlickrMetadata.getPostType();

        // Post types other than PHOTO and VIDEO start no upload.
        switch (postType) {

            case PHOTO:
                mEditorFragment.onPublishActionClicked(PublishingActionType.Photo);
                break;

            case VIDEO:
                mEditorFragment.onPublishActionClicked(PublishingActionType.Video);
                break;

        }
    }

    private Attachment.Type getAttachmentTypeInEditor() {
        Attachment.Type type;

        FlickrMetadata.FlickrPostType flickrPostType = mFlickrMetadata.getPostType();
        // Every post type other than PHOTO maps to a VIDEO attachment.
        switch (flickrPostType) {

            case PHOTO:
                type = Attachment.Type.PHOTO;
                break;

            default:
                type = Attachment.Type.VIDEO;
                break;

        }

        return type;
    }

    private int getHint() {
        int hint;

        FlickrMetadata.FlickrPostType postType = mFlickrMetadata.getPostType();
        // Every post type other than VIDEO gets the photo upload hint.
        switch (postType) {

            case VIDEO:
                hint = R.string.upload_video;
                break;

            default:
                hint = R.string.upload_photo;
                break;

        }

        return hint;
    }

}
