/*
 * Edits a VK wall post with a single message field. setupEditor puts the category's image and
 * title in the header and registers the field as the message with the editor fragment; custom URLs
 * are appended to that same field.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.vk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.VKMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionEditor;
import com.brarerix.android.view.CounterEditText;

public class VKWallPostChildEditor extends AbstractPostOptionEditor {

    private CounterEditText mEditor;
    private VKMetadata mVKMetadata;

    public VKWallPostChildEditor(VKEditorFragment editorFragment, ViewGroup containerView, VKMetadata vKMetadata) {
        super(editorFragment, containerView);
        mVKMetadata = vKMetadata;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.publish_simple_text_editor, null);

        mEditor = (CounterEditText) view.findViewById(R.id.simple_message_editor);
        return view;
    }

    @Override
    public void setupEditor() {

        VKMetadata.Category category = mVKMetadata.getCategory();
        updateHeaderImage(category.getImageResource());
        updateHeaderText(category.getTitle());

        // No title field is registered for wall posts; the message field is the only input.
        mEditorFragment.registerAsMessageField(mEditor);
    }

    @Override
    public void onAppendCustomUrlToMessage(String url) {

        // mEditor is assigned only in getContentView, which must have run before a URL is
        // appended.
        PublishingHelper.appendCustomUrlToMessage(mEditor, url);
    }

}
