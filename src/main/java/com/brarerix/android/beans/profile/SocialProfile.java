/*
 * Describes one account on a social network, identified by the pair of type and snId, together
 * with display details and activity counters. Equality and hashing use only that pair, so two
 * instances of the same account match in sets and maps even when their counts or names differ.
 * getUniversalProfileKey turns the identity and username into a separate key object.
 */
package com.brarerix.android.beans.profile;

import com.brarerix.android.api.dto.UniversalProfileKey;

public class SocialProfile {

    private String type;

    private long snCreatedTime;

    private long snModifiedTime;

    private String snId;

    private String username;

    private String name;

    private String bio;

    /**
     * Counters are plain ints that stay 0 when never set.
     */
    private int following;

    private int followers;

    private int favCount;

    private int statusCount;

    private String url;

    private String profileImageUrl;

    public SocialProfile() {
    }

    /**
     * Sets only the two identity fields, which is all equals and hashCode need; every other field
     * keeps its default.
     */
    public SocialProfile(final String type, final String snId) {
        this.type = type;
        this.snId = snId;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public long getSnCreatedTime() {
        return snCreatedTime;
    }

    public void setSnCreatedTime(long snCreatedTime) {
        this.snCreatedTime = snCreatedTime;
    }

    public long getSnModifiedTime() {
        return snModifiedTime;
    }

    public void setSnModifiedTime(long snModifiedTime) {
        this.snModifiedTime = snModifiedTime;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(final String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getSnId() {
        return snId;
    }

    public void setSnId(final String snId) {
        this.snId = snId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(final String bio) {
        this.bio = bio;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(final int following) {
        this.following = following;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(final int followers) {
        this.followers = followers;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(final int favCount) {
        this.favCount = favCount;
    }

    public int getStatusCount() {
        return statusCount;
    }

    public void setStatusCount(final int statusCount) {
        this.statusCount = statusCount;
    }

    /**
     * Builds a fresh key on each call from type, snId and username, so editing the returned key
     * leaves this profile untouched and later profile changes do not reach keys handed out
     * earlier.
     */
    public UniversalProfileKey getUniversalProfileKey() {
        final UniversalProfileKey universalProfileKey = new UniversalProfileKey();
        universalProfileKey.setSnType(type);
        universalProfileKey.setSnUserId(snId);
        universalProfileKey.setSnUserScreenName(username);
        return universalProfileKey;
    }

    /**
     * Leaves out name and the sn timestamps.
     */
    @Override
    public String toString() {
        return "SocialProfile{" +
                "type='" + type + '\'' +
                ", snId='" + snId + '\'' +
                ", username='" + username + '\'' +
                ", bio='" + bio + '\'' +
                ", following=" + following +
                ", followers=" + followers +
                ", favCount=" + favCount +
                ", statusCount=" + statusCount +
                ", url='" + url + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SocialProfile that = (SocialProfile) o;

        // Both identity fields of this instance must be non-null here, since equals is called on
        // them; a null field in the other instance just yields false.
        return snId.equals(that.snId)
                && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, type first: the result is 31 times type's hash
        // plus snId's hash, so equal profiles always hash alike. Changing type or snId while the
        // object sits in a HashSet or HashMap leaves it filed under the old hash.
        int result = type.hashCode();
        result = 31 * result + snId.hashCode();
        return result;
    }
}
