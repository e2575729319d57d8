/*
 * A text row with a button that asks a registered listener to remove the row. getView inflates or
 * reuses the row, shows the text, and rebinds the button's click handler on each call, so a
 * recycled view reports this item rather than an earlier one. matches compares the whole text,
 * ignoring case.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.OnRemoveListener;
import com.brarerix.truffle.core.view.items.RemovableTableItem;

public class ListRemovableTextItem implements RemovableTableItem {
	
	private ViewHolder mViewHolder;
	private String mText;
	private OnRemoveListener mOnRemoveListener;
	
	public static ListRemovableTextItem getItem(String text) {
		return new ListRemovableTextItem(text);
	}
	
	private ListRemovableTextItem(String text) {
		mText = text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_removable_text_item, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		mViewHolder = (ViewHolder) convertView.getTag();
		mViewHolder.textView.setText(mText);
		
		// Clicks made before a listener is set are ignored; the listener receives this item, not
		// the view.
		mViewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnRemoveListener != null) {
					mOnRemoveListener.onRemove(ListRemovableTextItem.this);
				}
				
			}
		});
		
		return convertView;
	}

	@Override
	public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
		mOnRemoveListener = onRemoveListener;
	}
	
	public String getText() {
		return mText;
	}

	@Override
	public boolean matches(String constraint) {
		// Only an exact match ignoring case counts: "Apple" matches "apple" but not "app".
		return mText.toLowerCase().equals(constraint.toLowerCase());
	}
	
	protected static class ViewHolder {
		private TextView textView;
		private ImageButton imageButton;

		public ViewHolder(View rootView) {
			textView = (TextView) rootView.findViewById(R.id.text_view);
			imageButton = (ImageButton) rootView.findViewById(R.id.image_button);
		}
	}

}
