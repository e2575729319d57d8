/*
 * Renders an account handle row with avatar, screen name and a checkable follow button whose text
 * reflects mIsFollowing. getView binds the recycled row's ViewHolder and keeps it in the
 * viewHolder field, which the later setters act on. The button is tagged with this item, so one
 * shared click listener can tell which item was tapped. setIsFollowing checks that tag to refresh
 * only a row that still shows this item.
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
import com.brarerix.truffle.view.CheckableLinearLayout;

/**
 * List item showing an account handle with a follow/unfollow button
 */
public class ListAccountFollowingHandleItem implements TableItem {

    /**
     * Holder of the row last bound by getView; once that row is recycled it may show another item.
     */
    private ViewHolder viewHolder;
    
    private String mProfileImageUrl;
    private String mProfileScreenName;
    private boolean mIsFollowing;
    private Account mAccount;
    /**
     * Attached to the follow button at each bind; this class never calls it.
     */
    private View.OnClickListener mFollowButtonOnClickListener;
    
    /**
     * Creates The ListAccountFollowingHandleItem Item
     * 
     * @param profileImageUrl : profile avatar url
     * @param profileScreenName : profile screen name to be shown
     */
    public ListAccountFollowingHandleItem(String profileImageUrl, String profileScreenName, boolean isFollowing, Account account, View.OnClickListener followButtonOnClickListener) {
    	
        mProfileImageUrl = profileImageUrl;
        mProfileScreenName = profileScreenName;
        mIsFollowing = isFollowing;
        mAccount = account;
        mFollowButtonOnClickListener = followButtonOnClickListener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        
        // A new row is inflated and its views cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
        	
        	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_account_follow_handle, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        
        viewHolder = (ViewHolder) convertView.getTag();
        
        ViewUtils.setImageUriWithPlaceholder(viewHolder.profileImageView, mProfileImageUrl, ViewUtils.getUserProfilePlaceholder());  
        // The channel badge always uses the Twitter channel resource, whatever the account, and
        // the to-profile image is always hidden.
        ViewUtils.setImageUri(viewHolder.channelImageView, ChannelType.TWITTER.getImageResource(), View.GONE);
        viewHolder.toProfileImageView.setVisibility(View.GONE);
  
        ViewUtils.setText(viewHolder.profileScreenNameTextView, mProfileScreenName, "");
        
        updateFollowUnfollowButton();
        
        return convertView;
    }
    
    /**
     * Listener, tag, checked state and text are all rewritten because the row may have been
     * recycled. When following is true the button is checked and reads the following string;
     * otherwise it is unchecked and reads the follow string.
     */
    private void updateFollowUnfollowButton() {
        viewHolder.followUnfollowButton.setOnClickListener(mFollowButtonOnClickListener);
        viewHolder.followUnfollowButton.setTag(ListAccountFollowingHandleItem.this);
        viewHolder.followUnfollowButton.setChecked(mIsFollowing);
        viewHolder.followUnfollowTextView.setText(mIsFollowing ? R.string.following : R.string.follow);
    }

    public boolean isFollowing() {
        return mIsFollowing;
    }
    
    public Account getAccount() {
        return this.mAccount;
    }
    
    public void setAccount(Account account) {
        this.mAccount = account;
    }
    
    /**
     * Acts on the last bound row without the tag check that setIsFollowing makes.
     */
    public void enableFollowUnfollowButton(boolean isEnabled) {
        viewHolder.followUnfollowButton.setEnabled(isEnabled);
    }
    
    /**
     * The button is refreshed right away if its row still shows this item. Calling this before
     * getView throws, because viewHolder is still null.
     */
    public void setIsFollowing(boolean isFollowing) {
        mIsFollowing = isFollowing;
        // If the row has since been bound to another item, its tag points there and this item
        // leaves it alone.
        if (viewHolder.followUnfollowButton.getTag() == this) {
            updateFollowUnfollowButton();
        }
    }
    
    /**
     * View holder for ListAccountFollowingHandleItem.
     */
    private static class ViewHolder {

        /**
         * Views looked up once per inflated row; the follow button is a CheckableLinearLayout with
         * a separate text view for its label.
         */
        private SprDraweeView profileImageView;
        private SprDraweeView channelImageView;
        private SprDraweeView toProfileImageView;
        private TextView profileScreenNameTextView;
        private CheckableLinearLayout followUnfollowButton;
        private TextView followUnfollowTextView;

        public ViewHolder(View rootView) {
                this.profileImageView = (SprDraweeView) rootView.findViewById(R.id.sender_image);
                this.channelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
                this.toProfileImageView = (SprDraweeView) rootView.findViewById(R.id.to_profile_image);
                this.profileScreenNameTextView = ViewUtils.getTextView(R.id.profile_screen_name, rootView);
                this.followUnfollowButton = (CheckableLinearLayout) ViewUtils.getView(R.id.follow_unfollow_button, rootView);
                this.followUnfollowTextView = ViewUtils.getTextView(R.id.follow_unfollow_text, rootView);
        }
    }
}
