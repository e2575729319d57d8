/*
 * Searchable list row with an image and a title, used on its own and as a base for other rows. Its
 * fields hold the image source, an optional text style, alpha and an availability state. getView
 * applies all of them to a reused or newly inflated row on each bind, so setters such as setAlpha
 * and setTextAvailabilityState take effect at the next bind. A non-empty image URL takes
 * precedence over the resource id. Search compares the query against the title.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.TextStyle;

public class ListImageTitleItem implements SearchableTableItem {

  private int imageRes;
  private String imageUrl;
  private String title;
  private Object userInfo;
  /**
   * Applied to both the image and the title; 1 means fully opaque.
   */
  private float alpha = 1f;

  private TextStyle mTextStyle;

  /**
   * Drives the title's enabled and selected flags in getView.
   */
  public enum ItemAvailabilityState {
    ITEM_DISABLED, ITEM_ENABLED, ITEM_ENABLED_SELCTED
  }

  private ViewHolder viewHolder;
  private ItemAvailabilityState mItemAvailabilityState = ItemAvailabilityState.ITEM_ENABLED;

  /**
   * No text style is set, so getView leaves the title color alone.
   */
  public ListImageTitleItem(String title, int imageRes, Object userInfo) {
    this.title = title;
    this.imageRes = imageRes;
    this.userInfo = userInfo;
  }

  public ListImageTitleItem(String title, int imageRes, TextStyle textStyle, Object userInfo) {
    this.title = title;
    this.imageRes = imageRes;
    mTextStyle = textStyle;
    this.userInfo = userInfo;
  }

  /**
   * imageRes stays 0 here, so the URL is the only image source.
   */
  public ListImageTitleItem(String title, String imageUrl, Object userInfo) {
    this.title = title;
    this.imageUrl = imageUrl;
    this.userInfo = userInfo;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent, Context context) {
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_image_title, null);
      ViewHolder viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    viewHolder = (ViewHolder) convertView.getTag();
    if (mTextStyle != null) {
      int color = mTextStyle.getColor();
      // -1 means no color. In that case the text view keeps its current color, which may come from
      // an earlier bind of the same row.
      if (color != -1) {
        viewHolder.titleTextView.setTextColor(color);
      }
    }

    ViewUtils.setText(viewHolder.titleTextView, title, "");

    // A non-empty URL is used first, otherwise the resource id. Both calls pass INVISIBLE as the
    // fallback visibility.
    if (!TextUtils.isEmpty(imageUrl)) {
      ViewUtils.setImageUri(viewHolder.imageView, imageUrl, ViewUtils.ViewVisibility.INVISIBLE);
    } else {
      ViewUtils.setImageUri(viewHolder.imageView, imageRes, View.INVISIBLE);
    }

    viewHolder.imageView.setAlpha(alpha);
    viewHolder.titleTextView.setAlpha(alpha);

    // Each state sets both flags, so a recycled row never keeps flags from another item. DISABLED
    // gives enabled false and selected false, ENABLED gives true and false, and ENABLED_SELCTED
    // gives true and true.
    switch (mItemAvailabilityState) {
      case ITEM_DISABLED:
        viewHolder.titleTextView.setEnabled(false);
        viewHolder.titleTextView.setSelected(false);
        break;

      case ITEM_ENABLED:
        viewHolder.titleTextView.setEnabled(true);
        viewHolder.titleTextView.setSelected(false);
        break;
      case ITEM_ENABLED_SELCTED:
        viewHolder.titleTextView.setEnabled(true);
        viewHolder.titleTextView.setSelected(true);
        break;
      default:
        break;
    }
    return convertView;
  }

  public void setTextAvailabilityState(ItemAvailabilityState itemAvailabilityState) {
    mItemAvailabilityState = itemAvailabilityState;
  }

  @Override
  public boolean matches(String queryString) {

    boolean res = false;
    if (!TextUtils.isEmpty(title)) {
      // Case-insensitive substring test on the title, and an empty title never matches. A title of
      // "Sales" with the query "LES" finds "les" at index 2, so the item matches.
      if (title.toLowerCase().indexOf(queryString.toLowerCase()) >= 0) {
        res = true;
      } else {
        res = false;
      }
    }
    return res;
  }

  private static class ViewHolder {

    private SprDraweeView imageView;
    private TextView titleTextView;

    public ViewHolder(View view) {
      imageView = ViewUtils.getDraweeView(R.id.list_item_image, view);
      titleTextView = ViewUtils.getTextView(R.id.list_item_title, view);
    }
  }

  /**
   * Only stored; the row changes at its next getView.
   */
  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public Object getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(Object userInfo) {
    this.userInfo = userInfo;
  }

  public String getTitle() {
    return title;
  }
}
