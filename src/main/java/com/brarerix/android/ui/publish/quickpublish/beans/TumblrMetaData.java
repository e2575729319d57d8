/*
 * Tumblr publishing metadata adding a post type, a quote source and a tag set to the base fields.
 * The post type is also exposed as a plain string through getChannelPostType and
 * setChannelPostType using the enum constant name, and reset clears all three extras after the
 * base reset.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;

import java.util.Set;

public class TumblrMetaData extends BasePublishingChannelMetadata implements CompositeEditorMetadata {
    public static final String ADDITIONAL_POST_TYPES = "TUMBLR_POST_TYPE";

    public static final String ADDITIONAL_QUOTE_SOURCE = "TUMBLR_QUOTE_SOURCE";

    public static final String ADDITIONAL_TAGS = "tags";

    private TumblrPostType mPostType;

    private String mQuoteSource;

    private Set<String> mTags;

    public TumblrMetaData() {
        super(ChannelType.TUMBLR);
    }

    public TumblrPostType getPostType() {
        return mPostType;
    }

    public void setPostType(TumblrPostType postType) {
        mPostType = postType;
    }

    public String getQuoteSource() {
        return mQuoteSource;
    }

    public void setQuoteSource(String quoteSource) {
        mQuoteSource = quoteSource;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public void setTags(Set<String> tags) {
        mTags = tags;
    }

    @Override
    public String getChannelPostType() {
        // Null when no type is chosen, otherwise the constant name such as "QUOTE", not the title
        // "Quote".
        return mPostType == null ? null : mPostType.name();
    }

    @Override
    public void setChannelPostType(String channelPostType) {
        // Expects the constant name; a title like "Quote" or any other unknown string makes
        // valueOf throw IllegalArgumentException, while null clears the type.
        mPostType = channelPostType == null ? null : TumblrPostType.valueOf(channelPostType);
    }

    @Override
    public void reset() {
        super.reset();
        mPostType = null;
        mQuoteSource = null;
        mTags = null;
    }

    public enum TumblrPostType {
        /**
         * Each type pairs a display title with a drawable resource id for its icon.
         */
        TEXT("Text", R.drawable.text),
        PHOTO("Photo", R.drawable.camera),
        QUOTE("Quote", R.drawable.quote),
        LINK("Link", R.drawable.link),
        CHAT("Chat", R.drawable.chat);

        private String mTitle;
        private int mImgResource;

        TumblrPostType(String title, int imgResource) {
            mTitle = title;
            mImgResource = imgResource;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getImgResource() {
            return mImgResource;
        }
    }
}
