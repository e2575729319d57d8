/*
 * Header row showing text, with a flag that controls whether search can match it. getView inflates
 * the row when none is recycled and sets the text on every call. matches is a case-sensitive
 * prefix test that returns false whenever the flag is off.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.truffle.R;

public class SimpleTextHeaderItem implements SearchableTableItem {

    public Object userInfo;
    private String headerText;
    /**
     * Package-private and set to true by the two-argument getItem.
     */
    boolean searchable;

    public static SimpleTextHeaderItem getItem(String text, Object userInfo) {
        return new SimpleTextHeaderItem(text, userInfo, true);
    }

    public static SimpleTextHeaderItem getItem(String text, Object userInfo, boolean searchable){
        return new SimpleTextHeaderItem(text, userInfo, searchable);
    }

    private SimpleTextHeaderItem(String text, Object userInfo, boolean searchable) {
        this.headerText = text;
        this.userInfo = userInfo;
        this.searchable = searchable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent,
                        Context context) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.simple_text_header_row, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(headerText);
        return convertView;
    }

    @Override
    public boolean matches(String text) {
        // Case-sensitive, e.g. "Recent" matches "Rec" but not "rec"; with searchable false the
        // result is always false.
        return (this.searchable && this.headerText.startsWith(text));
    }
}
