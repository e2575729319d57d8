/*
 * Searchable, selectable list row with an image, a title and a check box. The selection lives in
 * mSelected. getView copies it to the check box and records in the row's ViewHolder which item the
 * row now shows. setSelected updates the check box at once only while that holder still shows this
 * item; otherwise the change waits for the next bind. Items are created only through the static
 * factories.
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
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

public class ListImageTitleSelectionItem implements SelectableItem {

  private String mTitle;
  private String mImageUrl;
  private int mImageResId;
  private boolean mSelected;
  private Object mUserInfo;
  /**
   * Holder of the row this item last bound; that row may since have been recycled for another
   * item.
   */
  private ViewHolder viewHolder;

  public static ListImageTitleSelectionItem getItem(String title, String imageUrl, boolean selected,
      Object userInfo) {
    // Passes -1 as the resource id when only a URL is supplied.
    return new ListImageTitleSelectionItem(title, imageUrl, selected, -1, userInfo);
  }

  public static ListImageTitleSelectionItem getItem(String title, String imageUrl, boolean selected,
      int imageResId, Object userInfo) {
    return new ListImageTitleSelectionItem(title, imageUrl, selected, imageResId, userInfo);
  }

  private ListImageTitleSelectionItem(String title, String imageUrl, boolean selected,
      int imageResId, Object userInfo) {
    this.mTitle = title;
    this.mImageUrl = imageUrl;
    this.mSelected = selected;
    this.mImageResId = imageResId;
    this.mUserInfo = userInfo;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent, Context context) {

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_image_selection, null);
      ViewHolder viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    viewHolder = (ViewHolder) convertView.getTag();
    // Marks the recycled row as now showing this item, which setSelected checks before touching
    // the check box.
    viewHolder.item = this;
    ViewUtils.setText(viewHolder.textView, mTitle, "");

    // A non-empty URL is used before the resource id.
    if (!TextUtils.isEmpty(mImageUrl)) {
      ViewUtils.setImageUri(viewHolder.imageView, mImageUrl, ViewUtils.ViewVisibility.INVISIBLE);
    } else {
      ViewUtils.setImageUri(viewHolder.imageView, mImageResId, View.INVISIBLE);
    }

    // Set in both branches, since a recycled check box may still be ticked from another item.
    if (mSelected) {
      viewHolder.checkBox.setChecked(true);
    } else {
      viewHolder.checkBox.setChecked(false);
    }

    return convertView;
  }

  @Override
  public void setSelected(boolean selected) {
    mSelected = selected;
    // Example: a row bound to item A is recycled for item B. A.viewHolder still points to that
    // holder, but its item is now B, so A.setSelected(true) only stores the flag and leaves B's
    // check box as it is. Before any getView the holder is null, and again only the flag changes.
    if (viewHolder == null || viewHolder.item != this) {
      return;
    }
    if (selected) {
      // Only reached while the last bound row still shows this item.
      viewHolder.checkBox.setChecked(true);
    } else {
      viewHolder.checkBox.setChecked(false);
    }
  }

  @Override
  public boolean isSelected() {
    return mSelected;
  }

  @Override
  public Object getUserInfo() {
    return mUserInfo;
  }

  @Override
  public boolean matches(String queryString) {

    boolean res = false;
    if (!TextUtils.isEmpty(mTitle)) {
      // Case-insensitive substring match on the title; an empty title never matches.
      if (mTitle.toLowerCase().indexOf(queryString.toLowerCase()) >= 0) {
        res = true;
      } else {
        res = false;
      }
    }
    return res;
  }

  static class ViewHolder {

    private SprDraweeView imageView;
    private TextView textView;
    private CheckBox checkBox;
    /**
     * Last item bound to this row, compared against in setSelected.
     */
    private ListImageTitleSelectionItem item;

    public ViewHolder(View view) {
      imageView = (SprDraweeView) view.findViewById(R.id.list_item_image);
      textView = (TextView) view.findViewById(R.id.list_item_title);
      checkBox = (CheckBox) view.findViewById(R.id.check_box);
    }
  }
}
