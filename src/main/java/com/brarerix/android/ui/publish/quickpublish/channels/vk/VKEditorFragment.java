/*
 * Lets the user pick a VK post category from a grid, then shows the matching child editor. Each
 * grid element carries its category, and getChannelPostType turns it into the enum name.
 * onPostTypeSelected parses the name back, then builds and sets up a wall post or discussion topic
 * editor, which later receives appended custom URLs.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.vk;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.beans.VKMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionEditor;
import com.brarerix.android.ui.publish.quickpublish.channels.AbstractPostOptionsEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.view.CenteredGridView;

import java.util.ArrayList;
import java.util.List;

public class VKEditorFragment extends AbstractPostOptionsEditorFragment {

    AbstractPostOptionEditor postOptionEditor;
    
    @Override
    protected List<CenteredGridView.Element> getElements() {

        List<CenteredGridView.Element> list = new ArrayList<CenteredGridView.Element>();

        for (VKMetadata.Category category : VKMetadata.Category.values()) {

            // One element per enum constant, in declaration order, with the constant itself as the
            // element's object.
            CenteredGridView.Element element = new CenteredGridView.Element(category.getTitle(), category.getImageResource(), category);
            list.add(element);
        }

        return list;
    }

    @Override
    protected String getChannelPostType(CenteredGridView.Element element) {

        VKMetadata.Category category = (VKMetadata.Category) element.getObject();
        return category == null ? null : category.name();
    }

    @Override
    protected void onPostTypeSelected(String postType) {

        VKMetadata vkMetadata = getVKMetadata();

        // Inverse of getChannelPostType: WALL_POST becomes "WALL_POST" there and is parsed back
        // here; a name matching no constant makes valueOf throw IllegalArgumentException.
        VKMetadata.Category category = VKMetadata.Category.valueOf(postType);

        switch(category) {
            case WALL_POST:
                postOptionEditor = new VKWallPostChildEditor(this, mContainerView, vkMetadata);
                postOptionEditor.setupEditor();
                break;

            case DISCUSSION_TOPIC:
                postOptionEditor = new VKDiscussionTopicEditor(this, mContainerView, vkMetadata);
                postOptionEditor.setupEditor();
                break;
        }

    }

    @Override
    protected void onAppendCustomUrlToMessage(String url) {
        
        // Relies on onPostTypeSelected having created an editor first; until then postOptionEditor
        // is null.
        postOptionEditor.onAppendCustomUrlToMessage(url);
    }

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.VK;
    }

    private VKMetadata getVKMetadata() {

        return (VKMetadata) getChannelMetadata();
    }
}
