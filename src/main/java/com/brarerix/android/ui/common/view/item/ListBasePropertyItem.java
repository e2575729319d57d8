/*
 * Base list row for a named property. getView inflates a row or reuses the one handed in, keeps
 * its widgets in a ViewHolder stored as the view tag, and fills in the name, the value and a
 * mandatory marker. The display string mPropertyValue comes either from the constructor or from
 * setValues, which passes the list through the overridable getPropertyTextvalue.
 * updateCustomPropertyValue writes straight to the holder saved by the last getView, so getView
 * must have run before it is called. Search matches against the property name only.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.SearchableTableItem;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public abstract class ListBasePropertyItem implements SearchableTableItem {

  /**
   * Delimiter that the default getPropertyTextvalue passes to TextUtils.delimiterSeparatedString.
   */
  protected static final String DELIMITER_COMMA = ",";
  protected Object mUserInfo;
  protected String mPropertyName;
  protected String mPropertyValue;
  protected boolean mIsMandatory;
  /**
   * Set only through setValues; the constructor leaves it null.
   */
  private List<String> mValues;
  /**
   * Holder of the row this item was bound to most recently; it is reassigned on every getView.
   */
  protected ViewHolder viewHolder;

  public ListBasePropertyItem(String propertyName, String propertyValue, boolean isMandatory,
      Object userInfo) {
    mPropertyName = propertyName;
    mPropertyValue = propertyValue;
    mIsMandatory = isMandatory;
    mUserInfo = userInfo;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent, Context context) {
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_custom_property, null);
      ViewHolder viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    // Read back from the tag so the same holder serves both newly inflated and recycled rows. This
    // also stores it in the field that updateCustomPropertyValue uses.
    viewHolder = (ViewHolder) convertView.getTag();
    ViewUtils.setText(viewHolder.propertyNameTextView, mPropertyName, "");
    ViewUtils.setText(viewHolder.propertyValueTextView, mPropertyValue, View.GONE);

    // Visibility is set in both branches because a recycled row may still show the marker from a
    // mandatory item.
    if (mIsMandatory) {
      viewHolder.mandatoryFieldIndicatorView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.mandatoryFieldIndicatorView.setVisibility(View.GONE);
    }
    return convertView;
  }

  @Override
  public boolean matches(String queryString) {

    boolean res = false;
    if (!TextUtils.isEmpty(mPropertyName)) {
      // Case-insensitive substring test. A name of "Region" with the query "GI" finds "gi" at
      // index 2, so the item matches. An empty name never matches.
      if (mPropertyName.toLowerCase().indexOf(queryString.toLowerCase()) >= 0) {
        res = true;
      } else {
        res = false;
      }
    }
    return res;
  }

  public Object getUserInfo() {
    return mUserInfo;
  }

  public void setUserInfo(Object userInfo) {
    this.mUserInfo = userInfo;
  }

  protected static class ViewHolder {

    protected TextView propertyNameTextView;
    protected TextView propertyValueTextView;
    protected View mandatoryFieldIndicatorView;

    public ViewHolder(View view) {
      propertyNameTextView = ViewUtils.getTextView(R.id.property_name, view);
      propertyValueTextView = ViewUtils.getTextView(R.id.property_value, view);
      mandatoryFieldIndicatorView = ViewUtils.getView(R.id.mandatory_field_indicator, view);
    }
  }

  /**
   * Updates the stored text and the last bound row in one step; mValues is left unchanged.
   */
  public void updateCustomPropertyValue(String propertyTextvalue) {
    mPropertyValue = propertyTextvalue;
    ViewUtils.setText(viewHolder.propertyValueTextView, propertyTextvalue, View.GONE);
  }

  public List<String> getValues() {
    return mValues;
  }

  /**
   * Keeps the raw list and derives the display text from it. The row shows the new text only after
   * the next getView.
   */
  public void setValues(List<String> values) {
    this.mValues = values;
    mPropertyValue = getPropertyTextvalue(values);
  }

  /**
   * Hook that subclasses override to format the list; the base version joins the values with
   * DELIMITER_COMMA.
   */
  protected String getPropertyTextvalue(List<String> values) {
    return TextUtils.delimiterSeparatedString(values, DELIMITER_COMMA);
  }
}
