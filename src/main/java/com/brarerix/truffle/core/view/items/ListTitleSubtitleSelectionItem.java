/*
 * Selectable list row with a title, a subtitle and either a checkbox or, for single-select groups,
 * an image button visible only while selected. getView inflates or reuses the row, caches its
 * holder in this item, fills in both texts and redraws the selection widgets. setSelected,
 * toggleSelection and setEnabled change the stored flags and redraw only after a holder has been
 * bound.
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
import com.brarerix.truffle.util.ViewUtils;

public class ListTitleSubtitleSelectionItem implements SelectableItem {

	private boolean mSelected;
	private String mTitle;
	private String mSubtitle;
	private Object mUserInfo;
	/**
	 * Set by getView; null before the first bind, which is why the setters check it.
	 */
	private ViewHolder viewHolder;
	private boolean mIsSingleSelect;
	private boolean mIsEnabled = true;

	public ListTitleSubtitleSelectionItem(String titleText, String subtitleText, boolean selected,
										  Object userInfo, boolean forRadiogroup) {
		mSelected = selected;
		mUserInfo = userInfo;
		mTitle = titleText;
		mSubtitle = subtitleText;
		mIsSingleSelect = forRadiogroup;
	}

	public static ListTitleSubtitleSelectionItem getItem(String titleText, String subtitleText, boolean selected,
                                                         Object userInfo){
		return new ListTitleSubtitleSelectionItem(titleText, subtitleText, selected, userInfo, false);
	}

	public static ListTitleSubtitleSelectionItem getItem(String titleText, String subtitleText, boolean selected,
														 Object userInfo, boolean forRadiogroup){
		return new ListTitleSubtitleSelectionItem(titleText, subtitleText, selected, userInfo, forRadiogroup);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_title_subtitle_selection_row, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		this.viewHolder = (ViewHolder) convertView.getTag();
		this.viewHolder.titleTextView.setText(this.mTitle);
		ViewUtils.setText(this.viewHolder.subtitleTextView, mSubtitle, View.GONE);
		updateSelectionCheckbox();
		return convertView;
	}

	private void updateSelectionCheckbox() {
		// Unlike the multi-select branch's checkbox-only handling elsewhere, single-select here
		// also applies the enabled flag to the image button.
		if (this.mIsSingleSelect) {
			this.viewHolder.radioButton.setVisibility(this.mSelected ? View.VISIBLE : View.GONE);
			this.viewHolder.radioButton.setEnabled(this.mIsEnabled);
			this.viewHolder.checkBox.setVisibility(View.GONE);
		} else {
			this.viewHolder.checkBox.setChecked(this.mSelected);
			this.viewHolder.checkBox.setEnabled(this.mIsEnabled);
			this.viewHolder.radioButton.setVisibility(View.GONE);
			this.viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// A disabled item ignores the call, so toggleSelection has no effect on it either.
		if(this.mIsEnabled){
			this.mSelected = selected;
			if(this.viewHolder != null &&  this.viewHolder.checkBox != null) {
				updateSelectionCheckbox();
			}
		}
	}

    public void toggleSelection() {
        // Goes through setSelected so the enabled check and redraw apply, e.g. an enabled selected
        // item becomes unselected and its checkbox is cleared.
        setSelected(!mSelected);
    }

    /**
     * Only title field is used for matching.
     * @param text - text to match with title
     */
	@Override
	public boolean matches(String text) {
		// Case-insensitive substring test on the title alone; a null title never matches, e.g.
		// "Blue Sky" matches "sky".
		return (mTitle != null && mTitle.toLowerCase().contains(text.toLowerCase()));
	}

	@Override
	public boolean isSelected() {
		return this.mSelected;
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
		// Redraws only after getView has bound a holder; before then the flag is just stored.
		if (viewHolder != null && viewHolder.checkBox != null) {
			updateSelectionCheckbox();
		}
	}

	/**
	 * Finds the title, subtitle, checkbox and image-button views by id in the inflated row.
	 */
	protected class ViewHolder {
		protected TextView titleTextView;
		protected TextView subtitleTextView;
		protected CheckBox checkBox;
        protected ImageButton radioButton;

		public ViewHolder(View rootView) {
			titleTextView = (TextView) rootView.findViewById(R.id.list_item_title);
			subtitleTextView = (TextView) rootView.findViewById(R.id.list_item_subtitle);
			checkBox = (CheckBox) rootView.findViewById(R.id.list_item_checkbox);
            radioButton = (ImageButton) rootView.findViewById(R.id.list_item_radio_button);
		}
	}
}
