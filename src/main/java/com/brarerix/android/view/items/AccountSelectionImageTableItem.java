/*
 * Shows an account's profile image in a list row, with a tick mark that reflects the item's
 * selection, and lets a clickable item toggle that selection on click. getView binds the item to
 * the row by tagging both the row and the tick mark with the item. setSelected uses the tick
 * mark's tag to repaint only while that tick mark still belongs to this item.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class AccountSelectionImageTableItem implements SearchableTableItem{
	private Boolean selected;
	public Account account;
	private Boolean clickable;
	
	/**
	 * Taken from the row in getView, so setSelected repaints the row last drawn for this item.
	 */
	SprDraweeView tickmarkImageView = null;
	
	private AccountSelectionImageTableItem(Account account, Boolean selected){
		this.account = account;
		this.selected = selected;
	}

	
	public Boolean getClickable() {
		return clickable;
	}


	public void setClickable(Boolean clickable) {
		this.clickable = clickable;
	}


	/**
	 * The only way to build an item, since the constructor is private; clickable starts unset and
	 * must be given through setClickable before getView reads it.
	 */
	public static AccountSelectionImageTableItem getItem(Account account, Boolean selected){
		return new AccountSelectionImageTableItem(account, selected);
	}
	
	public View getView(int position, View convertView, ViewGroup parent, Context context) {

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView =  inflater.inflate(R.layout.account_selection_imageview, null);
        }
        // Tagging the row with this item lets the click listener find the item bound to the row at
        // click time.
        convertView.setTag(this);
        
        SprDraweeView thumbnailImageView = ViewUtils.getDraweeView(R.id.thumbnailImageView, convertView);
        tickmarkImageView = ViewUtils.getDraweeView(R.id.tickmarkImageView, convertView);
        tickmarkImageView.setTag(this);
        
        if(clickable)
        {
        	convertView.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View view) {
        			if(clickable)
        			{
	        			AccountSelectionImageTableItem item = (AccountSelectionImageTableItem) view.getTag();
	        	        // Toggles both the item's stored selection and the row view's own selected
	        	        // state.
	        	        item.setSelected(!item.isSelected());
	        	        view.setSelected(!view.isSelected() ? true:false);
        			}
        			
                }
        	});
        }
        
        ViewUtils.setImageUriWithPlaceholder(thumbnailImageView, account.getProfileImgUrl(), ViewUtils.getUserProfilePlaceholder());
        
        if(selected)
        	tickmarkImageView.setVisibility(View.VISIBLE);
        else
        	tickmarkImageView.setVisibility(View.INVISIBLE);
        	
        return convertView;
    }

	@Override
	public boolean matches(String filter) {
        // Case-sensitive prefix match on the screen name, and a null filter matches nothing; e.g.
        // "ab" matches "abc" but not "Abc".
        return filter == null? false : account.getScreenName().startsWith(filter);
	}


	public Boolean isSelected() {
		return selected;
	}


	public void setSelected(Boolean selected) {
		this.selected = selected;
		// The tick mark's tag names the item that bound it last, so if the row now shows another
		// item, this item's state changes without touching that row.
		if (equals(tickmarkImageView.getTag())) {
			if (this.selected) {
				tickmarkImageView.setVisibility(View.VISIBLE);
			} else {
				tickmarkImageView.setVisibility(View.GONE);
			}
		}
	}
}
