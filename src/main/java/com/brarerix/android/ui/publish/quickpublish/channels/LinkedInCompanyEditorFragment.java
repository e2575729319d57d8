/*
 * Simple text editor for LinkedIn company pages that inherits all behavior and only reports
 * LINKED_IN_COMPANY as its channel type.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;

public class LinkedInCompanyEditorFragment extends AbstractSimpleTextEditor {

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.LINKED_IN_COMPANY;
    }
}
