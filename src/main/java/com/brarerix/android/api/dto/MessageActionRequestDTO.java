package com.brarerix.android.api.dto;

import com.brarerix.android.beans.enums.ChannelType;

/**
 * Body of an action taken on a message on its network (like, favorite, hide ...) through an account.
 */
public class MessageActionRequestDTO {

    /**
     * Primitive, so an unset account reads 0.
     */
    private long accountId;
    private ChannelMessageAction action;
    private ChannelType channelType;
    private UniversalMessageKey universalMessageKey;

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAction(ChannelMessageAction action) {
        this.action = action;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public void setUniversalMessageKey(UniversalMessageKey universalMessageKey) {
        this.universalMessageKey = universalMessageKey;
    }

    public enum ChannelMessageAction {
        /**
         * Each action has its undoing counterpart: UNLIKE for LIKE, UNFAVORITE for FAVORITE and
         * UNHIDE for HIDE.
         */
        LIKE, UNLIKE, FAVORITE, UNFAVORITE, HIDE, UNHIDE
    }

}
