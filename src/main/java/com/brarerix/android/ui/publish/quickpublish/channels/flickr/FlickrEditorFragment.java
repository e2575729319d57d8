/*
 * Flickr channel editor. It offers one grid element per FlickrPostType and maps a chosen element
 * back to its enum name. When a post type is selected, it builds a FlickrPostOptionEditor over the
 * container view using the channel metadata as FlickrMetadata. Rendering or removing an attachment
 * preview re-runs the editor's setupFrame, so the upload prompt tracks whether media is present.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.flickr;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionsEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.preview.AttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.view.CenteredGridView;

import java.util.ArrayList;
import java.util.List;

public class FlickrEditorFragment extends AbstractPostOptionsEditorFragment {

    private FlickrPostOptionEditor mFlickrPostOptionEditor;

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.FLICKR;
    }

    @Override
    public List<CenteredGridView.Element> getElements() {
        List<CenteredGridView.Element> elements = new ArrayList<>();

        for (FlickrMetadata.FlickrPostType postType : FlickrMetadata.FlickrPostType.values()) {
            // Each element carries the enum constant as its object, so getChannelPostType can cast
            // it back.
            elements.add(new CenteredGridView.Element(postType.getTitle(), postType.getImageRes(), postType));
        }

        return elements;
    }

    @Override
    protected String getChannelPostType(CenteredGridView.Element element) {
        FlickrMetadata.FlickrPostType flickrPostType = (FlickrMetadata.FlickrPostType) element.getObject();
        // An element with no object yields a null post type instead of a name.
        return flickrPostType == null ? null : flickrPostType.name();
    }

    @Override
    protected void onPostTypeSelected(String postType) {
        // Every selection builds a fresh editor that replaces the previous one. Its setupEditor
        // also installs the attachment handler.
        mFlickrPostOptionEditor = new FlickrPostOptionEditor(this, mContainerView, getFlickrMetadata());
        mFlickrPostOptionEditor.setupEditor();
    }

    @Override
    public void beforeRenderingAttachmentPreview() {
        super.beforeRenderingAttachmentPreview();
        updateEditorFrame();
    }

    @Override
    public void onAttachmentPreviewRemoved() {
        super.onAttachmentPreviewRemoved();
        updateEditorFrame();
    }

    private void updateEditorFrame() {
        // The editor is null until a post type is selected, so preview events before then do
        // nothing.
        if (mFlickrPostOptionEditor != null) {
            mFlickrPostOptionEditor.setupFrame();
        }
    }

    @Override
    protected AttachmentHandler createAttachmentHandler() {
        // No handler is created here, because FlickrPostOptionEditor.setupEditor installs one
        // through setAttachmentHandler.
        return null;
    }

    private FlickrMetadata getFlickrMetadata() {
        // The cast relies on the channel metadata being a FlickrMetadata for this channel type.
        return (FlickrMetadata) getChannelMetadata();
    }

}
