/*
 * A display-only account row for a RecycleItem list that uses the
 * publishing_list_item_account_selection layout. It shows the screen name, profile image and
 * channel icon from values passed to the constructor, which also stores the Account and a Context.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.truffle.core.view.items.RecycleItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class AccountRecycleItem implements RecycleItem {

    private String mProfileImageUrl;

    private String mScreenName;

    private int mChannelImageResource;

    private int mGreyImageResource;

    private Context mContext;

    private Account mAccount;

    public AccountRecycleItem(final String profileImageUrl, final String screenName, final int channelImageResource, final int greyImageResource,
                               final Account account, final Context context) {
        mProfileImageUrl = profileImageUrl;
        mScreenName = screenName;
        mChannelImageResource = channelImageResource;
        mGreyImageResource = greyImageResource;
        mAccount = account;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        // Inflating with the parent but with attachToRoot false applies the layout's params while
        // leaving attachment to the RecyclerView.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.publishing_list_item_account_selection, viewGroup, false);

        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder) {
        // The cast assumes the holder came from this item type's onCreateViewHolder; any other
        // holder throws ClassCastException.
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(mScreenName);
        viewHolder.selectionImageView.setVisibility(View.VISIBLE);

        // In each pair of calls the later one wins: the selection image ends invisible and the
        // channel image ends grey, so every bound row is drawn as unselected.
        viewHolder.channelImageView.setImageURI(mChannelImageResource);
        viewHolder.selectionImageView.setVisibility(View.INVISIBLE);
        viewHolder.channelImageView.setImageURI(mGreyImageResource);

        ViewUtils.setImageUri(viewHolder.profileImageView, mProfileImageUrl, ViewUtils.ViewVisibility.INVISIBLE);
    }

    /**
     * Caches the title, the channel icon, and the two images inside the profile container: the
     * sender image and the selection overlay.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        protected SprDraweeView profileImageView;
        protected SprDraweeView selectionImageView;
        protected SprDraweeView channelImageView;
        protected TextView textView;

        public ViewHolder(final View rootView) {
            super(rootView);
            final ViewGroup profileImageContainerView = (ViewGroup) rootView.findViewById(R.id.profile_image_container);
            profileImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.sender_image);
            selectionImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.selection_image);
            channelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
            textView = (TextView) rootView.findViewById(R.id.list_item_title);
        }
    }

}
