/*
 * Copies an Account's screen name and profile image URL, plus its channel type's display name and
 * two image resources, into public mutable fields that row binders read directly. The second
 * constructor differs only in also setting the selection flag; neither constructor sets readOnly,
 * so it stays false until a caller changes it.
 */
package com.brarerix.android.ui.common.view.dataHolder;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;

public class AccountDataHolder {

    public String screenName;
    public String subTitle;
    public String profileImageUrl;
    public boolean isSelected = false;
    public int channelImageResource;
    public int greyImageResource;
    public boolean readOnly = false;

    public AccountDataHolder(final Account account) {
        final ChannelType channelType = account.getChannelType();
        screenName = account.getScreenName();
        profileImageUrl = account.getProfileImgUrl();
        // The subtitle shown under the name is the channel's display name, not a value taken from
        // the account.
        subTitle = channelType.getDisplayName();
        channelImageResource = channelType.getImageResource();
        greyImageResource = channelType.getGreyImageResource();
    }

    public AccountDataHolder(final Account account, final boolean selected) {
        final ChannelType channelType = account.getChannelType();
        screenName = account.getScreenName();
        profileImageUrl = account.getProfileImgUrl();
        subTitle = channelType.getDisplayName();
        channelImageResource = channelType.getImageResource();
        greyImageResource = channelType.getGreyImageResource();
        isSelected = selected;
    }

}
