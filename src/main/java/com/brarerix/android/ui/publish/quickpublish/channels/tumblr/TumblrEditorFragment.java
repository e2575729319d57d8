/*
 * Tumblr channel editor. It offers a grid with one element per TumblrPostType, turns a selection
 * into the enum name, and builds the matching option editor on the shared TumblrMetaData. Link
 * insertions, focus changes and added media are forwarded to the current option editor. The photo
 * editor's frame is refreshed whenever the attachment preview is rendered or removed.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.widget.EditText;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionsEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.preview.AttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.view.CenteredGridView;
import com.brarerix.android.ui.publish.quickpublish.view.InsertLinkDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class TumblrEditorFragment extends AbstractPostOptionsEditorFragment implements InsertLinkDialogFragment.Callbacks {

    /**
     * Null until the first post-type selection, then replaced on every selection.
     */
    private AbstractTumblrPostOptionEditor mPostOptionEditor;

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.TUMBLR;
    }

    @Override
    protected List<CenteredGridView.Element> getElements() {
        List<CenteredGridView.Element> elements = new ArrayList<CenteredGridView.Element>();
        for (TumblrMetaData.TumblrPostType postType : TumblrMetaData.TumblrPostType.values()) {
            // Each element carries its enum constant as the object, which is how
            // getChannelPostType gets it back.
            elements.add(new CenteredGridView.Element(postType.getTitle(), postType.getImgResource(), postType));
        }
        return elements;
    }

    @Override
    protected String getChannelPostType(CenteredGridView.Element element) {
        TumblrMetaData.TumblrPostType tumblrPostType = (TumblrMetaData.TumblrPostType) element.getObject();
        // The name round-trips through valueOf in onPostTypeSelected, for example PHOTO to "PHOTO"
        // and back to TumblrPostType.PHOTO.
        return tumblrPostType == null ? null : tumblrPostType.name();
    }

    @Override
    protected void onPostTypeSelected(String postType) {
        TumblrMetaData tumblrMetaData = getTumblrMetaData();
        // valueOf throws IllegalArgumentException for a name that isn't a constant and
        // NullPointerException for null.
        TumblrMetaData.TumblrPostType tumblrPostType = TumblrMetaData.TumblrPostType.valueOf(postType);

        // LINK and PHOTO get their own editors, while CHAT, QUOTE and TEXT share
        // TumblrSimpleEditor.
        switch (tumblrPostType) {

        case LINK:
            mPostOptionEditor = new TumblrLinkEditor(this, mContainerView, tumblrMetaData);
            break;
        case PHOTO:
            mPostOptionEditor = new TumblrPhotoEditor(this, mContainerView, tumblrMetaData);
            break;
        case CHAT:
        case QUOTE:
        case TEXT:
            mPostOptionEditor = new TumblrSimpleEditor(this, mContainerView, tumblrMetaData);
            break;
        default:
            break;
        }

        // setupEditor sets the header image and title for the chosen post type.
        mPostOptionEditor.setupEditor();
    }

    @Override
    public void beforeRenderingAttachmentPreview() {
        super.beforeRenderingAttachmentPreview();

        // The frame is refreshed after the base class has prepared the preview.
        updatePhotoEditorFrame();
    }

    @Override
    public void onAttachmentPreviewRemoved() {
        super.onAttachmentPreviewRemoved();

        updatePhotoEditorFrame();
    }

    private void updatePhotoEditorFrame() {
        // Only the photo editor has a frame to resize; instanceof is also false when the editor is
        // null.
        if (mPostOptionEditor != null && mPostOptionEditor instanceof TumblrPhotoEditor) {
            ((TumblrPhotoEditor) mPostOptionEditor).setupFrame();
        }
    }

    @Override
    protected AttachmentHandler createAttachmentHandler() {
        return null;
    }

    private TumblrMetaData getTumblrMetaData() {
        return (TumblrMetaData) getChannelMetadata();
    }

    @Override
    public void onLinkInserted(String url, String textToDisplay) {
        // A post type must already have been selected, since the editor is used without a null
        // check.
        mPostOptionEditor.onLinkInserted(url, textToDisplay);
    }

    @Override
    protected void onEditorEditTextFocusChanged(EditText editText, boolean hasFocus) {
        // The base handling runs first, then the current editor can toggle its formatting bar.
        super.onEditorEditTextFocusChanged(editText, hasFocus);

        if (mPostOptionEditor != null) {
            mPostOptionEditor.onEditorEditTextFocusChanged(editText, hasFocus);
        }
    }

    @Override
    public void onMediaAttachmentAdded(Media media) {
        // The base handling runs first; the option editor's default implementation does nothing
        // with the media.
        super.onMediaAttachmentAdded(media);

        if (mPostOptionEditor != null) {
            mPostOptionEditor.onMediaAttachmentAdded(media);
        }

    }
}
