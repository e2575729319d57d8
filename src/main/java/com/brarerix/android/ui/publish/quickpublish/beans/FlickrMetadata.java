/*
 * Holds Flickr post state: a photo or video post type, tags, three visibility flags and selected
 * photo set ids. Nested Photo and PhotoSet holders build static-image URLs. The post type
 * round-trips through CompositeEditorMetadata as the enum constant name. The constructor turns
 * public visibility on and starts tags and set ids as empty sets. reset restores the visibility
 * defaults but sets tags and set ids to null, so readers of those sets must handle null after a
 * reset.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlickrMetadata extends BasePublishingChannelMetadata implements
        CompositeEditorMetadata {

    public static final String ADDITIONAL_TAGS = "tags";

    public static final String MEDIA_PROPERTY_PUBLIC_VISIBILITY = "publicVisibility";
    public static final String MEDIA_PROPERTY_FAMILY_VISIBILITY = "familyVisibility";
    public static final String MEDIA_PROPERTY_FRIEND_VISIBILITY = "friendVisibility";

    public static final String ADDITIONAL_PHOTO_SET_ID = "PHOTO_SET_ID";

    private FlickrPostType mPostType;

    /**
     * Starts empty, but setTags stores any reference, including null, and reset sets it to null.
     */
    private Set<String> mTags = new HashSet<>();
    private boolean mPublicVisibility;
    private boolean mFamilyVisibility;
    private boolean mFriendVisibility;

    /**
     * setPhotoSetIds always replaces this with a fresh non-null set, whereas reset leaves it null.
     */
    private Set<String> mPhotoSetIds = new HashSet<>();

    public FlickrMetadata() {
        super(ChannelType.FLICKR);
        // A new post is public by default; family and friend visibility start false.
        mPublicVisibility = true;
    }

    public FlickrPostType getPostType() {
        return mPostType;
    }

    public void setPostType(FlickrPostType postType) {
        this.mPostType = postType;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public void setTags(Set<String> tags) {
        mTags = tags;
    }

    /**
     * Returns constant names rather than display text, in declaration order, giving ["PUBLIC",
     * "PRIVATE"]. The result does not depend on this instance's state.
     */
    public List<String> getListOfPrivacyOptions() {
        List<String> flickrPrivacyOptions = new ArrayList<>();
        for (Privacy flickrPrivacy : Privacy.values()) {
            flickrPrivacyOptions.add(flickrPrivacy.name());
        }
        return flickrPrivacyOptions;
    }

    public Set<String> getPhotoSetIds() {
        return mPhotoSetIds;
    }

    /**
     * Copies the list into a new HashSet, which drops duplicates and order. For example, ["a",
     * "b", "a"] becomes {"a", "b"}. A null or empty list gives an empty set. The parameter shadows
     * the field, so this. is required.
     */
    public void setPhotoSetIds(List<String> mPhotoSetIds) {
        if(!CollectionUtils.isEmpty(mPhotoSetIds)){
            this.mPhotoSetIds = new HashSet<>(mPhotoSetIds);
        }else{
            this.mPhotoSetIds = new HashSet<>();
        }
    }

    public boolean isPublicVisibility() {
        return mPublicVisibility;
    }

    public void setPublicVisibility(boolean publicVisibility) {
        this.mPublicVisibility = publicVisibility;
    }

    public boolean isFamilyVisibility() {
        return mFamilyVisibility;
    }

    public void setFamilyVisibility(boolean familyVisibility) {
        this.mFamilyVisibility = familyVisibility;
    }

    public boolean isFriendVisibility() {
        return mFriendVisibility;
    }

    public void setFriendVisibility(boolean friendVisibility) {
        this.mFriendVisibility = friendVisibility;
    }

    @Override
    public String getChannelPostType() {
        // Returns the constant name, for example PHOTO gives "PHOTO", not the title "Photo".
        return mPostType == null ? null : mPostType.name();
    }

    @Override
    public void setChannelPostType(String channelPostType) {
        // valueOf needs an exact constant name. "Photo" or "photo" throws
        // IllegalArgumentException, while null clears the type.
        mPostType = channelPostType == null ? null : FlickrPostType.valueOf(channelPostType);
    }

    @Override
    public void reset() {
        super.reset();
        mPostType = null;
        mTags = null;
        mPhotoSetIds = null;
        // Visibility goes back to the constructor's defaults: public on, family and friend off.
        mPublicVisibility = true;
        mFriendVisibility = false;
        mFamilyVisibility = false;
    }


    /**
     * Each option pairs a constant name, as returned by getListOfPrivacyOptions, with a
     * human-readable label.
     */
    public enum Privacy {
        PUBLIC("Anyone (Public)"), PRIVATE("Only You (Private)");

        private String mDisplayText;

        Privacy(String displayText) {
            this.mDisplayText = displayText;
        }

        public String getDisplayText() {
            return mDisplayText;
        }
    }

    /**
     * Each post type carries a display title and a drawable resource for the editor.
     */
    public enum FlickrPostType {
        PHOTO("Photo", R.drawable.camera),
        VIDEO("Video", R.drawable.video);

        private String mTitle;
        private int mImageRes;

        FlickrPostType(String title, int imageRes) {
            this.mTitle = title;
            this.mImageRes = imageRes;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getImageRes() {
            return mImageRes;
        }

    }

    /**
     * This is a non-static inner class, so creating one requires an enclosing FlickrMetadata
     * instance. Its four fields are the pieces joined by getUrl.
     */
    public class Photo {
        private String id;
        private String farm;
        private String secret;
        private String server;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFarm() {
            return farm;
        }

        public void setFarm(String farm) {
            this.farm = farm;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getUrl() {
            StringBuilder photoUrlBuilder = new StringBuilder();
            photoUrlBuilder.append("http://farm");
            photoUrlBuilder.append(farm);
            photoUrlBuilder.append(".staticflickr.com/");
            photoUrlBuilder.append(server);
            photoUrlBuilder.append("/");
            photoUrlBuilder.append(id);
            photoUrlBuilder.append("_");
            photoUrlBuilder.append(secret);
            photoUrlBuilder.append("_s.jpg");
            return photoUrlBuilder.toString();
        }
    }

    /**
     * Also a non-static inner class; its URL comes from the primary photo.
     */
    public class PhotoSet {
        private String id;
        private Photo primaryPhoto;
        private String title;
        private String description;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            // Falls back to a fixed image URL when no primary photo is set.
            return primaryPhoto == null ? "http://farm4.staticflickr.com/3765/9728791335_e7882d515c_s.jpg" : primaryPhoto.getUrl();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Photo getPrimaryPhoto() {
            return primaryPhoto;
        }

        public void setPrimaryPhoto(Photo primaryPhoto) {
            this.primaryPhoto = primaryPhoto;
        }
    }


}
