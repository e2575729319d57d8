/*
 * Simple text editor for RenRen that inherits all behavior and only reports RENREN as its channel
 * type.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;

public class RenRenEditorFragment extends AbstractSimpleTextEditor {

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.RENREN;
    }
}
