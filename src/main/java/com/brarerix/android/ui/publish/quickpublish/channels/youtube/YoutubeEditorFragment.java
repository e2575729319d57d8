/*
 * Builds the YouTube video editor: a title field, a description field capped at 5000 characters,
 * and a media frame that holds the video preview. The base editor calls getChannelEditorView,
 * which inflates the layout and sets mRootView and mFrame. configureChannelEditorView then looks
 * up the fields and registers them. initializeEditorViewWithData fills them from the channel
 * metadata. setupFrame shows the "upload video" hint and lets a tap on the frame request a video
 * only while no valid video is attached. It runs again whenever the preview is about to render or
 * is removed, so the frame follows the attachment state.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.youtube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.ui.publish.quickpublish.preview.AttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.preview.ContextualAttachmentHandler;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.activity.BaseActivity;

public class YoutubeEditorFragment extends AbstractBaseEditorFragment {

    private View mRootView;
    private FrameLayout mFrame;
    private CounterEditText mTitle;
    private CounterEditText mDescription;
    private TextView mTextView;

    @Override
    protected View getChannelEditorView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mRootView must be set here before configureChannelEditorView looks up the fields from
        // it, and mFrame before createAttachmentHandler uses it as the preview container.
        mRootView = inflater.inflate(R.layout.publish_youtube_video_editor, null);
        mFrame = (FrameLayout) mRootView.findViewById(R.id.media_frame);
        return mRootView;
    }

    @Override
    protected void configureChannelEditorView() {
        mTitle = (CounterEditText) mRootView.findViewById(R.id.title);
        registerAsTitleField(mTitle);
        mDescription = (CounterEditText) mRootView.findViewById(R.id.description);
        registerAsMessageField(mDescription);
        mDescription.setMaxCharacterCount(5000);
        mTextView = (TextView) mRootView.findViewById(R.id.text_view);
        mTextView.setHint(R.string.upload_video);
        setupFrame();
    }

    @Override
    protected void initializeEditorViewWithData() {
        YoutubeMetadata youtubeMetadata = getYoutubeMetadata();
        if (youtubeMetadata != null) {
            // forceSetText fills the fields from metadata; this needs configureChannelEditorView
            // to have run first, or mTitle and mDescription are null.
            mTitle.forceSetText(youtubeMetadata.getTitle());
            mDescription.forceSetText(youtubeMetadata.getMessage());
        }
    }

    @Override
    public void beforeRenderingAttachmentPreview() {
        super.beforeRenderingAttachmentPreview();
        setupFrame();
    }

    @Override
    public void onAttachmentPreviewRemoved() {
        super.onAttachmentPreviewRemoved();
        setupFrame();
    }

    @Override
    protected AttachmentHandler createAttachmentHandler() {
        // The handler renders only VIDEO attachments into mFrame, so the preview and the hint
        // share the same frame.
        return new ContextualAttachmentHandler(this, getEditorChannelType(), (BaseActivity) getActivity(), mFrame, Attachment.Type.VIDEO);
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.YOUTUBE;
    }

    // Utility Methods
    private void setupFrame() {
        // The hint is hidden once a valid video is attached and shown again after it is removed.
        int visibility = hasVideo() ? View.GONE : View.VISIBLE;
        mTextView.setVisibility(visibility);
        // A new listener replaces the previous one on each call. hasVideo is checked again at
        // click time, so a tap while a video is attached does nothing.
        mFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasVideo()) {
                    Object callback = getCallback(Callbacks.class);
                    if (callback != null) {
                        ((Callbacks) callback).onPublishActionClicked(PublishingActionType.Video);
                    }
                }
            }
        });
    }

    private boolean hasVideo() {
        // The validity check is delegated to PublishingHelper for the video type of the channel
        // metadata.
        return PublishingHelper.hasValidMedia(getYoutubeMetadata(), Attachment.Type.VIDEO);
    }

    private YoutubeMetadata getYoutubeMetadata() {
        return (YoutubeMetadata) getChannelMetadata();
    }
}
