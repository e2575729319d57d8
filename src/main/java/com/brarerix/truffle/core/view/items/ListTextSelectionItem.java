/*
 * Selectable list row showing a text with either a checkbox for multi-select or, for
 * single-select, an image button visible only while selected. getView binds the recycled holder
 * and redraws the text and the selection. setSelected and setEnabled store their flag and redraw
 * only once a holder is bound. Items sort selected-first and then by text, and a search matches
 * them by case-insensitive substring.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.TextUtils;

public class ListTextSelectionItem implements SelectableItem,
		Comparable<ListTextSelectionItem> {

	private boolean mSelected;
	private String mText;
	private Object mUserInfo;
	/**
	 * Null until getView runs; setSelected and setEnabled skip redrawing while it is null.
	 */
	private ViewHolder viewHolder;
	private boolean mIsSingleSelect;
	private boolean mIsEnabled = true;

	private ListTextSelectionItem(String text, boolean selected,
			Object userInfo, boolean forRadiogroup) {
		mSelected = selected;
		mUserInfo = userInfo;
		mText = text;
		mIsSingleSelect = forRadiogroup;
	}

	public static ListTextSelectionItem getItem(String text, boolean selected,
			Object userInfo) {
		return new ListTextSelectionItem(text, selected, userInfo, false);
	}

	public static ListTextSelectionItem getItem(String text, boolean selected,
			Object userInfo, boolean forRadiogroup) {
		return new ListTextSelectionItem(text, selected, userInfo, forRadiogroup);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.simple_text_selection_row, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		this.viewHolder = (ViewHolder) convertView.getTag();
		this.viewHolder.textView.setText(this.mText);
		updateSelectionCheckbox();
		return convertView;
	}
	
	private void updateSelectionCheckbox() {
		// Single-select hides the checkbox and shows selection by the image button's visibility;
		// the enabled flag reaches only the checkbox in multi-select mode.
		if (this.mIsSingleSelect) {
			this.viewHolder.imageButton.setVisibility(this.mSelected ? View.VISIBLE : View.GONE);
			this.viewHolder.checkBox.setVisibility(View.GONE);
		} else {
			this.viewHolder.checkBox.setChecked(this.mSelected);
			this.viewHolder.checkBox.setEnabled(this.mIsEnabled);
			this.viewHolder.imageButton.setVisibility(View.GONE);
			this.viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// While disabled, selection changes are ignored, not merely hidden.
		if(mIsEnabled){
			this.mSelected = selected;
			if(this.viewHolder != null &&  this.viewHolder.checkBox != null) {
				updateSelectionCheckbox();
			}
		}
	}

	@Override
	public boolean matches(String searchText) {
		boolean matches = false;
		// Text that TextUtils reports as empty never matches; otherwise, e.g., "Apple" matches
		// "PL".
		if (!TextUtils.isEmpty(mText)) {
			if (mText.toLowerCase().indexOf(searchText.toLowerCase()) >= 0) {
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
		return this.mUserInfo;
	}
	
	public boolean isEnabled() {
		return mIsEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		mIsEnabled = isEnabled;
		if (viewHolder != null && viewHolder.checkBox != null) {
			updateSelectionCheckbox();
		}
	}

	@Override
	public int compareTo(ListTextSelectionItem anotherItem) {
		// Selected comes first, e.g. selected "Zoo" sorts before unselected "Ant"; ties use
		// case-sensitive String.compareTo on the text.
		if (this.isSelected() && !anotherItem.isSelected()) {
			return -1;
		} else if (!this.isSelected() && anotherItem.isSelected()) {
			return 1;
		}
		return this.mText.compareTo(anotherItem.mText);
	}

	/**
	 * Finds the text view, checkbox and image button by id in the inflated row.
	 */
	protected class ViewHolder {
		protected TextView textView;
		protected CheckBox checkBox;
		protected ImageButton imageButton;

		public ViewHolder(View rootView) {
			textView = (TextView) rootView.findViewById(R.id.textView);
			checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
			imageButton = (ImageButton) rootView.findViewById(R.id.imgButton);
		}
	}
}
