/*
 * Represents one selectable list row with a title, a subtitle and a check box, and carries an
 * opaque user-info object for the caller. getView inflates or reuses a row view, marks this item
 * as the bound item of that view's holder, and writes the text and check state. setSelected later
 * stores the new flag and updates the check box only if that shared holder is still bound to this
 * item. The viewHolder field links the item to whichever row view it was last drawn into. matches
 * filters rows by title for search.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.util.TextUtils;

public class ListTitleSubtitleSelectionItem implements SelectableItem {

    protected String mTitle;
    protected String mSubtitle;
    protected boolean mIsSelected;
    /**
     * Opaque value returned unchanged by getUserInfo, so the caller can tell what the row stands
     * for.
     */
    protected Object mUserInfo;
    /**
     * When non-null, getView installs it as the row view's click listener.
     */
    protected View.OnClickListener mOnClickListener;
    /**
     * Holder of the row view this item was most recently drawn into; null until getView first
     * runs.
     */
    protected ViewHolder viewHolder;
    /**
     * When false, getView limits the title and subtitle to one line each, ending in an ellipsis.
     */
    protected boolean mMultiLineTitleSubtitle;

    public ListTitleSubtitleSelectionItem(String title, String subtitle, Object userInfo) {
        // The new item starts selected and shows multi-line text.
        this(title, subtitle, userInfo, true);
    }

    public ListTitleSubtitleSelectionItem(String title, String subtitle, Object userInfo, boolean isSelected) {
        this(title, subtitle, userInfo, isSelected, true);// by default we will have multiline
    }

    public ListTitleSubtitleSelectionItem(String title, String subtitle, Object userInfo, boolean isSelected, boolean multiLineTitleSubtitle) {
        mTitle = title;
        mSubtitle = subtitle;
        mUserInfo = userInfo;
        mIsSelected = isSelected;
        mMultiLineTitleSubtitle = multiLineTitleSubtitle;
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is stored before the view check so that the next getView shows the new state
        // even when no check box is updated now.
        mIsSelected = selected;
        // the view may not have been created yet, or may now be bound to another item
        if (viewHolder == null || viewHolder.boundItem != this) {
            return;
        }
        if (mIsSelected) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public Object getUserInfo() {
        return mUserInfo;
    }

    @Override
    public boolean matches(String searchText) {
        // Case-insensitive substring test on the title only, so a null or empty title never
        // matches; searchText must be non-null. Example: title "Sales Report" matches "rep"
        // because "sales report" holds it at index 6.
        boolean matches = false;
        if (!TextUtils.isEmpty(mTitle)) {
            if (mTitle.toLowerCase().indexOf(searchText.toLowerCase()) >= 0) {
                matches = true;
            } else {
                matches = false;
            }
        }
        return matches;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // A row is inflated only when no recycled view is given; the holder is built once per view
        // and kept in the view's tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_title_subtitle_selectable, null);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Binding this holder to this item means a stale item that last used this recycled view no
        // longer changes its check box through setSelected.
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.boundItem = this;
        if (mOnClickListener != null) {
            convertView.setOnClickListener(mOnClickListener);
        }

        if(!mMultiLineTitleSubtitle){
            viewHolder.titleTextView.setSingleLine(true);
            viewHolder.titleTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);

            viewHolder.subtitleTextView.setSingleLine(true);
            viewHolder.subtitleTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);

        }

        viewHolder.titleTextView.setText(mTitle);
        viewHolder.subtitleTextView.setText(mSubtitle);
        // The check box is set on every bind so a recycled row does not show the previous item's
        // state.
        if (mIsSelected) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * Caches the row's child views. The title and subtitle are found inside the title_subtitle
     * group and the check box from the root; boundItem records which item last drew into the view.
     */
    protected static class ViewHolder {

        protected TextView titleTextView;
        protected TextView subtitleTextView;
        protected CheckBox checkBox;
        protected Object boundItem;

        public ViewHolder(View rootView) {
            ViewGroup titleSubtitle = (ViewGroup) rootView.findViewById(R.id.title_subtitle);
            this.titleTextView = (TextView) titleSubtitle.findViewById(R.id.list_item_title);
            this.subtitleTextView = (TextView) titleSubtitle.findViewById(R.id.list_item_subtitle);
            this.checkBox = (CheckBox) rootView.findViewById(R.id.check_box);
        }
    }
}
