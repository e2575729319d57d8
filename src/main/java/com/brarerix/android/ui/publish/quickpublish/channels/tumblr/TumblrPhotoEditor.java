/*
 * Edits a Tumblr photo post: it inflates a media frame, a prompt text and a caption field, and
 * registers the caption as the message field. On setup it installs a photo attachment handler
 * bound to the media container frame. setupFrame shows the prompt only while the metadata has no
 * valid photo, and a tap on the frame starts the photo publishing action only while no photo
 * exists.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.preview.ContextualAttachmentHandler;
import com.brarerix.android.view.CounterEditText;

public class TumblrPhotoEditor extends AbstractTumblrPostOptionEditor {

    private CounterEditText mCaption;
    private TextView mTextView;
    private View mRootView;
    private FrameLayout mFrame, mMediaContainerFrame;

    public TumblrPhotoEditor(TumblrEditorFragment editorFragment, ViewGroup containerView, TumblrMetaData tumblrEntry) {
        super(editorFragment, containerView, tumblrEntry);
    }

    @Override
    protected View getPostOptionContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.publish_tumblr_photo_editor, null);

        mMediaContainerFrame = (FrameLayout) mRootView.findViewById(R.id.media_container);
        mFrame = (FrameLayout) mRootView.findViewById(R.id.media_frame);
        mTextView = (TextView) mRootView.findViewById(R.id.text_view);
        mCaption = (CounterEditText) mRootView.findViewById(R.id.caption);
        registerAsMessageField(mCaption);

        return mRootView;
    }

    @Override
    public void setupEditor() {
        super.setupEditor();
        // mMediaContainerFrame must already be assigned by getPostOptionContentView when this
        // runs.
        mEditorFragment.setAttachmentHandler(new ContextualAttachmentHandler(mEditorFragment, getEditorChannelType(), getActivity(), mMediaContainerFrame, Attachment.Type.PHOTO));
        setupFrame();
    }

    public void setupFrame() {
        // Visibility is fixed at each call; a photo added later hides the prompt only after
        // setupFrame is called again.
        int vis = hasPhoto() ? View.GONE : View.VISIBLE;
        mTextView.setVisibility(vis);
        mFrame.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            // hasPhoto is checked again on each tap, so once a valid photo exists the frame
            // ignores taps even if the prompt is still shown.
            if (!hasPhoto()) {
                mEditorFragment.onPublishActionClicked(PublishingActionType.Photo);
            }
        }});
    }

    @Override
    protected EditText getEditextWithFormattingBar() {

        return mCaption;
    }


    private boolean hasPhoto() {
        // The result depends entirely on PublishingHelper's test for valid PHOTO media in this
        // metadata.
        boolean hasPhoto = PublishingHelper.hasValidMedia(getTumblrMetaData(), Attachment.Type.PHOTO);
        return hasPhoto;
    }

}
