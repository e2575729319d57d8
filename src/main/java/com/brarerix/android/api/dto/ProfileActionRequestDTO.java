package com.brarerix.android.api.dto;

/**
 * Body of an action on a profile on its network (follow, unfollow) through an account.
 */
public class ProfileActionRequestDTO {

    /**
     * Boxed, so an unset account is null.
     */
    private Long accountId;
    private ChannelProfileAction action;
    /**
     * A plain string here, where MessageActionRequestDTO carries a ChannelType.
     */
    private String channelType;
    private String profileSnId;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAction(ChannelProfileAction action) {
        this.action = action;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setProfileSnId(String profileSnId) {
        this.profileSnId = profileSnId;
    }

    public enum ChannelProfileAction {
        FOLLOW, UNFOLLOW
    }

}
