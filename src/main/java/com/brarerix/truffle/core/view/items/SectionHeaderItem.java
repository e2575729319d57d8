/*
 * Section header row that shows one text and can be built from a string resource, a string, or a
 * string with attached user data. getView inflates the header layout only when no view is recycled
 * and sets the text on every call. Search matching is a case-insensitive substring test over that
 * text.
 */
package com.brarerix.truffle.core.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

public class SectionHeaderItem implements SearchableTableItem {

    private String mText;
    private Object mUserInfo;
    private TextView mHeaderTextView;

    public static SectionHeaderItem getItem(int textResourceId) {
        // The resource is resolved once, when the item is built, and no user data is attached.
        return getItem(ResourceUtils.stringFromResource(textResourceId), null);
    }

    public static SectionHeaderItem getItem(String text) {
        return getItem(text, null);
    }

    public static SectionHeaderItem getItem(String text, Object userInfo) {
        return new SectionHeaderItem(text, userInfo);
    }

    private SectionHeaderItem(String text, Object userInfo) {
        mText = text;
        mUserInfo = userInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent,
                        Context context) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_section_header_item_title, null);
        }
        // Looked up on every call because no holder is cached on the view; the field then refers
        // to whichever row this item last filled.
        mHeaderTextView = (TextView) convertView.findViewById(R.id.list_section_header);
        mHeaderTextView.setText(mText);
        return convertView;
    }

    @Override
    public boolean matches(String searchText) {
        boolean matches = false;
        // Empty text never matches; otherwise, e.g., "Fruits" matches "UIT".
        if (!TextUtils.isEmpty(mText)) {
            if (mText.toLowerCase().indexOf(searchText.toLowerCase()) >= 0) {
                matches = true;
            } else {
                matches = false;
            }
        }
        return matches;
    }
    
    public Object getUserInfo() {
        return this.mUserInfo;
    }
}
