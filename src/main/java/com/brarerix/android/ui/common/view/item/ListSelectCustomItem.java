/*
 * A selectable text row that carries an arbitrary user object and a selected flag for callers
 * working through ListSelectCustomItemInterface. getView inflates or reuses the text layout,
 * installs the click listener if one is set, colours the text light gray, then writes the text.
 * The selected flag is only stored and returned; the view built here does not read it.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ViewUtils;

public class ListSelectCustomItem implements ListSelectCustomItemInterface {
	
	private ViewHolder viewHolder;
	private String mText;
	private Object mUserInfo;
	/**
	 * The initializer is overwritten by the constructor, so the flag starts as the caller's value.
	 */
	private boolean mIsSelected = Boolean.FALSE;
	private OnClickListener mOnClickListener;
	
	
	public ListSelectCustomItem(String text,boolean isSelected ,Object userInfo) {
		mText = text;
		mUserInfo = userInfo;
		mIsSelected = isSelected; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_text, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		this.viewHolder = (ViewHolder) convertView.getTag();
		
		if(mOnClickListener!=null){
			convertView.setOnClickListener(mOnClickListener);
		}
		
		// Styling comes before the text is written; subclasses override configureTextView to
		// change the gray default.
		configureTextView(viewHolder.textView);
		updateText();
		return convertView;
	}
	
	public void setText(String text) {
		mText = text;
		updateText();
	}

	/**
	 * Needs getView to have run, since it writes to the holder from the last bind.
	 */
	private void updateText() {
		ViewUtils.setText(viewHolder.textView, mText, "");
	}

	protected void configureTextView(TextView textView) {
		textView.setTextColor(Color.LTGRAY);
	}

	@Override
	public Object getUserInfo() {
		return mUserInfo;
	}
	
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	private static class ViewHolder {
		private TextView textView;

		public ViewHolder(View rootView) {
			textView = ViewUtils.getTextView(R.id.text, rootView);
		}
	}

	@Override
	public String getDisplayName() {
		return mText;
	}

	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public void setSelected(boolean value) {
		mIsSelected = value;
	}

}
