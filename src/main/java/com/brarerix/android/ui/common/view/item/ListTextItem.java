/*
 * A text row, plain or HTML, with optional user data, a click listener and an enabled flag that
 * picks the text colour. getView inflates or reuses the text layout, sets or clears the click
 * listener, colours the text, then writes it; setText rewrites the holder from the last bind.
 * matches treats the filter as a case-insensitive prefix.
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
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.util.ViewUtils;

public class ListTextItem implements SearchableTableItem {
	
	private ViewHolder viewHolder;
	private String mText;
	private Object mUserInfo;
	private OnClickListener mOnClickListener;
	private boolean mIsHtml;
	private boolean mIsItemEnabled;
	
	
	/**
	 * The one- and two-argument constructors leave the enabled flag false, so their text is drawn
	 * light gray; the three-argument form passes true.
	 */
	public ListTextItem(String text) {
		this(text, false);
	}
	
	public ListTextItem(String text, boolean isHtml) {
		mText = text;
		mIsHtml = isHtml;
	}
	
	public ListTextItem(String text, boolean isHtml, Object userInfo) {
		this(text, isHtml, userInfo, true);
	}
	
	public ListTextItem(String text, boolean isHtml, Object userInfo, boolean isItemEnabled) {
        mText = text;
        mIsHtml = isHtml;
        mUserInfo = userInfo;
        mIsItemEnabled = isItemEnabled;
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
		
		// Cleared when absent, so a recycled view does not keep an earlier item's listener.
		if(mOnClickListener!=null){
			convertView.setOnClickListener(mOnClickListener);
		} else {
			convertView.setOnClickListener(null);
			// Also makes the row non-clickable, because setting a listener earlier turned
			// clickability on.
			convertView.setClickable(false);
		}
		
		configureTextView(viewHolder.textView);
		updateText();
		return convertView;
	}
	
	public void setText(String text) {
		mText = text;
		updateText();
	}

	private void updateText() {
		// HTML text goes through ViewUtils.setHtmlText; plain text uses an empty-string fallback.
		if (mIsHtml) {
			ViewUtils.setHtmlText(viewHolder.textView, mText, 0, false);
		} else {
			ViewUtils.setText(viewHolder.textView, mText, "");
		}
	}

	protected void configureTextView(TextView textView) {
		if (mIsItemEnabled) {
			textView.setTextColor(Color.BLACK);
		} else {
			textView.setTextColor(Color.LTGRAY);
		}
	}

	public Object getUserInfo() {
		return mUserInfo;
	}
	
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	@Override
	public boolean matches(String constraint) {
		// Example: "Alpha" matches "al" and "ALP" but not "lph".
		return mText.toLowerCase().startsWith(constraint.toLowerCase());
	}
	
	private static class ViewHolder {
		private TextView textView;

		public ViewHolder(View rootView) {
			textView = ViewUtils.getTextView(R.id.text, rootView);
		}
		
	}

}
