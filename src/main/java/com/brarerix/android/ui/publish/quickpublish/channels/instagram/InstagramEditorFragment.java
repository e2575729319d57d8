/*
 * Instagram channel editor that offers one grid option per Instagram post type and swaps in the
 * matching post-option editor when one is chosen. getElements and getChannelPostType turn each
 * enum constant into a grid element and then back into its name. onPostTypeSelected parses that
 * name, sets the story flag on the metadata, creates the editor and runs its setup. The active
 * editor is kept in one field and receives forwarded attachment, preview and focus events, while
 * clicks on its fields are passed up to the host's callbacks.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.widget.EditText;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.AbstractBaseEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata.InstagramPostType;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionsEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.preview.AttachmentHandler;
import com.brarerix.android.ui.publish.quickpublish.view.CenteredGridView;

import java.util.ArrayList;
import java.util.List;

public class InstagramEditorFragment extends AbstractPostOptionsEditorFragment implements InstagramCarouselEditor.Callbacks, InstagramPhotoEditor.Callbacks, InstagramStoryEditor.Callbacks{

    private AbstractInstagramPostOptionEditor mPostOptionEditor;

    @Override
    protected List<CenteredGridView.Element> getElements() {
        // Elements follow the enum's declaration order, and each carries its constant as the
        // element object.
        List<CenteredGridView.Element> optionElements = new ArrayList<>();
        for(InstagramPostType postType : InstagramPostType.values()) {
            optionElements.add(new CenteredGridView.Element(postType.getTitle(), postType.getImgResource(), postType));
        }
        return optionElements;
    }

    @Override
    protected String getChannelPostType(CenteredGridView.Element element) {
        InstagramPostType postType = (InstagramPostType) element.getObject();
        // The enum name, e.g. CAROUSEL, is the string later passed to onPostTypeSelected.
        return postType == null ? null : postType.name();
    }

    @Override
    protected void onPostTypeSelected(String channelPostType) {
        InstagramMetadata instagramData = getInstagramMetaData();
        // valueOf throws IllegalArgumentException for a name that is not a constant, so only names
        // produced by getChannelPostType belong here.
        InstagramPostType instagramPosttype = InstagramPostType.valueOf(channelPostType);
        switch (instagramPosttype) {
            case PHOTO:
            case VIDEO:
                // The story flag is true only for STORY; the other cases clear it, so switching
                // the type does not leave it set.
                instagramData.setStory(false);
                mPostOptionEditor = new InstagramPhotoEditor(this, mContainerView, instagramData);
                break;
            case CAROUSEL:
                instagramData.setStory(false);
                mPostOptionEditor = new InstagramCarouselEditor(this, mContainerView, instagramData);
                break;
            case STORY:
                instagramData.setStory(true);
                mPostOptionEditor = new InstagramStoryEditor(this, mContainerView, instagramData);
                break;
        }
        // Setup runs on the newly created editor, which replaces any previous one held in the
        // field.
        mPostOptionEditor.setupEditor();
    }

    private InstagramMetadata getInstagramMetaData(){
       return (InstagramMetadata) getChannelMetadata();
    }

    @Override
    public void onMediaAttachmentAdded(Media mediaAttachment) {
        super.onMediaAttachmentAdded(mediaAttachment);
        if (mPostOptionEditor != null) {
            mPostOptionEditor.onMediaAttachmentAdded(mediaAttachment);
        }
    }

    @Override
    public void beforeRenderingAttachmentPreview() {
        super.beforeRenderingAttachmentPreview();
        updatePhotoEditorFrame();
    }

    @Override
    public void onAttachmentPreviewRemoved() {
        super.onAttachmentPreviewRemoved();
        updatePhotoEditorFrame();
    }

    private void updatePhotoEditorFrame(){
        // Rendering or removing a preview changes whether media exists, so the active editor's
        // frame and placeholder are refreshed.
        if (mPostOptionEditor != null && mPostOptionEditor instanceof InstagramPhotoEditor) {
            ((InstagramPhotoEditor) mPostOptionEditor).setupFrame();
        }

        if (mPostOptionEditor != null && mPostOptionEditor instanceof InstagramStoryEditor) {
            ((InstagramStoryEditor) mPostOptionEditor).setupFrame();
        }

        if (mPostOptionEditor != null && mPostOptionEditor instanceof InstagramCarouselEditor) {
            ((InstagramCarouselEditor) mPostOptionEditor).setupFrame();
        }
    }

    @Override
    protected void onEditorEditTextFocusChanged(EditText editext, boolean hasFocus) {
        super.onEditorEditTextFocusChanged(editext, hasFocus);

        if(mPostOptionEditor != null) {
            mPostOptionEditor.onEditorEditTextFocusChanged(editext, hasFocus);
        }
    }

    @Override
    protected AttachmentHandler createAttachmentHandler() {
        // Returns no handler; the carousel editor installs its own through setAttachmentHandler.
        return null;
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.INSTAGRAM;
    }

    @Override
    public void onEditorTextFieldClicked(ChannelType channelType, EditorField editorField, Object extraData) {
        // Field clicks from the post-option editors end here and go to the host's
        // AbstractBaseEditorFragment.Callbacks with the data unchanged.
        AbstractBaseEditorFragment.Callbacks callBacks = getCallback(AbstractBaseEditorFragment.Callbacks.class);
        callBacks.onEditorFieldClicked(channelType, editorField, extraData);
    }

}
