/*
 * List row for a followed account, showing a profile image, a channel badge and the screen name.
 * getView inflates or reuses the row, keeps its widgets in a ViewHolder stored as the view tag,
 * and binds the values given to the constructor. The Account is not drawn; it is only returned by
 * getAccount for whoever handles the row.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class ListHandleFollowingAccountItem implements TableItem {

  private String mProfileImageUrl;
  private String mProfileScreenName;
  /**
   * Reassigned on each getView to the holder of the row just bound.
   */
  private ViewHolder viewHolder;
  private Account mAccount;

  public ListHandleFollowingAccountItem(String profileImageUrl,
      String profileScreenName, Account account) {
    mProfileImageUrl = profileImageUrl;
    mProfileScreenName = profileScreenName;
    mAccount = account;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent, Context context) {

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_handle_follow_account, null);
      ViewHolder viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    viewHolder = (ViewHolder) convertView.getTag();
    // The profile image is given the shared user-profile placeholder from ViewUtils along with the
    // URL.
    ViewUtils.setImageUriWithPlaceholder(viewHolder.profileImageView, mProfileImageUrl, ViewUtils.getUserProfilePlaceholder());
    // The badge always uses the TWITTER channel image, whatever the account.
    ViewUtils.setImageUri(viewHolder.channelImageView,
        ChannelType.TWITTER.getImageResource(), View.GONE);

    // The layout's second profile image is hidden for every row of this type.
    viewHolder.toProfileImageView.setVisibility(View.GONE);

    ViewUtils.setText(viewHolder.profileScreenNameTextView, mProfileScreenName, "");
    return convertView;
  }

  public Account getAccount() {
    return mAccount;
  }

  private static class ViewHolder {

    private SprDraweeView profileImageView;
    private SprDraweeView channelImageView;
    private SprDraweeView toProfileImageView;
    private TextView profileScreenNameTextView;

    public ViewHolder(View view) {
      profileImageView = (SprDraweeView) view.findViewById(R.id.sender_image);
      channelImageView = (SprDraweeView) view.findViewById(R.id.channel_image);
      toProfileImageView = (SprDraweeView) view.findViewById(R.id.to_profile_image);
      profileScreenNameTextView = ViewUtils.getTextView(R.id.profile_screen_name, view);
    }
  }
}
