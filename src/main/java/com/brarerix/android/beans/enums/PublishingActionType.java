/*
 * Describes the actions offered when composing a post. Each has a string resource for its label
 * and drawable resources for inactive, active and selected icons. Seven constants are built with
 * three arguments and get -1 as their selected icon; the other five supply it explicitly.
 * getCorrespondingAttachmentType maps three of the actions to an Attachment.Type and returns null
 * for the rest.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Attachment;

public enum PublishingActionType {

    /**
     * Photo, ImageGallery and ImageSAM share the same label and icons; they differ only in which
     * attachment type they map to.
     */
    Photo(R.string.action_media, R.drawable.photo_inactive, R.drawable.photo_active),
    ImageGallery(R.string.action_media, R.drawable.photo_inactive, R.drawable.photo_active),
    ImageSAM(R.string.action_media, R.drawable.photo_inactive, R.drawable.photo_active),
    Video(R.string.action_media, R.drawable.video_inactive, R.drawable.video_active),
    VideoGallery(R.string.action_media, R.drawable.video_inactive, R.drawable.video_active),
    VideoSAM(R.string.action_media, R.drawable.video_inactive, R.drawable.video_active),
    CustomUrl(R.string.action_custom_url, R.drawable.link_inactive, R.drawable.link_active),
    /**
     * In the four-argument form, the second and third arguments are the same drawable, so the
     * inactive and active icons match and only the selected icon differs.
     */
    UnpublishedPost(R.string.dark_post, R.drawable.dark_post_inactive, R.drawable.dark_post_inactive, R.drawable.dark_post_active),
    NativeScheduling(R.string.native_scheduling, R.drawable.native_scheduling_inactive, R.drawable.native_scheduling_inactive, R.drawable.native_scheduling_active),
    Targeting(R.string.audience_targeting, R.drawable.targeting_inactive, R.drawable.targeting_inactive, R.drawable.targeting_active),
    Gating(R.string.audience_gating, R.drawable.gating_inactive, R.drawable.gating_inactive, R.drawable.gating_active),
    Template(R.string.template, R.drawable.template_inactive, R.drawable.template_inactive, R.drawable.template_active),
    ;

    /**
     * Resource ids fixed per constant at construction; mSelectedImageRes is -1 for the
     * three-argument constants.
     */
    private int mDisplayNameRes, mInactiveImageRes, mActiveImageRes, mSelectedImageRes;

    PublishingActionType(int displayNameRes, int inactiveImageRes, int activeImageRes) {
        // Delegates to the four-argument constructor with -1, which stands for no selected icon
        // for Photo through CustomUrl.
        this(displayNameRes, inactiveImageRes, activeImageRes, -1);
    }

    PublishingActionType(int displayNameRes, int inactiveImageRes, int activeImageRes, int selectedImageRes) {
        this.mDisplayNameRes = displayNameRes;
        this.mInactiveImageRes = inactiveImageRes;
        this.mActiveImageRes = activeImageRes;
        this.mSelectedImageRes = selectedImageRes;
    }

    public int getDisplayName() {
        return mDisplayNameRes;
    }

    public int getInactiveImageResource() {
        return mInactiveImageRes;
    }

    public int getActiveImageResource() {
        return mActiveImageRes;
    }

    /**
     * Returns -1 for Photo through CustomUrl, so check for it before using the result as a
     * drawable resource.
     */
    public int getSelectedImageResource() {
        return mSelectedImageRes;
    }

    /**
     * Only Photo, Video and CustomUrl produce a type. Every other constant, including
     * ImageGallery, ImageSAM, VideoGallery and VideoSAM, falls to default and returns null.
     */
    public Attachment.Type getCorrespondingAttachmentType() {
        Attachment.Type type = null;
        switch (this) {
            case Photo:
                type = Attachment.Type.PHOTO;
                break;
            case Video:
                type = Attachment.Type.VIDEO;
                break;
            case CustomUrl:
                type = Attachment.Type.LINK;
                break;
            default:
                break;
        }
        return type;
    }
}
