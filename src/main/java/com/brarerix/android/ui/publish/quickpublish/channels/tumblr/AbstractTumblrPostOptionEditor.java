/*
 * Base for Tumblr post-type editors. It places the subclass's content view inside a shared layout
 * that holds a formatting bar. The bar is shown only while the subclass's chosen EditText has
 * focus, and the fragment's editor action bar is hidden for that time. Formatting choices and
 * inserted links are applied to that EditText through FormattingBarHelper. setupEditor reads the
 * post type from the metadata to set the header image and title.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionEditor;
import com.brarerix.android.ui.publish.quickpublish.view.FormattingBar;
import com.brarerix.android.ui.publish.quickpublish.view.FormattingBarHelper;

public abstract class AbstractTumblrPostOptionEditor extends AbstractPostOptionEditor implements FormattingBar.Callbacks, FormattingBarHelper.Callbacks {

    private FormattingBar mFormattingBar;
    private FrameLayout mContentFrame;
    private TumblrMetaData mTumblrMetaData;

    /**
     * A subclass can set this to false so that focus changes leave both the formatting bar and the
     * action bar as they are.
     */
    protected boolean mEnableFormattingBar = true;

    public AbstractTumblrPostOptionEditor(TumblrEditorFragment editorFragment, ViewGroup containerView, TumblrMetaData tumblrMetaData) {
        super(editorFragment, containerView);
        mTumblrMetaData = tumblrMetaData;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.publish_tumblr_abstract_editor, null);

        mContentFrame = (FrameLayout) rootView.findViewById(R.id.content_frame);
        // The subclass's content view is built during getContentView, so whatever it needs must
        // already be available at that point.
        View contentView = getPostOptionContentView();
        mContentFrame.addView(contentView);

        mFormattingBar = (FormattingBar) rootView.findViewById(R.id.formatting_bar_tumblr);
        mFormattingBar.setCallbacks(this);

        EditText editText = getEditextWithFormattingBar();
        // The focus listener is attached only when the subclass names an EditText; setting it
        // replaces any focus listener already on that view.
        if (editText != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onEditorFocused(hasFocus);
                }
            });
        }
        return rootView;
    }

    @Override
    public void setupEditor() {
        TumblrMetaData.TumblrPostType postType = mTumblrMetaData.getPostType();
        // With no post type set, the header is left unchanged.
        if (postType != null) {
            configureEditorDependingOnPostType(postType);
        }
    }

    protected void configureEditorDependingOnPostType(TumblrMetaData.TumblrPostType postType) {
        updateHeaderImage(postType.getImgResource());
        updateHeaderText(postType.getTitle());
    }

    @Override
    public void onEditorFocused(boolean hasFocus) {
        if (mEnableFormattingBar) {
            // The two bars are toggled opposite to each other: the formatting bar is visible
            // exactly when the action bar is hidden.
            mFormattingBar.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            mEditorFragment.setEditorActionBarVisibility(hasFocus ? false : true);
        }
    }

    public void onEditorEditTextFocusChanged(EditText editText, boolean hasFocus) {
        // The fragment calls this for any editor EditText; it is acted on only when the field is
        // the same instance as the formatting target.
        if (editText == getEditextWithFormattingBar()) {
            onEditorFocused(hasFocus);
        }
    }

    @Override
    public void onFormattingOptionsSelected(FormattingBar.FormattingOption formattingOption) {
        // The helper gets the activity, the target EditText, the fragment and this editor as its
        // callbacks.
        FormattingBarHelper.onFormattingOptionsSelected(getActivity(), getEditextWithFormattingBar(), formattingOption, mEditorFragment, this);
    }

    public void onLinkInserted(String url, String textToDisplay) {
        FormattingBarHelper.appendLink(url, textToDisplay, getEditextWithFormattingBar());
    }

    protected final TumblrMetaData getTumblrMetaData() {
        return mTumblrMetaData;
    }

    /**
     * A no-op by default; TumblrEditorFragment forwards each added media item here, so subclasses
     * can override it to react.
     */
    public void onMediaAttachmentAdded(Media media) {
    }

    protected abstract View getPostOptionContentView();

    protected abstract EditText getEditextWithFormattingBar();
}
