/*
 * Carries the data for one post as plain fields: its message, title and permalink, the creation
 * time, a media source URL, the author's profile name, profile URL and profile image URL, a
 * ChannelType, and a map of string values. Every field starts null and is filled only through
 * setters; nothing is checked or derived.
 */
package com.brarerix.android.ui.reporting;

import com.brarerix.android.beans.enums.ChannelType;

import java.util.Date;
import java.util.Map;

public class Postcard {
    private String mPostMessage;
    private String mProfileName;
    private String mPermalink;
    private String mPostTitle;
    private Date mCreationTime;
    private String mMediaSourceURL;
    private String mProfileUrl;
    private String mProfileImageUrl;
    private ChannelType mChannelType;
    private Map<String, String> mProjectionValues;

    public Map<String, String> getProjectionValues() {
        return mProjectionValues;
    }

    /**
     * The map is stored by reference and getProjectionValues hands back that same map, so a change
     * made through either side shows up on both. It stays null until this setter is called.
     */
    public void setProjectionValues(Map<String, String> projectionValues) {
        mProjectionValues = projectionValues;
    }

    public String getPermalink() {
        return mPermalink;
    }

    public void setPermalink(String permalink) {
        mPermalink = permalink;
    }

    public String getPostTitle() {
        return mPostTitle;
    }

    public void setPostTitle(String postTitle) {
        mPostTitle = postTitle;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public void setProfileName(String profileName) {
        mProfileName = profileName;
    }

    public Date getCreationTime() {
        return mCreationTime;
    }

    /**
     * The Date is kept by reference, so mutating the passed object later also changes this
     * postcard's creation time.
     */
    public void setCreationTime(Date creationTime) {
        mCreationTime = creationTime;
    }

    public String getPostMessage() {
        return mPostMessage;
    }

    /**
     * The parameter is named postContent, but it sets the value that getPostMessage returns.
     */
    public void setPostMessage(String postContent) {
        mPostMessage = postContent;
    }

    public String getMediaSourceURL() {
        return mMediaSourceURL;
    }

    public void setMediaSourceURL(String mediaSourceURL) {
        mMediaSourceURL = mediaSourceURL;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        mProfileUrl = profileUrl;
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        mProfileImageUrl = profileImageUrl;
    }

    public ChannelType getChannelType() {
        return mChannelType;
    }

    public void setChannelType(ChannelType channelType) {
        mChannelType = channelType;
    }
}
