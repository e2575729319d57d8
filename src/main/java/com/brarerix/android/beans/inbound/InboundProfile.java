/*
 * Holds a network profile's identity, display texts and counts, read through getters. It can also
 * turn its network type, id and screen name into a new UniversalProfileKey. The counts are
 * primitive ints, so they read 0 when never filled.
 */
package com.brarerix.android.beans.inbound;

import com.brarerix.android.api.dto.UniversalProfileKey;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Social profile of the sender or receiver of an inbound message.
 */
public class InboundProfile implements Serializable {

    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * its getter.
     */
    public ProfileWorkflowProperties profileWorkflowProperties;
    private Long accountId;
    private String snId;
    private String snType;
    private String screenName;
    private String name;
    private String senderDisplayName;
    private String profileImgUrl;
    private String profileUrl;
    private String bio;
    /**
     * Starts as an empty list, so the getter gives an empty list rather than null unless the field
     * is replaced.
     */
    private List<Long> accountsBlockingUser = new ArrayList<>();
    private int statusCount;
    private int following;
    private int followers;
    private int favCount;

    public ProfileWorkflowProperties getProfileWorkflowProperties() {
        return profileWorkflowProperties;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getSnId() {
        return snId;
    }

    public String getSnType() {
        return snType;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getName() {
        return name;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getBio() {
        return bio;
    }

    /**
     * Returns the held list itself, so adding or removing ids through it changes this profile.
     */
    public List<Long> getAccountsBlockingUser() {
        return accountsBlockingUser;
    }

    public int getStatusCount() {
        return statusCount;
    }

    public int getFollowing() {
        return following;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFavCount() {
        return favCount;
    }

    /**
     * A new key naming this profile on its network; changes to it do not reach this profile.
     */
    public UniversalProfileKey getUniversalProfileKey() {
        UniversalProfileKey universalProfileKey = new UniversalProfileKey();
        // snId becomes the key's snUserId and screenName its snUserScreenName; the account id is
        // not part of the key.
        universalProfileKey.setSnType(snType);
        universalProfileKey.setSnUserId(snId);
        universalProfileKey.setSnUserScreenName(screenName);
        return universalProfileKey;
    }

}
