/*
 * List row pairing a title with a SwitchCompat that mirrors a stored selected flag. getView binds
 * the holder and sets the switch. setSelected and toggleSelection update the flag and the switch
 * while the item is enabled. It matches no search text and carries no user info.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.truffle.R;

public class ListTitleWithSwitchItem implements SelectableItem {

	private String mTitle;
	private boolean mSelected;
	private ViewHolder viewHolder;
	private boolean mIsEnabled = true;

	public ListTitleWithSwitchItem(String text, boolean isSelected) {
		mTitle = text;
		mSelected = isSelected;
	}

	/**
	 * Defaults to selected, so the switch starts checked.
	 */
	public static ListTitleWithSwitchItem getItem(String text) {
		return getItem(text, true);
	}
	
	public static ListTitleWithSwitchItem getItem(String text, boolean isSelected) {
		return new ListTitleWithSwitchItem(text, isSelected);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_title_switch_row, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		this.viewHolder = (ViewHolder) convertView.getTag();
		this.viewHolder.titleTextView.setText(this.mTitle);
		updateSwitchImage();
		return convertView;
	}
	
	private void updateSwitchImage() {
		// Before getView binds a holder, only the flag changes and the switch is set on the next
		// bind.
		if (this.viewHolder != null && this.viewHolder.switchCompat != null) {
			this.viewHolder.switchCompat.setChecked(this.mSelected);

		}
	}

	@Override
	public void setSelected(boolean selected) {
		if(this.mIsEnabled){
			this.mSelected = selected;
			updateSwitchImage();
		}
	}

	@Override
	public boolean matches(String string) {
		// False for any search text.
		return false;
	}

	@Override
	public boolean isSelected() {
		return this.mSelected;
	}

	@Override
	public Object getUserInfo() {
		// No user data is kept for this row.
		return null;
	}
	
	public void toggleSelection() {
		this.setSelected(!mSelected);
	}

	protected class ViewHolder {
		protected TextView titleTextView;
		protected SwitchCompat switchCompat;

		public ViewHolder(View rootView) {
			titleTextView = (TextView) rootView.findViewById(R.id.list_item_title);
			switchCompat = (SwitchCompat) rootView.findViewById(R.id.list_item_switch);
		}
	}
}
