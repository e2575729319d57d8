/*
 * Simple text editor for the common channel that reports COMMON_CHANNEL and, after the inherited
 * setup, sets a channel-specific hint on the message editor.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;

public class CommonEditorFragment extends AbstractSimpleTextEditor {
    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.COMMON_CHANNEL;
    }

    @Override
    protected void configureChannelEditorView() {
        super.configureChannelEditorView();
        mMessageEditor.setHint(R.string.common_editor_hint_message);
    }
}
