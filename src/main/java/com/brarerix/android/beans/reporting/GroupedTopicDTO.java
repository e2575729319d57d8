/*
 * Topic group entry with a fixed key, a display name and a topic count that starts at 0 and is set
 * afterwards. It defines neither equals nor hashCode, so sets hold instances by identity.
 */
package com.brarerix.android.beans.reporting;

public class GroupedTopicDTO {

    private final String groupKey;
    private String displayName;
    private int topicCount;

    public GroupedTopicDTO(String groupKey, String displayName) {
        this.groupKey = groupKey;
        this.displayName = displayName;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

}
