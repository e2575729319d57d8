/*
 * Holds Instagram post state: a post type of photo, video, story or carousel, a selected user id,
 * and flags for direct publishing and story. The post type round-trips through
 * CompositeEditorMetadata by constant name. The string constants are option keys and notify-user
 * type values. reset clears only the post type beyond the inherited fields, so the selected user
 * and both flags survive.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;

public class InstagramMetadata extends SimpleTextMetadata implements CompositeEditorMetadata {

    public static final String ADDITIONAL_POST_TYPE = "INSTAGRAM_POST_TYPE";

    public static final String INSTAGRAM_DIRECT_MEDIA_PUBLISH = "INSTAGRAM_DIRECT_MEDIA_PUBLISH";

    public static final String INSTAGRAM_NOTIFY_USER_TYPE = "NOTIFY_USER_TYPE";

    public static final String INSTAGRAM_NOTIFY_USER_TYPE_ACCOUNT_OWNER = "ACCOUNT_OWNER";

    public static final String INSTAGRAM_NOTIFY_USER_TYPE_USER = "USER";

    public static final String IS_STORY = "IS_STORY";


    public static final String NOTIFY_USER_IDS = "NOTIFY_USER_IDS";

    /**
     * Starts at -1. Being a boxed Long, it can also be set to null, so readers must handle both.
     */
    private Long mSelectedUserId = -1L;

    private InstagramPostType mPostType;
    private boolean isDirectPublish;
    private boolean isStroy;

    public InstagramMetadata() {
        super(ChannelType.INSTAGRAM);
    }

    public Long getSelectedUserId() {
        return mSelectedUserId;
    }

    public void setSelectedUserId(Long selectedUserId) {
        this.mSelectedUserId = selectedUserId;
    }

    public InstagramPostType getPostType() {
        return mPostType;
    }

    public void setPostType(InstagramPostType postType) {
        mPostType = postType;
    }

    public boolean isDirectPublish() {
        return isDirectPublish;
    }

    public void setDirectPublish(boolean directPublish) {
        isDirectPublish = directPublish;
    }

    /**
     * This flag is independent of the STORY post type; setting one does not change the other.
     */
    public boolean isStory() {
        return isStroy;
    }

    public void setStory(boolean story) {
        isStroy = story;
    }

    @Override
    public String getChannelPostType() {
        return mPostType == null ? null : mPostType.name();
    }

    @Override
    public void setChannelPostType(String channelPostType) {
        // valueOf needs the constant name. "STORY" works, but the value getType returns for it,
        // "INSTAGRAM_STORY", would throw IllegalArgumentException.
        mPostType = channelPostType == null ? null : InstagramPostType.valueOf(channelPostType);
    }


    @Override
    public void reset() {
        super.reset();
        mPostType = null;
    }


    /**
     * Each type pairs a title and a drawable with a type string. That string matches the constant
     * name for PHOTO and VIDEO but not for STORY and CAROUSEL.
     */
    public enum InstagramPostType {

        PHOTO("Photo", R.drawable.camera,"PHOTO"), VIDEO("Video", R.drawable.video_inactive,"VIDEO"), STORY("Story", R.drawable.story,"INSTAGRAM_STORY"),
        CAROUSEL("Carousel", R.drawable.multi_photo,"INSTAGRAM_CAROUSEL");

        private String mTitle;
        private int mImgResource;
        private String mType;

        InstagramPostType(String title, int imgResource,String type) {
            mTitle = title;
            mImgResource = imgResource;
            mType = type;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getImgResource() {
            return mImgResource;
        }

        public String getType(){
            return mType;
        }

    }
}
