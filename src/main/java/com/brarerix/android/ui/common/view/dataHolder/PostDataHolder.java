/*
 * Flattens a post and its sending account into the fields a row needs: channel image, sender name,
 * profile image URL and message text.
 */
package com.brarerix.android.ui.common.view.dataHolder;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Post;

public class PostDataHolder {

    public int channelImageResource;
    public String senderName;
    public String profileImageUrl;
    public String message;

    public PostDataHolder(final Post post, final Account account) {
        channelImageResource = account.getChannelType().getImageResource();
        senderName = account.getScreenName();
        profileImageUrl = account.getProfileImgUrl();
        final Content content = post.getContent();
        // A post without content leaves message null instead of failing.
        if (content != null) {
            message = content.getMessage();
        }
    }

}
