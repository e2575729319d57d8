/*
 * Simple text editor for Tencent Weibo. Video attachments are added as their source URL appended
 * to the message text, while other media go through the inherited handling. Character-count
 * updates report getRemainingCharacterLength to onCharacterCountUpdated.
 */
package com.brarerix.android.ui.publish.quickpublish.channels;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.quickpublish.AbstractSimpleTextEditor;

public class TencentWeiboEditorFragment extends AbstractSimpleTextEditor {

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.TENCENT_WEIBO;
    }

    @Override
    public void onMediaAttachmentAdded(Media media) {
        Media.Type type = media.getType();
        // Videos skip the inherited attachment handling; only their source URL is appended, with
        // no separating space.
        if(type == Media.Type.VIDEO) {
            String url = media.getSource();
            mMessageEditor.append(url);
        } else {
            super.onMediaAttachmentAdded(media);
        }
    }

    @Override
    protected void updateCharacterCount() {
        int remainingCount = getRemainingCharacterLength();
        onCharacterCountUpdated(remainingCount);
    }
}
