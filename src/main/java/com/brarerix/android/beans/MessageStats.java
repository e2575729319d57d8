/*
 * Builds display counters for an inbound message from its snStats map of short-code keys, based on
 * the message's channel type. Only one channel type has a branch; for any other type, or for a
 * null or empty map, the result is an empty list.
 */
package com.brarerix.android.beans;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageStats {

    public static List<StatInfo> getStats(InboundMessage message) {
        ChannelType channelType = message.getChannelType();
        return getStatsForChannel(channelType, message);
    }


    private static List<StatInfo> getStatsForChannel(ChannelType channelType, InboundMessage message) {
        List<StatInfo> statsInfo = new ArrayList<StatInfo>();
        Map<String, Integer> snStats = message.getSnStats();
        if (snStats != null && snStats.size() != 0) {
            if (channelType == ChannelType.GOOGLE_PLUS) {
                // Each key is checked separately, so the list has zero to three entries, always in
                // the order comments, +1's, shares; a missing key is skipped rather than shown as
                // zero.
                if (snStats.containsKey("acNuCo")) {
                    StatInfo followersInfo = new StatInfo(snStats.get("acNuCo"), "Comments");
                    statsInfo.add(followersInfo);
                }
                if (snStats.containsKey("nL")) {
                    StatInfo plusOnesInfo = new StatInfo(snStats.get("nL"), "+1's");
                    statsInfo.add(plusOnesInfo);
                }
                if (snStats.containsKey("nS")) {
                    StatInfo followersInfo = new StatInfo(snStats.get("nS"), "Shares");
                    statsInfo.add(followersInfo);
                }
            }
        }
        return statsInfo;
    }
}
