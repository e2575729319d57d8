/*
 * VK publishing metadata adding a category, wall post or discussion topic, that is read and
 * written as its constant name through the composite editor methods and cleared on reset.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;

public class VKMetadata extends BasePublishingChannelMetadata implements CompositeEditorMetadata {

    public static final String ADDITIONAL_VK_CATEGORY = "VK_CATEGORY";

    public static final String ADDITIONAL_TITLE = "title";

    private Category mCategory;

    public enum Category {
        /**
         * Each category carries a display title and a drawable resource id for its icon.
         */
        WALL_POST("Wall Post", R.drawable.wall_post), DISCUSSION_TOPIC("Discussion Topic", R.drawable.discussion_topic);

        private String mTitle;
        private int mImageResource;

        Category(String title, int imageResource) {
            mTitle = title;
            mImageResource = imageResource;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getImageResource() {
            return mImageResource;
        }
    }

    public VKMetadata() {
        super(ChannelType.VK);
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        mCategory = category;
    }

    @Override
    public String getChannelPostType() {
        // Gives e.g. "WALL_POST", not "Wall Post"; null if unset.
        return mCategory == null ? null : mCategory.name();
    }

    @Override
    public void setChannelPostType(String channelPostType) {
        // Only constant names parse; "Wall Post" would make valueOf throw
        // IllegalArgumentException, and null clears the category.
        mCategory = channelPostType == null ? null : Category.valueOf(channelPostType);
    }

    @Override
    public void reset(){
        super.reset();
        mCategory = null;
    }
}
