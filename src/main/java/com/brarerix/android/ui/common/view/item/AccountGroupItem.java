/*
 * A selectable account-group row for a RecyclerView publishing list, holding the group name, the
 * AssetGroup returned as user info, and a selection flag. onCreateViewHolder and onBindViewHolder
 * fill the account_selection layout and remember the holder, so a later setSelected call can
 * update the check box in place. The holder's owner field records which item it was last bound
 * for. Sorting puts selected groups first and then orders by name, and filtering is a
 * case-insensitive substring match on the name.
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
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;

public class AccountGroupItem implements PublishingItem {

    private String mAccountGroupName;
    private AssetGroup mAssetGroup;
    private boolean mSelected;

    /**
     * Starts unselected; the three-argument form sets selection at construction.
     */
    public AccountGroupItem(final String accountGroupName, final AssetGroup assetGroup) {
        mAccountGroupName = accountGroupName;
        mAssetGroup = assetGroup;
    }

    public AccountGroupItem(final String accountGroupName, final boolean selected, final AssetGroup assetGroup) {
        mAccountGroupName = accountGroupName;
        mAssetGroup = assetGroup;
        mSelected = selected;
    }

    @Override
    public void setSelected(final boolean selected) {
        mSelected = selected;
        // A recycled holder may since have been bound to another item; dropping the reference
        // stops this item's selection from changing that other row.
        if (viewHolder != null && viewHolder.owner != this) {
            viewHolder = null;
        }
        // Both branches set the same indicator drawable; only the check box state differs between
        // selected and unselected.
        if (isSelected() && viewHolder != null) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.channelImageView.setImageURI(R.drawable.account_group_indicator);
        } else if (!isSelected() && viewHolder != null) {
            viewHolder.checkBox.setChecked(false);
            viewHolder.channelImageView.setImageURI(R.drawable.account_group_indicator);
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public Object getUserInfo() {
        return mAssetGroup;
    }

    @Override
    public boolean matches(String text) {
        boolean matches = false;
        // A null or empty name never matches. The search text must not be null. An empty search
        // text matches any non-empty name, because indexOf of the empty string is 0.
        if (!TextUtils.isEmpty(mAccountGroupName)) {
            if (mAccountGroupName.toLowerCase().indexOf(text.toLowerCase()) >= 0) {
                matches = true;
            } else {
                matches = false;
            }
        }
        return matches;
    }

    @Override
    public int compareTo(final PublishingItem another) {
        // Example: selected "B" against unselected "A" gives -1, so B sorts first. Two items with
        // the same selection state fall back to String.compareTo on names, which is
        // case-sensitive, so "Zeta" sorts before "alpha".
        return isSelected() && ! another.isSelected() ? -1 : ! isSelected() && another.isSelected() ? 1 : mAccountGroupName.compareTo(another.getName());
    }

    @Override
    public String getName() {
        return mAccountGroupName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_selection, null);
        // Keeps the created holder so setSelected can update the row in place; onBindViewHolder
        // replaces it with the holder this item is currently bound to.
        viewHolder = new ViewHolder(view);
        // Until onBindViewHolder sets owner, setSelected treats this new holder as belonging to
        // another item and drops it.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, Context context) {
        if (holder instanceof ViewHolder) {
            // Binding stores the holder, so setSelected updates the row this item is shown in.
            viewHolder = (ViewHolder) holder;
            // Claims the holder so setSelected on this item can tell it still owns the row; a
            // later bind by another item overwrites owner.
            viewHolder.owner = this;
            viewHolder.textView.setText(mAccountGroupName);
            // Group rows have no profile picture, so the indicator drawable fills both image
            // slots.
            viewHolder.profileImageView.setImageURI(R.drawable.account_group_indicator);
            if (isSelected()) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.channelImageView.setImageURI(R.drawable.account_group_indicator);
            } else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.channelImageView.setImageURI(R.drawable.account_group_indicator);
            }
        }
    }

    /**
     * Last holder created or bound for this item, or null. It may point at a holder now showing
     * another item, which is what the owner check guards against.
     */
    private ViewHolder viewHolder;

    /**
     * Looks up the account_selection views once per holder; the sender image and check box sit
     * inside the profile image container.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        protected SprDraweeView profileImageView;
        protected CheckBox checkBox;
        protected SprDraweeView channelImageView;
        protected TextView textView;
        /**
         * Item most recently bound into this holder; null until the first bind.
         */
        protected AccountGroupItem owner;

        public ViewHolder(final View rootView) {
            super(rootView);
            final ViewGroup profileImageContainerView = (ViewGroup) rootView.findViewById(R.id.profile_image_container);
            profileImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.sender_image);
            checkBox = (CheckBox) profileImageContainerView.findViewById(R.id.check_box);
            channelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
            textView = (TextView) rootView.findViewById(R.id.list_item_title);
        }
    }

}
