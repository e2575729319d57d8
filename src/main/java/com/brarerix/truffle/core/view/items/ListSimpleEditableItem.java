/*
 * List row that shows a field value either as plain text or as an edit field that uses the field
 * name as its hint, depending on an edit-mode flag. getView binds this item to a recycled holder
 * and marks it as the holder's owner. The previous owner first saves whatever was typed into the
 * field. The other methods check that owner before touching the widgets, and getView must run
 * before any of them because they read the holder.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerix.truffle.R;

public class ListSimpleEditableItem implements TableItem {

	private String mFieldName;
	private String mFieldValue;
	private boolean mIsEditModeOn;
	private Object userInfo;
	/**
	 * Holder last bound by getView; another item may since have taken it over, which its owner
	 * field shows.
	 */
	private ViewHolder viewHolder;

	public static ListSimpleEditableItem getItem(String fieldName,
			String fieldValue, boolean isEditableModeOn, Object userInfo) {
		return new ListSimpleEditableItem(fieldName, fieldValue,
				isEditableModeOn, userInfo);
	}

	private ListSimpleEditableItem(String fieldName, String fieldValue,
			boolean isEditableModeOn, Object userInfo) {
		mFieldName = fieldName;
		mFieldValue = fieldValue;
		mIsEditModeOn = isEditableModeOn;
		this.userInfo = userInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_simple_editable_item, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The item losing the holder copies its live edit text into its own value, so typing
		// survives when the row is reused for another item.
		if (holder.owner != null) {
			holder.owner.keepTypedText();
		}
		holder.owner = this;
		this.viewHolder = holder;
		updateView();
		return convertView;
	}

	private void keepTypedText() {
		// Copies only while this item still owns the holder and is editing; otherwise the EditText
		// holds another item's text.
		if (viewHolder != null && viewHolder.owner == this && mIsEditModeOn) {
			mFieldValue = viewHolder.editText.getText().toString();
		}
	}

	public void updateView() {
		// A holder now showing another item is left alone; getView rebinds this item.
		if (viewHolder.owner != this) {
			return;
		}
		viewHolder.editText.setHint(mFieldName);
		viewHolder.editText.setText(mFieldValue);
		viewHolder.textView.setText(mFieldValue);
		if (mIsEditModeOn) {
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.editText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.editText.setVisibility(View.GONE);
		}
	}

	public void setEditMode(boolean isEditModeOn) {
		// Saves typing before switching, e.g. typing "abc" then setEditMode(false) stores "abc"
		// and shows it in the text view.
		keepTypedText();
		mIsEditModeOn = isEditModeOn;
		updateView();
	}

	/**
	 * Reads the live text of the edit field while this item holds it, not mFieldValue, so unsaved
	 * typing is returned.
	 */
	public String getValue() {
		// When another item owns the holder, the last saved value is returned instead.
		if (viewHolder.owner != this) {
			return mFieldValue;
		}
		return viewHolder.editText.getText().toString();
	}

	public Object getUserInfo() {
		return userInfo;
	}

	public void setFieldValue(String fieldValue){
		// Replaces any unsaved typing, since updateView writes this value into the EditText while
		// this item owns the holder.
		mFieldValue = fieldValue;
		updateView();
	}
	
	/**
	 * Caches the row's two widgets and records which item currently owns them.
	 */
	private static class ViewHolder {
		protected TextView textView;
		protected EditText editText;
		protected ListSimpleEditableItem owner;

		public ViewHolder(View rootView) {
			this.textView = (TextView) rootView.findViewById(R.id.text_view);
			this.editText = (EditText) rootView.findViewById(R.id.edit_text);
		}
	}
}
