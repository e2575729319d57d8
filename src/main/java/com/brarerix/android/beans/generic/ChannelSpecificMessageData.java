/*
 * Pairs channel-specific data of any type with the channel it belongs to.
 */
package com.brarerix.android.beans.generic;

public class ChannelSpecificMessageData<T> {

    private T data;
    private ChannelInfo channelInfo;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Compares only channelInfo and ignores data, so two entries for the same channel with
     * different payloads are equal.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelSpecificMessageData<?> that = (ChannelSpecificMessageData<?>) o;

        if (channelInfo != null ? !channelInfo.equals(that.channelInfo) : that.channelInfo != null)
            return false;

        return true;
    }

    /**
     * Matches equals by hashing only channelInfo, giving 0 when it is null.
     */
    @Override
    public int hashCode() {
        return channelInfo != null ? channelInfo.hashCode() : 0;
    }
}
