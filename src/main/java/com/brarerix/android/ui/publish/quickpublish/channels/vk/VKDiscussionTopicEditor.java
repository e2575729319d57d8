/*
 * Edits a VK discussion topic with a title and a message field. setupEditor shows the selected
 * category's image and title in the header and registers both fields with the editor fragment;
 * custom URLs are appended to the message field.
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

public class VKDiscussionTopicEditor extends AbstractPostOptionEditor {

    private CounterEditText mTitle;
    private CounterEditText mMessage;
    private VKMetadata mVKMetadata;

    public VKDiscussionTopicEditor(VKEditorFragment editorFragment, ViewGroup containerView, VKMetadata vKMetadata) {
        super(editorFragment, containerView);
        mVKMetadata = vKMetadata;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.publish_title_description_text_editor, null);

        mTitle = (CounterEditText) view.findViewById(R.id.title);
        mMessage = (CounterEditText) view.findViewById(R.id.description);

        return view;
    }

    @Override
    public void setupEditor() {

        // The category is read at setup, not at construction, so it reflects whatever the metadata
        // holds when setupEditor runs.
        VKMetadata.Category category = mVKMetadata.getCategory();
        updateHeaderImage(category.getImageResource());
        updateHeaderText(category.getTitle());

        mEditorFragment.registerAsTitleField(mTitle);
        mEditorFragment.registerAsMessageField(mMessage);
    }

    @Override
    public void onAppendCustomUrlToMessage(String url) {

        // Appended URLs go to the message field only; the title is never changed by them.
        PublishingHelper.appendCustomUrlToMessage(mMessage, url);
    }
}
