/*
 * Decides whether an outgoing attachment gets a preview, and reports the outcome to the editor
 * through Callbacks. handleAttachment is the entry point: it stores the channel post type and
 * checks the quick-publish channel configuration for the attachment type. It then asks the
 * subclass either to build the preview through addPreview or to drop it through one of the two
 * removePreviewFragment methods. Subclasses report later changes through the notify helpers, and
 * each helper does nothing when no Callbacks object was given. onDetachFragments and
 * onAttachFragments are empty hooks that subclasses may override.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.publish.PublishingChannelConfig;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public abstract class AttachmentHandler {

    public interface Callbacks {
        /**
         * Callback notified after attachment preview is updated.
         * @param attachmentHandler handler which added the preview.
         * @param mediaCountUpdated if true, media count updated.
         */
        void onAttachmentPreviewUpdated(final AttachmentHandler attachmentHandler,
                                               final boolean mediaCountUpdated);

        /**
         * Callback notified after attachment preview is removed.
         */
        void onAttachmentPreviewRemoved();

        /**
         * Callback notified after adding attachment preview is failed.
         */
        void onAddingAttachmentPreviewFailed(final Attachment.Type attachmentType);

        /**
         * Before rendering the attachment preview.
         */
        void beforeRenderingAttachmentPreview();
    }

    /**
     * May be null; every notify helper checks it before calling.
     */
    private Callbacks mCallbacks;
    /**
     * Set only by handleAttachment for non-empty attachments and read by isPreviewEnabled; while
     * it is null, only the channel-wide setting is consulted.
     */
    protected String mChannelPostType;
    protected ChannelType mChannelType;


    protected abstract void addPreview(Attachment attachment);

    protected abstract void removePreviewFragment(final Attachment.Type attachmentType);

    public abstract void removePreviewFragment();

    public AttachmentHandler(final Callbacks callbacks, final ChannelType channelType) {
        mCallbacks = callbacks;
        mChannelType = channelType;
    }

    public void handleAttachment(final Attachment attachment, final String channelPostType) {
        // A missing attachment, a missing type or an empty media list clears every preview, not
        // just one type's preview.
        if (attachment == null || attachment.getType() == null
                || CollectionUtils.isEmpty(attachment.getMediaList())) {
            //No Media attachments available remove all fragments.
            removePreviewFragment();
        } else {
            // Must be stored before updateMediaPreview, because isPreviewEnabled reads it for the
            // post-type-specific check.
            mChannelPostType = channelPostType;
            updateMediaPreview(attachment);
        }
    }

    public void onDetachFragments() {
    }

    public void onAttachFragments() {
    }

    private void updateMediaPreview(final Attachment attachment) {
        final Attachment.Type attachmentType = attachment.getType();
        final boolean updateMedia = isPreviewEnabled(attachmentType) && !isMediaListEmpty(attachment);
        // A disabled type removes only that type's preview.
        if (!updateMedia) {
            removePreviewFragment(attachmentType);
        } else {
            // Callbacks hear beforeRenderingAttachmentPreview strictly before the subclass's
            // addPreview runs.
            notifyEditorBeforeAddingAttachment();
            addPreview(attachment);
        }
    }

    protected final boolean isPreviewEnabled(final Attachment.Type attachmentType) {
        boolean availability = false;
        // A null type is never enabled. The channel-wide setting wins, and the post-type setting
        // is consulted only when that setting says no and a post type is known. For example, PHOTO
        // disabled for the channel but enabled for the current post type yields true.
        if (attachmentType != null) {
            final PublishingChannelConfig channelConfig = getChannelConfig();
            //Weather media preview enabled independent of channel post type.
            availability = channelConfig.isMediaPreviewEnabled(attachmentType);
            //If not independent, then depending on channel post type.
            if (!availability && mChannelPostType != null) {
                availability = channelConfig.isMediaPreviewEnabled(attachmentType, mChannelPostType);
            }
        }
        return availability;
    }

    protected final boolean isMediaListEmpty(final Attachment attachment) {
        if (attachment != null) {
            final List<Media> mediaList = attachment.getMediaList();
            return CollectionUtils.isEmpty(mediaList);
        }
        // A null attachment counts as not empty, so callers must reject null themselves.
        return false;
    }

    private PublishingChannelConfig getChannelConfig() {
        // Looked up on every call rather than cached, always for the channel type given to the
        // constructor.
        return PublishingHelper.getChannelConfigForQuickPublish(mChannelType);
    }

    protected final void notifyEditorBeforeAddingAttachment() {
        if (mCallbacks != null) {
            mCallbacks.beforeRenderingAttachmentPreview();
        }
    }

    protected final void notifyEditorOnAttachmentUpdated(final boolean mediaCountUpdated) {
        if (mCallbacks != null) {
            mCallbacks.onAttachmentPreviewUpdated(this, mediaCountUpdated);
        }
    }

    protected final void notifyEditorOnAttachmentRemoved() {
        if (mCallbacks != null) {
            mCallbacks.onAttachmentPreviewRemoved();
        }
    }

    protected final void notifyEditorOnAttachmentFailed(final Attachment.Type attachmentType) {
        if (mCallbacks != null) {
            mCallbacks.onAddingAttachmentPreviewFailed(attachmentType);
        }
    }
}
