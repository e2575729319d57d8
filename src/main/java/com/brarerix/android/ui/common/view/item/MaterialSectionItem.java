/*
 * Renders a section header whose whole view is one text view, and lets search match against the
 * header text.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.AbstractHeaderItem;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

public class MaterialSectionItem extends AbstractHeaderItem {

    private final String mText;

    public MaterialSectionItem(String text) {
        mText = text;
    }

    @Override
    public boolean matches(String searchText) {
        // Case-insensitive substring match; a null or empty header never matches, and searchText
        // must be non-null.
        return (mText == null) ? false : !TextUtils.isEmpty(mText) && mText.toLowerCase().contains(searchText.toLowerCase());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_section_item, null);
        }
        // The root of list_section_item must itself be a TextView, because it is cast directly and
        // no holder is used.
        TextView tv = (TextView) convertView;
        ViewUtils.setText(tv, mText, View.VISIBLE);
        return convertView;
    }
}
