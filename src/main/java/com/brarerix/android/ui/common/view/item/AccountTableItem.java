/*
 * An adapter-style account row backed by a shared AccountDataHolder. createView inflates
 * account_selection and tags the view with its ItemViewHolder; getView reuses or creates that view
 * and passes both to the static bindData. Selection lives in the data holder, so setSelected and
 * isSelected use the same flag the binder draws from. The view holder records which data it was
 * last bound to, which lets setSelected update the visible row only while it still shows this
 * item. Filtering is a case-insensitive substring match on screen name or subtitle.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.dataHolder.AccountDataHolder;
import com.brarerix.truffle.core.view.items.ItemViewCreatable;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

public class AccountTableItem implements ItemViewCreatable, SelectableItem {

    private AccountDataHolder mAccountDataHolder;
    private Object mUserInfo;

    /**
     * The data holder is kept by reference, so selection changes made here are seen by anyone else
     * holding the same object.
     */
    public AccountTableItem(final AccountDataHolder accountDataHolder, final Object userInfo) {
        this.mAccountDataHolder = accountDataHolder;
        mUserInfo = userInfo;
    }

    /**
     * Views made here carry their ItemViewHolder as the tag, and getView depends on it: a
     * convertView made elsewhere fails the cast there.
     */
    public static View createView(int position, final ViewGroup parent, final Context context) {
        View convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_selection, null);
        ItemViewHolder viewHolder = new ItemViewHolder(convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Stateless binding, reusable by any list that holds an AccountDataHolder. The check box is
     * enabled only for non-read-only data.
     */
    public static void bindData(final ItemViewHolder viewHolder, final AccountDataHolder accountDataHolder, final Context context) {
        viewHolder.titleTextView.setText(accountDataHolder.screenName);
        viewHolder.subTitleTextView.setText(accountDataHolder.subTitle);
        // setSelected compares against this recorded data to decide whether the row still belongs
        // to its item.
        viewHolder.boundData = accountDataHolder;
        if (accountDataHolder.readOnly) {
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setEnabled(true);
        }

        // Selected rows show the colored channel icon, others the grey one.
        if (accountDataHolder.isSelected) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.channelImageView.setImageURI(accountDataHolder.channelImageResource);
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.channelImageView.setImageURI(accountDataHolder.greyImageResource);
        }

        // Without a profile URL, the colored channel icon is also used as the avatar.
        if (accountDataHolder.profileImageUrl != null) {
            ViewUtils.setImageUri(viewHolder.profileImageView, accountDataHolder.profileImageUrl, ViewUtils.ViewVisibility.INVISIBLE);
        } else {
            viewHolder.profileImageView.setImageURI(accountDataHolder.channelImageResource);
        }
    }

    @Override
    public View createItemView(int position, final ViewGroup parent, final Context context) {
        return createView(position, parent, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            convertView = createItemView(position, parent, context);
        }
        // Keeps the holder of the view just bound; once the list recycles it for another item,
        // boundData changes and setSelected stops touching it.
        mViewHolder = (ItemViewHolder) convertView.getTag();

        bindData(mViewHolder, mAccountDataHolder, context);
        return convertView;
    }

    @Override
    public boolean matches(final String text) {
        boolean matches = false;
        // Example: text "SAL" matches subtitle "Sales" after lowercasing. Null text throws.
        if (!TextUtils.isEmpty(mAccountDataHolder.screenName)) {
            matches = mAccountDataHolder.screenName.toLowerCase().contains(text.toLowerCase());
        }
        if (!TextUtils.isEmpty(mAccountDataHolder.subTitle)) {
            matches |= mAccountDataHolder.subTitle.toLowerCase().contains(text.toLowerCase());
        }
        return matches;
    }

    @Override
    public void setSelected(final boolean selected) {
        mAccountDataHolder.isSelected = selected;
        // Identity comparison: the row counts as bound only if its holder's last bindData call
        // used this exact data holder.
        final boolean bound = mViewHolder != null && mViewHolder.boundData == mAccountDataHolder;
        // When the row is not bound, only the flag changes, and the next getView draws the new
        // state.
        if (selected && bound) {
            mViewHolder.checkBox.setChecked(true);
            mViewHolder.channelImageView.setImageURI(mAccountDataHolder.channelImageResource);
        } else if (!selected && bound) {
            mViewHolder.checkBox.setChecked(false);
            mViewHolder.channelImageView.setImageURI(mAccountDataHolder.greyImageResource);
        }
    }

    @Override
    public boolean isSelected() {
        return mAccountDataHolder.isSelected;
    }

    public static class ItemViewHolder {
        protected SprDraweeView profileImageView;
        protected CheckBox checkBox;
        protected SprDraweeView channelImageView;
        protected TextView titleTextView;
        protected TextView subTitleTextView;
        /**
         * Written by bindData; it is private, but the enclosing class can still reach it.
         */
        private AccountDataHolder boundData;

        public ItemViewHolder(final View rootView) {
            final ViewGroup profileImageContainerView = (ViewGroup) rootView.findViewById(R.id.profile_image_container);
            profileImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.sender_image);
            checkBox = (CheckBox) profileImageContainerView.findViewById(R.id.check_box);
            channelImageView = (SprDraweeView) rootView.findViewById(R.id.channel_image);
            final ViewGroup titleSubtitleContainer = (ViewGroup) rootView.findViewById(R.id.title_subtitle);
            titleTextView = (TextView) titleSubtitleContainer.findViewById(R.id.list_item_title);
            subTitleTextView = (TextView) titleSubtitleContainer.findViewById(R.id.list_item_subtitle);
        }
    }

    /**
     * Holder from this item's latest getView call; null until the item is first shown.
     */
    private ItemViewHolder mViewHolder;

    @Override
    public Object getUserInfo() {
        return mUserInfo;
    }
}
