/*
 * Base for the Instagram post-type editors. It wraps each subclass's view in a shared layout, sets
 * the header from the metadata's post type, and routes formatting-bar actions to the caption field
 * a subclass names. getContentView inflates the wrapper and inserts getPostOptionContentView into
 * its content frame. setupEditor then calls configureEditorDependingOnPostType, which subclasses
 * extend. Focus changes, formatting choices and inserted links are all applied to
 * getEditextWithFormattingBar.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata.InstagramPostType;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionEditor;
import com.brarerix.android.ui.publish.quickpublish.view.FormattingBar;
import com.brarerix.android.ui.publish.quickpublish.view.FormattingBarHelper;

public abstract class AbstractInstagramPostOptionEditor extends AbstractPostOptionEditor  implements FormattingBar.Callbacks, FormattingBarHelper.Callbacks {

    private InstagramMetadata mInstagramMetaData;

    private FrameLayout mContentFrame;

    public AbstractInstagramPostOptionEditor(InstagramEditorFragment editorFragment,
                                       ViewGroup parentViewContainer,
                                       InstagramMetadata instagramMetadata)
    {
        super(editorFragment, parentViewContainer);
        mInstagramMetaData = instagramMetadata;
    }

    @Override
    protected View getContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View abstractEditorView = layoutInflater.inflate(R.layout.publish_instagram_abstract_editor,null);
        mContentFrame = (FrameLayout) abstractEditorView.findViewById(R.id.content_frame);
        View postOptionView = getPostOptionContentView();
        // The subclass hook runs during this inflation, and its view is placed inside the
        // wrapper's content frame.
        mContentFrame.addView(postOptionView);
        return abstractEditorView;
    }

    protected abstract View getPostOptionContentView();

    @Override
    public void setupEditor() {
        InstagramPostType postType = mInstagramMetaData.getPostType();
        // With no post type chosen yet, the header is left as it is.
        if(postType != null) {
            configureEditorDependingOnPostType(postType);
        }
    }

    /**
     * Subclasses may extend this; the carousel editor calls super before retyping its attachment,
     * so the header image and title always follow the post type.
     */
    protected void configureEditorDependingOnPostType(InstagramPostType postType) {
        updateHeaderImage(postType.getImgResource());
        updateHeaderText(postType.getTitle());
    }

    @Override
    public void onEditorFocused(boolean haseFocus){

    }

    /**
     * Only focus changes of the formatting-bar field reach onEditorFocused; other fields are
     * ignored.
     */
    public void onEditorEditTextFocusChanged(EditText editext, boolean hasFocus) {
        if(editext == getEditextWithFormattingBar()) {
            onEditorFocused(hasFocus);
        }
    }

    @Override
    public void onFormattingOptionsSelected(FormattingBar.FormattingOption formattingOption) {
        // This editor is passed to the helper as its callbacks, and onLinkInserted appends to the
        // same field.
        FormattingBarHelper.onFormattingOptionsSelected(getActivity(), getEditextWithFormattingBar(),
                formattingOption, mEditorFragment, this);
    }

    /**
     * Empty hook; the editor fragment forwards new attachments here, and subclasses may override
     * it.
     */
    public void onMediaAttachmentAdded(Media mediaAttachment) {

    }

    public void onLinkInserted(String linkUrl, String textToDisplay) {
        FormattingBarHelper.appendLink(linkUrl, textToDisplay, getEditextWithFormattingBar());
    }

    protected abstract EditText getEditextWithFormattingBar();

    /**
     * Final accessor, so subclasses read the metadata passed to the constructor without replacing
     * it.
     */
    protected final InstagramMetadata getInstagramMetaData() {
        return mInstagramMetaData;
    }
}
