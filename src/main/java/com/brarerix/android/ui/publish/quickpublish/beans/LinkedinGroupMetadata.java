/*
 * Publishing metadata for the LinkedIn groups channel, fixed to ChannelType.LINKED_IN_GROUPS,
 * adding only an author id on top of the base channel fields.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;

public class LinkedinGroupMetadata extends BasePublishingChannelMetadata {
    public static final String ADDITIONAL_AUTHOR_USER_ID = "LKG_AUTHOR_SN_USER_ID";
    public static final int TITLE_MAX_CHAR_LENGTH = 200;
    /**
     * Null until setAuthorId is called; there is no default.
     */
    private String mAuthorId;

    public LinkedinGroupMetadata() {
        super(ChannelType.LINKED_IN_GROUPS);
    }


    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }
}
