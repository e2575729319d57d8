/*
 * Simple text editor for Twitter that disables the message field when the publishing data marks
 * the message as a sent retweet, so its text cannot be edited.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;

public class TwitterEditorFragment extends AbstractSimpleTextEditor {

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.TWITTER;
    }



    @Override
    protected void configureChannelEditorView() {
        super.configureChannelEditorView();
        PublishingData publishingData = getPublishingData();
        // Without publishing data the message type cannot be checked and the field stays enabled.
        if (publishingData != null) {
            long messageType = publishingData.getMessageType();

            if (messageType == MessageConstants.SENT_RETWEET_TYPE_CODE) {
                mMessageEditor.setEnabled(false);
            }
        }
    }

    /**
     * Delegates unchanged to the inherited attachment handling.
     */
    @Override public void onMediaAttachmentAdded(Media media) {
        super.onMediaAttachmentAdded(media);
    }
}
