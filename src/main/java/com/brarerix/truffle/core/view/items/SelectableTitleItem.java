/*
 * Selectable list row built on a CheckedTextView. getView tags the widget with this item, so
 * isSelected can tell whether the widget still shows this item and, if so, read the check state
 * from it. setSelected writes both the flag and the widget, so it needs getView to have run first.
 * Search matches the title by case-insensitive prefix.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brarerix.truffle.R;

public class SelectableTitleItem implements SelectableItem {

    private String mText;
    private Object mUserInfo;
    private CheckedTextView mCheckableTextView;
    private boolean mSelected;

    public static SelectableTitleItem getItem(String text, boolean selected, Object userInfo) {
        return new SelectableTitleItem(text, selected, userInfo);
    }

    private SelectableTitleItem(String text, boolean selected, Object userInfo) {
        mText = text;
        mUserInfo = userInfo;
        mSelected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent,
                        Context context) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_selectable_item_title, null);
        }
        mCheckableTextView = (CheckedTextView) convertView.findViewById(R.id.checked_textview);
        // The tag records which item the recycled widget currently shows; isSelected compares
        // against it.
        mCheckableTextView.setTag(R.id.checked_textview, this);
        mCheckableTextView.setText(mText);
        // Pushes this item's stored state into the reused widget, replacing whatever the previous
        // item left there.
        setSelected(mSelected);
        return convertView;
    }

    @Override
    public boolean matches(String searchText) {
        // Prefix, not substring: "Apple" matches "ap" but not "pple"; a null title never matches.
        return mText != null && mText.toLowerCase().startsWith(searchText.toLowerCase());
    }

    @Override
    public Object getUserInfo() {
        return this.mUserInfo;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        mCheckableTextView.setChecked(selected);
    }

    /**
     * Reads the state back from the widget while it still shows this item, so checks made in the
     * view are picked up; also needs getView to have run first.
     */
    @Override
    public boolean isSelected() {
        if (mCheckableTextView.getTag(R.id.checked_textview) == this) {
            mSelected = mCheckableTextView.isChecked();
        }
        return mSelected;
    }

}
