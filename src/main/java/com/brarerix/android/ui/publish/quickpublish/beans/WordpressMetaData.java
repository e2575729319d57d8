/*
 * WordPress publishing metadata holding author id, category id, tags and a format on top of the
 * base fields, plus string keys for the extra values.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;

import java.util.Set;

public class WordpressMetaData extends BasePublishingChannelMetadata {
    public static final String ADDITIONAL_AUTHOR_ID = "WORDPRESS_AUTHOR_ID";
    public static final String ADDITIONAL_CATEGORY = "WORDPRESS_CATEGORY";
    /**
     * The first two keys carry a WORDPRESS_ prefix while the rest are plain lowercase names, so
     * "tags" and "title" match keys used by other channels here.
     */
    public static final String ADDITIONAL_FORMAT = "format";
    public static final String ADDITIONAL_TAGS = "tags";
    public static final String ADDITIONAL_TITLE = "title";
    public static final String ADDITIONAL_DESCRIPTION = "description";
    public static final String ADDITIONAL_URL = "url";
    public static final String ADDITIONAL_CONTENT = "content";

    public WordpressMetaData() {
        super(ChannelType.WORDPRESS);
    }

    public enum Format {
        TEXT, PHOTO, VIDEO, QUOTE, LINK;
    }

    private String mAuthorId;
    private String mCategoryId;
    /**
     * Null until setTags is called.
     */
    private Set<String> mTags;
    /**
     * Starts as TEXT; nothing in this class changes it afterwards.
     */
    private Format mFormat = Format.TEXT;

    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public void setTags(Set<String> tags) {
        mTags = tags;
    }

    public Format getFormat() {
        return mFormat;
    }
}
