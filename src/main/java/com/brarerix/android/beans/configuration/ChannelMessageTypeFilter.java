/*
 * Holds a channel type, a sent and a received message-type code, and a display label. Equality and
 * hashing use only the channel type and the two codes, so filters that differ just by label count
 * as duplicates in sets and map keys.
 */
package com.brarerix.android.beans.configuration;

import java.io.Serializable;
import java.util.Objects;

public class ChannelMessageTypeFilter implements Serializable {

    private Long sentMessageTypeCode;

    private Long receivedMessageTypeCode;

    private String displayLabel;

    private String channelType;

    public Long getSentMessageTypeCode() {
        return sentMessageTypeCode;
    }

    public void setSentMessageTypeCode(Long sentMessageTypeCode) {
        this.sentMessageTypeCode = sentMessageTypeCode;
    }

    public Long getReceivedMessageTypeCode() {
        return receivedMessageTypeCode;
    }

    public void setReceivedMessageTypeCode(Long receivedMessageTypeCode) {
        this.receivedMessageTypeCode = receivedMessageTypeCode;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o != null && o instanceof ChannelMessageTypeFilter) {
            ChannelMessageTypeFilter otherChannelMessageType = (ChannelMessageTypeFilter) o;
            // The Long codes are compared with Objects.equals, which compares values and treats
            // two nulls as equal.
            if (Objects.equals(otherChannelMessageType.channelType, this.channelType) && Objects.equals(otherChannelMessageType.sentMessageTypeCode, this.sentMessageTypeCode) && Objects.equals(otherChannelMessageType.receivedMessageTypeCode, this.receivedMessageTypeCode)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Concatenation turns null fields into the text "null", so nulls hash consistently. Equal
        // filters build the same string and hash, while distinct ones may collide: channel "X"
        // with codes 1 and 23, or with 12 and 3, both give "X123".
        String string = channelType + sentMessageTypeCode + receivedMessageTypeCode;
        final int prime = 31;
        return string.hashCode() * prime;
    }

}
