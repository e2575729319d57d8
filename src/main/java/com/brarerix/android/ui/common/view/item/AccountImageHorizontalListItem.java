/*
 * Builds thumbnail cells for a horizontal strip of accounts. getItems wraps each account in an
 * item, and getView fills a recycled or newly inflated account_selection_imageview layout with the
 * account's profile image and channel icon. The channel icon is reached through the account's
 * channel account type, not through a channel type on the account itself.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountImageHorizontalListItem implements TableItem {

    private Account account;

    /**
     * A null or empty collection yields an empty list, never null; item order follows the
     * collection's iteration order.
     */
    public static List<AccountImageHorizontalListItem> getItems(final Collection<Account> accounts) {
        final List<AccountImageHorizontalListItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(accounts)) {
            for (final Account account : accounts) {
                items.add(new AccountImageHorizontalListItem(account));
            }
        }
        return items;
    }

    public AccountImageHorizontalListItem(final Account account) {
        this.account = account;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // Only a missing cell is inflated; both images are set again below for recycled cells too.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_selection_imageview, null);
        }
        final SprDraweeView accountImageView = ViewUtils.getDraweeView(R.id.thumbnailImageView, convertView);
        final SprDraweeView channelImageView = ViewUtils.getDraweeView(R.id.channelImageView, convertView);
        ViewUtils.setImageUri(accountImageView, account.getProfileImgUrl(), ViewUtils.ViewVisibility.INVISIBLE);
        final AccountType accountType = account.getChannelAccountType();
        // When the account type or its channel type is null, -1 is passed in place of a resource
        // id, together with View.INVISIBLE.
        int imageResourceId = (accountType != null && accountType.getChannelType() != null) ? accountType.getChannelType().getImageResource() : -1;
        ViewUtils.setImageUri(channelImageView, imageResourceId, View.INVISIBLE);
        return convertView;
    }
}
