/*
 * Describes publishing options for a channel. These are whether additional info is enabled, which
 * publishing actions apply, which attachment types get a media preview, and how many media of each
 * type are allowed. Instances come only from the two static factories and are adjusted with
 * setters that return this, so calls can be chained. Lookups for a type never configured fall back
 * to false for preview and to 1 for max media.
 */
package com.brarerix.android.ui.publish.workflow;

import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.util.Utilities;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class PublishingChannelConfigMetadata {

    private boolean mAdditionalInfoEnabled;
    /**
     * Null until setPublishingActions is called. Neither factory sets it.
     */
    private EnumSet<PublishingActionType> mPublishingActions;
    private Map<Attachment.Type, Boolean> mMediaPreviewEnabled;
    private Map<Attachment.Type, Integer> mMaxMedia;

    /**
     * Both maps are created here and are never reassigned, so they are never null.
     */
    private PublishingChannelConfigMetadata() {

        mMediaPreviewEnabled = new HashMap<Attachment.Type, Boolean>();
        mMaxMedia = new HashMap<Attachment.Type, Integer>();
    }

    /**
     * Enables preview for photo, video and link. Max media stays at the default of 1 for every
     * type.
     */
    public static PublishingChannelConfigMetadata getDefaultChannelConfig() {

        final PublishingChannelConfigMetadata config = new PublishingChannelConfigMetadata();
        config.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.VIDEO, Attachment.Type.LINK));

        return config;
    }

    /**
     * Passing null leaves the preview map empty, so isMediaPreviewEnabled returns false for every
     * type.
     */
    public static PublishingChannelConfigMetadata getDefaultCompositeChannelConfig() {

        final PublishingChannelConfigMetadata config = new PublishingChannelConfigMetadata();

        config.setSupportedMediaPreviewTypes(null);

        return config;
    }

    public boolean isAdditionalInfoEnabled() {
        return mAdditionalInfoEnabled;
    }

    public PublishingChannelConfigMetadata setAdditionalInfoEnabled(final boolean additionalInfoEnabled) {
        mAdditionalInfoEnabled = additionalInfoEnabled;
        return this;
    }

    public EnumSet<PublishingActionType> getPublishingActions() {
        return this.mPublishingActions;
    }

    public PublishingChannelConfigMetadata setPublishingActions(EnumSet<PublishingActionType> publishingActions) {
        this.mPublishingActions = publishingActions;
        return this;
    }

    public Map<Attachment.Type, Boolean> getMediaPreviewEnabled() {
        return mMediaPreviewEnabled;
    }

    /**
     * Replaces the set rather than adding to it. For example, setting PHOTO and VIDEO and then
     * only LINK leaves preview on for LINK alone.
     */
    public PublishingChannelConfigMetadata setSupportedMediaPreviewTypes(final EnumSet<Attachment.Type> attachmentTypes) {
        if (!Utilities.isEmpty(mMediaPreviewEnabled)) {
            mMediaPreviewEnabled.clear();
        }
        if (attachmentTypes != null) {
            for (Attachment.Type attachmentType : attachmentTypes) {
                mMediaPreviewEnabled.put(attachmentType, true);
            }
        }

        return this;
    }

    public boolean isMediaPreviewEnabled(Attachment.Type type) {
        // Returns false when the map is empty, the type is null, or the type was never marked.
        // Otherwise it returns the stored flag.
        return (!Utilities.isEmpty(mMediaPreviewEnabled) && type != null && mMediaPreviewEnabled.containsKey(type)) ? mMediaPreviewEnabled.get(type) : false;
    }

    /**
     * For example, after setMaxMedia(PHOTO, 4), PHOTO gives 4 and VIDEO gives 1. A null type
     * always gives 1.
     */
    public int getMaxMedia(final Attachment.Type type) {
        // default to 1
        // can be overridden by setMaxMedia
        return (!Utilities.isEmpty(mMaxMedia) && type != null && mMaxMedia.containsKey(type)) ? mMaxMedia.get(type) : 1;
    }

    public PublishingChannelConfigMetadata setMaxMedia(Attachment.Type type, int max) {
        mMaxMedia.put(type, max);
        return this;
    }
}
