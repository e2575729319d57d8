/*
 * Text-only channel metadata whose second constructor carries title, message, dirty flag,
 * attachment, accounts, targeting and gating over from an existing instance while switching the
 * channel type.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;

public class SimpleTextMetadata extends BasePublishingChannelMetadata {

    public SimpleTextMetadata(ChannelType channelType) {
        super(channelType);
    }

    public SimpleTextMetadata(ChannelType channelType, SimpleTextMetadata oldMetadata) {
        super(channelType);

        // oldMetadata must be non-null; only the attachment goes through Attachment.newAttachment,
        // and the other values are handed to the setters as returned.
        this.setTitle(oldMetadata.getTitle());
        this.setMessage(oldMetadata.getMessage());
        this.setDirty(oldMetadata.isDirty());
        this.setAttachment(Attachment.newAttachment(oldMetadata.getAttachment()));
        this.setAccounts(oldMetadata.getAccounts());
        this.setTargeting(oldMetadata.getTargeting());
        this.setGating(oldMetadata.getGating());
    }
}
