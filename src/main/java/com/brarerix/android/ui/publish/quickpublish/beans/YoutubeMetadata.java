/*
 * YouTube publishing metadata adding tags, playlist id and position, visibility, category, link id
 * and captions to the base fields, with MEDIA_PROPERTY_ keys naming each value. String setters for
 * visibility and playlist position parse enum constant names and quietly keep the current value on
 * empty or unknown input, and the two list methods give every constant name for showing as
 * choices. YoutubePlaylist is a plain holder for one playlist's id, name, description and public
 * flag.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YoutubeMetadata extends BasePublishingChannelMetadata {
    public static final String ADDITIONAL_TAGS = "tags";
    /**
     * Same key as ADDITIONAL_TAGS, so tags use "tags" in either role.
     */
    public static final String MEDIA_PROPERTY_TAGS = ADDITIONAL_TAGS;
    public static final String MEDIA_PROPERTY_LINK_ID = "linkId";
    public static final String MEDIA_PROPERTY_PLAYLIST_ID = "playlistId";
    public static final String MEDIA_PROPERTY_PLAYLIST_POSITION = "playlistPosition";
    private String mPlaylistId;
    /**
     * Defaults are TOP position, an empty tag set and UNLISTED visibility, so these getters return
     * non-null unless a setter is passed null.
     */
    private PlaylistPosition mPlaylistPosition = PlaylistPosition.TOP;
    private Set<String> mTags  = new HashSet<>();
    private Visibility mVisibility = Visibility.UNLISTED;
    private String mCategory;
    private String mLinkId;
    public static final String MEDIA_PROPERTY_VISIBILITY = "visibility";
    public static final String MEDIA_PROPERTY_CATEGORY = "category";

    private Set<YoutubeCaption> mYoutubeCaptions;
    public static final String MEDIA_PROPERTY_CAPTIONS = "youtubeCaptions";

    public YoutubeMetadata() {
        super(ChannelType.YOUTUBE);
    }


    public Set<String> getTags() {
        return mTags;
    }

    public void setTags(List<String> tags) {
        // Lists that CollectionUtils.isEmpty reports empty are ignored, keeping the previous tags;
        // otherwise duplicates collapse, e.g. [a, b, a] becomes {a, b}.
        if (!CollectionUtils.isEmpty(tags))
            this.setTags(new HashSet<String>(tags));
    }

    public void setTags(Set<String> tags) {
        this.mTags = tags;
    }

    public String getLinkId() {
        return mLinkId;
    }

    public void setLinkId(String linkId) {
        this.mLinkId = linkId;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setPlaylistId(String playlistId) {
        this.mPlaylistId = playlistId;
    }

    public PlaylistPosition getPlaylistPosition() {
        return mPlaylistPosition;
    }

    public void setPlaylistPosition(PlaylistPosition playlistPosition) {
        this.mPlaylistPosition = playlistPosition;
    }

    public Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(Visibility visibility) {
        this.mVisibility = visibility;
    }

    public String getCategory() {
        // Returns "1" whenever no category has been set.
        return mCategory == null ? "1" : mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }


    public Set<YoutubeCaption> getYoutubeCaptions() {
        return mYoutubeCaptions;
    }

    public void setYoutubeCaptions(Set<YoutubeCaption> youtubeCaptions) {
        this.mYoutubeCaptions = youtubeCaptions;
    }

    public void setSelectedVisibility(String selectedVisibility) {
        // Input that TextUtils.isEmpty accepts is skipped, and names that are not constants, e.g.
        // lower-case "public", are caught and swallowed, leaving the visibility as it was.
        if(!TextUtils.isEmpty(selectedVisibility)){
            try{
                mVisibility = Visibility.valueOf(selectedVisibility);
            }catch (Exception e){

            }
        }
    }

    public String getCurrentPosition() {
        // Null only if setPlaylistPosition was given null; otherwise "TOP" or "BOTTOM".
        return mPlaylistPosition == null ? null : mPlaylistPosition.name();
    }

    public void setCurrentPosition(String playListPosition) {
        if (playListPosition != null) {
            try {
                // An unknown name throws inside valueOf and is caught, so the position keeps its
                // old value; null skips parsing.
                mPlaylistPosition = PlaylistPosition.valueOf(playListPosition);
            } catch (Exception e) {

            }
        }
    }

    public List<String> getListOfVisibilityOptions() {
        // Built fresh on each call in declaration order: PUBLIC, PRIVATE, UNLISTED.
        List<String> visibilities = new ArrayList<String>();
        for(Visibility visibility : Visibility.values()) {
            visibilities.add(visibility.name());
        }
        return visibilities;
    }

    public List<String> getListOfAllPositionOptions() {
        // Likewise gives TOP then BOTTOM, the names setCurrentPosition accepts.
        List<String> positions = new ArrayList<String>();
        for(PlaylistPosition position : PlaylistPosition.values()) {
            positions.add(position.name());
        }
        return positions;
    }

    public enum PlaylistPosition {
        TOP, BOTTOM;
    }

    public enum Visibility {
        PUBLIC, PRIVATE, UNLISTED;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing YoutubeMetadata to be created.
     */
    public class YoutubePlaylist {
        private String playlistId;
        private String playlistName;
        private String description;
        /**
         * False until setPublic is called.
         */
        private boolean isPublic;

        public String getPlaylistId() {
            return playlistId;
        }

        public void setPlaylistId(String playlistId) {
            this.playlistId = playlistId;
        }

        public String getPlaylistName() {
            return playlistName;
        }

        public void setPlaylistName(String playlistName) {
            this.playlistName = playlistName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isPublic() {
            return isPublic;
        }

        public void setPublic(boolean aPublic) {
            isPublic = aPublic;
        }
    }
}
