/*
 * Image-and-title row for comment mentions. It binds exactly as ListImageTitleItem does, then sets
 * 8dp of left and right padding with no vertical padding, and its toString returns the title.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.truffle.util.ViewUtils;

public class ListCommentMentionItem extends ListImageTitleItem {

    public ListCommentMentionItem(String title, int imageRes, Object userInfo) {
        super(title, imageRes, userInfo);
    }

    public ListCommentMentionItem(String title, String imageUrl, Object userInfo) {
        super(title, imageUrl, userInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        View view = super.getView(position, convertView, parent, context);
        // Converted from dip on every bind, so the padding follows screen density. Setting it each
        // time also replaces padding left by an earlier bind.
        int padding = ViewUtils.DipToPixel(8f);
        view.setPadding(padding,0,padding,0);
        return view;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
