/*
 * A selectable account row for the RecyclerView publishing list, built from flat values: screen
 * name, subtitle, profile image URL, colored and grey channel icons, and a user-info object handed
 * back to the caller. Binding fills the account_selection layout and keeps the holder, so
 * setSelected can flip the check box and swap the channel icon between colored (selected) and grey
 * (unselected) without a rebind. Items sort selected first and then by screen name. They filter by
 * a case-insensitive substring of the name or subtitle.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

public class AccountItem implements PublishingItem {

    private String mScreenName;
    private String mProfileImageUrl;
    private boolean isSelected = false;
    private int mChannelImageResource;
    private int mGreyImageResource;
    private boolean mReadOnly = false;
    private String mSubTitle;
    /**
     * Returned as it is by getUserInfo, so the caller can map a picked row back to its own object.
     */
    private Object mUserInfo;

    public AccountItem(final String screenName, final String subTitle, final String profileImageUrl, final int channelImageResource, final int greyImageResource,
                       final boolean selected, final Object userInfo) {
        mScreenName = screenName;
        mProfileImageUrl = profileImageUrl;
        mChannelImageResource = channelImageResource;
        mGreyImageResource = greyImageResource;
        isSelected = selected;
        mSubTitle = subTitle;
        mUserInfo = userInfo;
    }

    @Override
    public void setSelected(final boolean selected) {
        isSelected = selected;
        // Updates whichever holder this item last created or bound; with none, only the flag
        // changes and the next bind shows it.
        if (selected && viewHolder != null) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.channelImageView.setImageURI(mChannelImageResource);
        } else if (!selected && viewHolder != null) {
            viewHolder.checkBox.setChecked(false);
            viewHolder.channelImageView.setImageURI(mGreyImageResource);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public Object getUserInfo() {
        return mUserInfo;
    }

    @Override
    public boolean matches(String text) {
        boolean matches = false;
        if (!TextUtils.isEmpty(mScreenName)) {
            // A match in either field is enough: for example, text "al" matches subtitle "Sales"
            // even if the screen name does not. Null text throws.
            matches = mScreenName.toLowerCase().contains(text.toLowerCase());
        }
        if (!TextUtils.isEmpty(mSubTitle)) {
            matches |= mSubTitle.toLowerCase().contains(text.toLowerCase());
        }
        return matches;
    }

    @Override
    public int compareTo(final PublishingItem another) {
        // Selected items sort before unselected ones. Ties compare screen names with
        // case-sensitive String.compareTo against the other item's getName, which may belong to an
        // AccountGroupItem.
        return isSelected() && ! another.isSelected() ? -1 : ! isSelected() && another.isSelected() ? 1 : getScreenName().compareTo(another.getName());
    }

    /**
     * Takes effect only at the next onBindViewHolder; a holder that is already bound keeps its
     * check box state.
     */
    public void setReadOnly(final boolean readOnly) {
        mReadOnly = readOnly;
    }

    public String getScreenName() {
        return mScreenName;
    }

    @Override
    public String getName() {
        return mScreenName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_selection, null);
        // The holder is kept at creation as well as at bind, so setSelected can reach it before
        // the first bind.
        viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, final Context context) {
        if (holder instanceof ItemViewHolder) {
            viewHolder = (ItemViewHolder) holder;
            viewHolder.titleTextView.setText(mScreenName);
            viewHolder.subTitleTextView.setText(mSubTitle);
            // Read-only disables the check box; other items enable it again, so a recycled holder
            // bound from a read-only item does not stay disabled.
            if (mReadOnly) {
                viewHolder.checkBox.setEnabled(false);
            } else {
                viewHolder.checkBox.setEnabled(true);
            }

            // Selected rows get the colored channel icon and others the grey one, matching
            // setSelected.
            if (isSelected()) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.channelImageView.setImageURI(mChannelImageResource);
            } else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.channelImageView.setImageURI(mGreyImageResource);
            }

            // Without a profile URL, the colored channel icon is shown as the avatar regardless of
            // selection.
            if (mProfileImageUrl != null) {
                ViewUtils.setImageUri(viewHolder.profileImageView, mProfileImageUrl, ViewUtils.ViewVisibility.INVISIBLE);
            } else {
                viewHolder.profileImageView.setImageURI(mChannelImageResource);
            }
        }
    }

    private ItemViewHolder viewHolder;

    /**
     * Caches the account_selection views: the title and subtitle sit inside the title_subtitle
     * container, and the check box and sender image sit inside the profile image container.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected SprDraweeView profileImageView;
        protected CheckBox checkBox;
        protected SprDraweeView channelImageView;
        protected TextView titleTextView;
        protected TextView subTitleTextView;

        public ItemViewHolder(final View rootView) {
            super(rootView);
            final ViewGroup profileImageContainerView = (ViewGroup) rootView.findViewById(R.id.profile_image_container);
            profileImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.sender_image);
            checkBox = (CheckBox) profileImageContainerView.findViewById(R.id.check_box);
            channelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
            final ViewGroup titleSubtitleContainer = (ViewGroup) rootView.findViewById(R.id.title_subtitle);
            titleTextView = (TextView) titleSubtitleContainer.findViewById(R.id.list_item_title);
            subTitleTextView = (TextView) titleSubtitleContainer.findViewById(R.id.list_item_subtitle);
        }

    }

}
