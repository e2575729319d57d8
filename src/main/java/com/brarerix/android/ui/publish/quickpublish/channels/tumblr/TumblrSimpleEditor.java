/*
 * Edits the Tumblr post types that need only a title and a body, choosing hints and field roles
 * per type. QUOTE uses the title field for the quote and the description field for its source;
 * CHAT and all other types use them as title and message. For TEXT posts an added photo is
 * appended to the message as HTML image markup.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.view.CounterEditText;

public class TumblrSimpleEditor extends AbstractTumblrPostOptionEditor {

    private CounterEditText mTitle;
    private CounterEditText mDescription;
    private View mRootView;

    public TumblrSimpleEditor(TumblrEditorFragment editorFragment, ViewGroup containerView, TumblrMetaData tumblrEntry) {
        super(editorFragment, containerView, tumblrEntry);
    }

    @Override
    protected View getPostOptionContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.publish_title_description_text_editor, null);
        mTitle = (CounterEditText)mRootView.findViewById(R.id.title);
        mDescription = (CounterEditText) mRootView.findViewById(R.id.description);

        return mRootView;
    }

    @Override
    protected void configureEditorDependingOnPostType(TumblrMetaData.TumblrPostType postType) {
        super.configureEditorDependingOnPostType(postType);
        int titleId = R.string.title_optional;
        // Defaults kept by CHAT and the default branch; only QUOTE replaces them before both hints
        // are applied after the switch.
        int descriptionId = R.string.tap_here_to_begin_writing;

        final TumblrMetaData tumblrMetaData = getTumblrMetaData();

        switch (postType) {
            case QUOTE:
                titleId = R.string.quote;
                descriptionId = R.string.source_optional;
                // In a quote the title field carries the quote itself, so it is registered as the
                // message field and this branch registers no title field.
                registerAsMessageField(mTitle);
                String newMessage = tumblrMetaData.getQuoteSource();
                mDescription.setText(newMessage);

                mDescription.addTextChangeListener(new CounterEditText.TextChangeListener() {
                    @Override
                    public void afterTextChanged(CounterEditText editText, String text) {
                        // The source is stored on the metadata only; this listener sets no dirty
                        // flag.
                        tumblrMetaData.setQuoteSource(text);
                    }
                });

                break;

            case CHAT:
                // Chat posts lose the formatting bar, and unlike the default branch they leave the
                // attachment handler as it is.
                mEnableFormattingBar = false;
                registerAsTitleField(mTitle);
                registerAsMessageField(mDescription);
                break;

            default:
                registerAsTitleField(mTitle);
                registerAsMessageField(mDescription);
                mEditorFragment.setAttachmentHandler(null);
                break;
        }

        mTitle.setHint(titleId);
        mDescription.setHint(descriptionId);
    }

    @Override
    public void onMediaAttachmentAdded(Media media) {

        TumblrMetaData.TumblrPostType postType = getTumblrMetaData().getPostType();
        // Only a PHOTO media on a TEXT post is handled; any other media or post type leaves the
        // message unchanged.
        if (postType == TumblrMetaData.TumblrPostType.TEXT && media.getType() == Media.Type.PHOTO) {

            String source = media.getSource();
            String description = getTumblrMetaData().getMessage();

            if (description == null) {
                description = new String();
            }

            // With a null message and source S, the message becomes just an anchor to S wrapping
            // an img whose src is S; an existing message keeps its text and gets this markup at
            // its end.
            description += "<a href=\"" + source + "\"><img src=\"" + source + "\" alt=\"Photo Title\" class=\"alignnone size-full\" /></a>";
            getTumblrMetaData().setMessage(description);
            // The metadata is updated first, then the field is force-set to the same string.
            mDescription.forceSetText(description);
        }
    }

    @Override
    protected EditText getEditextWithFormattingBar() {

        return mDescription;
    }
}
