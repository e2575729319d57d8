/*
 * Searchable list row showing an image, a title and a subtitle. getView inflates a row or reuses
 * the one handed in, keeps its widgets in a ViewHolder stored as the view tag, and binds the
 * constructor values on each call. A non-empty image URL is preferred over the resource id. Search
 * looks at the title only, so a query found only in the subtitle does not match.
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

public class ListImageTitleSubtitleItem implements SearchableTableItem {

  private int imageRes;
  private String imageUrl;
  private String title;
  private String subtitle;
  private Object userInfo;

  private ViewHolder viewHolder;

  /**
   * Resource-id image. imageUrl stays null, so getView falls back to imageRes.
   */
  public ListImageTitleSubtitleItem(String title, String subtitle, int imageRes, Object userInfo) {
    this.title=title;
    this.subtitle=subtitle;
    this.imageRes=imageRes;
    this.userInfo=userInfo;
  }

  /**
   * URL image; imageRes stays 0.
   */
  public ListImageTitleSubtitleItem(String title, String subtitle, String imageUrl, Object userInfo) {
    this.title=title;
    this.subtitle=subtitle;
    this.imageUrl=imageUrl;
    this.userInfo=userInfo;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent, Context context) {
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_image_title_subtitle, null);
      ViewHolder viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    // Read back from the tag for both new and recycled rows, and kept in the field.
    viewHolder = (ViewHolder) convertView.getTag();
    ViewUtils.setText(viewHolder.titleTextView, title, "");
    // The subtitle passes View.GONE as its fallback, while the title passes an empty string.
    ViewUtils.setText(viewHolder.subtitleTextView, subtitle, View.GONE);

    if (!TextUtils.isEmpty(imageUrl)) {
      ViewUtils.setImageUri(viewHolder.imageView, imageUrl, ViewUtils.ViewVisibility.INVISIBLE);
    } else {
      ViewUtils.setImageUri(viewHolder.imageView, imageRes, View.INVISIBLE);
    }

    return convertView;
  }

  @Override
  public boolean matches(String queryString) {

    boolean res = false;
    if (!TextUtils.isEmpty(title)) {
      // Both sides are lower-cased. A title of "Team Alpha" with the query "alp" finds a match at
      // index 5.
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
    private TextView subtitleTextView;

    public ViewHolder(View view) {
      imageView = ViewUtils.getDraweeView(R.id.list_item_image, view);
      titleTextView = ViewUtils.getTextView(R.id.list_item_title, view);
      subtitleTextView = ViewUtils.getTextView(R.id.list_item_subtitle, view);
    }
  }

  public Object getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(Object userInfo) {
    this.userInfo=userInfo;
  }
}
