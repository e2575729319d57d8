/*
 * Builds the list of counters to show for an inbound profile. The snType string is turned into a
 * ChannelType, and each supported channel adds its label and count pairs in a fixed order.
 * Channels without a branch get an empty list.
 */
package com.brarerix.android.beans;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundProfile;

import java.util.ArrayList;
import java.util.List;

public class ProfileStats {

    public static List<StatInfo> getStats(InboundProfile profile) {
        String snType = profile.getSnType();
        ChannelType channelType = ChannelType.getChannelType(snType);
        return getStatsForChannel(channelType, profile);
    }


    private static List<StatInfo> getStatsForChannel(ChannelType channelType, InboundProfile profile) {
        List<StatInfo> statsInfo = new ArrayList<StatInfo>();
        // Always three entries in the order shown; the next branch adds two, with the favourite
        // count labelled as +1's.
        if(channelType == ChannelType.TWITTER) {
            StatInfo tweetsInfo = new StatInfo(profile.getStatusCount(), "Tweets");
            statsInfo.add(tweetsInfo);
            StatInfo followingInfo = new StatInfo(profile.getFollowing(), "Following");
            statsInfo.add(followingInfo);
            StatInfo followersInfo = new StatInfo(profile.getFollowers(), "Followers");
            statsInfo.add(followersInfo);
        } else if(channelType == ChannelType.GOOGLE_PLUS) {
            StatInfo followersInfo = new StatInfo(profile.getFollowers(), "Followers");
            statsInfo.add(followersInfo);
            StatInfo plusOnesInfo = new StatInfo(profile.getFavCount(), "+1's");
            statsInfo.add(plusOnesInfo);
        }
        return statsInfo;
    }
}
