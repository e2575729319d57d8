/*
 * A list section header that shows one text, taken either from a string resource or given
 * directly, and carries an arbitrary userInfo object for the caller. getView inflates the header
 * layout once and keeps its text view in a ViewHolder tag. It writes headerText on every call, so
 * a setHeaderText change appears on the next getView.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.AbstractHeaderItem;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

public class TextHeaderItem extends AbstractHeaderItem {

    private ViewHolder viewHolder;
    /**
     * Not used for drawing; it is only stored and returned.
     */
    private Object userInfo;

    public TextHeaderItem(int resourceID, Object userInfo) {
        super();
        // headerText is a field inherited from AbstractHeaderItem. The resource is turned into a
        // string once, here at construction.
        headerText = ResourceUtils.stringFromResource(resourceID);
        this.userInfo = userInfo;
    }

    public TextHeaderItem(String headerText, Object userInfo) {
        super();
        this.headerText = headerText;
        this.userInfo = userInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context applicationContext) {
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.list_section_header_item_title, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Read back from the tag on every call, so a recycled view updates its own text view. The
        // viewHolder field only keeps the holder used last.
        viewHolder = (ViewHolder) convertView.getTag();

        ViewUtils.setText(viewHolder.textView, headerText, "");

        return convertView;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    @Override
    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    private static class ViewHolder {

        private TextView textView;

        public ViewHolder(View rootView) {
            super();
            this.textView = ViewUtils.getTextView(R.id.list_section_header, rootView);
        }

    }

}
