/*
 * Renders a selectable account row with avatar, channel badge, name, and either a checkbox or a
 * radio button. getView binds the recycled row's ViewHolder, makes this item the holder's owner
 * and draws the selection control. setSelected and setEnabled redraw the control only while the
 * holder still belongs to this item. Selection changes are ignored while the item is disabled, and
 * read-only mode works by disabling it.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

/**
 * Class to render an item in the list of Accounts Selection
 */
public class ListAccountSelectionItem implements SelectableItem {

    /**
     * Null until getView first runs, which setSelected and setEnabled check before redrawing.
     */
    private ViewHolder viewHolder;
    private int mChannelImageResource;
    private String mAccountName;
    private String mProfileImageUrl;
    private boolean mIsEnabled = true;
    private boolean mIsReadOnly = false;
    private boolean mSelected;
    /**
     * Set once at creation; true shows a radio button instead of a checkbox.
     */
    private boolean mIsSingleSelect;
 
    private Account mAccount;
    
    private ListAccountSelectionItem(String accountName, String  profileImageUrl, int channelImageResource, boolean selected, Account account, boolean isSingleSelect) {
        mSelected = selected;
        mAccount = account;
        mAccountName = accountName;
        mProfileImageUrl = profileImageUrl;
        mChannelImageResource = channelImageResource;
        mIsSingleSelect = isSingleSelect;
    }
    
    /**
     * Defaults to multi-select, so the row shows a checkbox.
     */
    public static ListAccountSelectionItem getItem(String accountName, String  profileImageUrl, int channelImageResource, boolean selected, Account account) {
    	return new ListAccountSelectionItem(accountName, profileImageUrl, channelImageResource, selected, account, false);
    }

    public static ListAccountSelectionItem getItem(String accountName, String  profileImageUrl, int channelImageResource, boolean selected, Account account, boolean isSingleSelect) {
    	return new ListAccountSelectionItem(accountName, profileImageUrl, channelImageResource, selected, account, isSingleSelect);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.list_item_account_selection, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

        viewHolder = (ViewHolder) convertView.getTag();
        // Marks the row as showing this item; when another item binds the row it takes over owner,
        // so this item stops updating it.
        viewHolder.owner = this;
        viewHolder.channelImageView.setImageURI(mChannelImageResource);
        viewHolder.textView.setText(mAccountName);
        
        ViewUtils.setImageUri(viewHolder.profileImageView, mProfileImageUrl, ViewUtils.ViewVisibility.INVISIBLE);
        updateSelectionCheckbox();
       
        return convertView;
    }
    
    @Override
    public void setSelected(boolean isSelected) {
		// A disabled item keeps its state, so toggleSelection on a read-only item leaves mSelected
		// unchanged.
		if (mIsEnabled) {
			mSelected = isSelected;
			if (viewHolder != null && viewHolder.checkBox != null && viewHolder.owner == this) {
				updateSelectionCheckbox();
			}
		}
    }
    
    /**
     * Exactly one control is visible: the radio button in single-select mode, the checkbox
     * otherwise, with the other GONE. The visible one is enabled only while the item is enabled.
     */
    private void updateSelectionCheckbox() {
		if (mIsSingleSelect) {
			viewHolder.radioButton.setChecked(mSelected);
			viewHolder.radioButton.setEnabled(mIsEnabled);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.radioButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setChecked(mSelected);
			viewHolder.checkBox.setEnabled(mIsEnabled);
			viewHolder.radioButton.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
    }
    
    public void toggleSelection() {
        setSelected(!mSelected);
    }
    
    @Override
    public boolean matches(String search) {
        boolean matches = false;
        if (!TextUtils.isEmpty(mAccountName)) {
				// Any index of 0 or more counts, so an empty search matches every account with a
				// non-empty name; an empty name never matches.
				if (mAccountName.toLowerCase().indexOf(search.toLowerCase()) >= 0) {
					matches = true;
				} else {
					matches = false;
				}
        }
        return matches;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public Object getUserInfo() {
        return mAccount;
    }
    
    public boolean isEnabled() {
    	return mIsEnabled;
    }
    
    /**
     * Read-only also disables, which freezes selection; setReadOnly(false) enables the item again.
     */
    public void setReadOnly(boolean isReadOnly) {
    	mIsReadOnly = isReadOnly;
    	setEnabled(!isReadOnly);
    }

    public void setEnabled(boolean isEnabled) {
		mIsEnabled = isEnabled;
		if (viewHolder != null && viewHolder.checkBox != null && viewHolder.owner == this) {
			updateSelectionCheckbox();
		}
    }
    
    /**
     * Inner class whose owner field ties a recycled row to the item it now shows. The profile and
     * channel images are looked up inside the profile image container.
     */
    protected class ViewHolder {

        protected SprDraweeView profileImageView;
        protected SprDraweeView channelImageView;
        protected TextView textView;
        protected CheckBox checkBox;
        protected RadioButton radioButton;
        protected ListAccountSelectionItem owner;

        public ViewHolder(View rootView) {
                ViewGroup profileImageContainerView = (ViewGroup)rootView.findViewById(R.id.profile_image_container);
            	this.profileImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.sender_image);
                this.channelImageView = (SprDraweeView) profileImageContainerView.findViewById(R.id.channel_image);
                this.textView = (TextView) rootView.findViewById(R.id.list_item_title);
                this.checkBox = (CheckBox) rootView.findViewById(R.id.list_item_checkbox);
                this.radioButton = (RadioButton) rootView.findViewById(R.id.list_item_radio_button);
        }
    }
}
