/*
 * Builds the mention suggestions: one item per user from BootstrapUtil, then one item per
 * accessible user group from the client configuration. Each item carries a display name, an image
 * and a tag string that CommentEditText puts in place of the chip in the posted text.
 */
package com.brarerix.android.ui.common.inbound.comments;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.ui.common.view.item.ListCommentMentionItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentHelper {

    public static List<TableItem> getCommentMentionItems() {
        List<TableItem> items = new ArrayList<TableItem>();
        // Users are added first, so the list holds users followed by groups.
        for (User user : BootstrapUtil.getAllUserList()) {
            items.add(new ListCommentMentionItem(user.getName(), user.getProfileImageUrl(), getTag(user)));
        }

        ClientConfiguration clientConfiguration = BootstrapUtil.getClientConfig();
        // When the configuration is null or has no groups, only user items are returned.
        if (clientConfiguration != null) {
            Collection<AssetGroup> assetGroups = clientConfiguration.getAccessibleUserGroups();
            if (!CollectionUtils.isEmpty(assetGroups)) {
                for(AssetGroup assetGroup : assetGroups) {
                    items.add(new ListCommentMentionItem(assetGroup.getGroupName(),
                            R.drawable.account_group_indicator, getTag(assetGroup)));
                }
            }
        }

        return items;
    }

    private static String getTag(User user) {
        // A user with id 42 named Ann gives "@[42:Ann]".
        return user == null ? null : String.format("@[%d:%s]", user.getUserId(), user.getName());
    }

    private static String getTag(AssetGroup userGroup) {
        // A group with id "g1" named Ops gives "@[g1:Ops:ug]"; the trailing ":ug" tells group tags
        // apart from user tags.
        return userGroup == null ? null : String.format("@[%s:%s:ug]", userGroup.getId(), userGroup.getGroupName());
    }

}
