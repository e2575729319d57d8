/*
 * Identifies a publishing channel by channel type, an optional account type string and an optional
 * account id. Equality is value-based over all three fields, so instances can serve as map keys or
 * be compared directly.
 */
package com.brarerix.android.beans.generic;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.publish.PublishingHelper;

public class ChannelInfo {

    private ChannelType channelType;
    private String accountType;

    /**
     * Starts with only the channel type set, then returns the object that
     * PublishingHelper.transformOutChannelInfo gives back rather than the one built here.
     */
    public static ChannelInfo getChannelInfo(ChannelType channelType){
        ChannelInfo channelInfo = new ChannelInfo(channelType);
        channelInfo = PublishingHelper.transformOutChannelInfo(channelInfo);
        return channelInfo;
    }

    /**
     * Copies type, account type and account id into a new object that equals the source; the
     * argument must not be null.
     */
    public static ChannelInfo newChannelInfo(ChannelInfo channelInfo){
        ChannelInfo newChannelInfo = new ChannelInfo(channelInfo.getChannelType(), channelInfo.getAccountType());
        newChannelInfo.setAccountId(channelInfo.getAccountId());
        return newChannelInfo;
    }

    private Long accountId;

    public ChannelInfo(ChannelType channelType) {
        this(channelType, null);
    }

    public ChannelInfo(ChannelType channelType, String accountType){
        this.channelType = channelType;
        this.accountType = accountType;
    }

    public ChannelInfo(ChannelType channelType, String accountType, Long accountId) {
        this.channelType = channelType;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Nulls compare equal to nulls field by field, so two instances with the same type and both
     * other fields null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelInfo that = (ChannelInfo) o;

        if (channelType != that.channelType) return false;
        if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null)
            return false;
        return accountType != null ? accountType.equals(that.accountType) : that.accountType == null;

    }

    /**
     * Combines the same three fields as equals; for a type with hash h and both other fields null,
     * the result is 31*(31*h+0)+0 = 961*h.
     */
    @Override
    public int hashCode() {
        int result = channelType != null ? channelType.hashCode() : 0;
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        return result;
    }
}
