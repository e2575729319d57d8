/*
 * Property row backed by a CustomField held in the user-info slot. getItem builds the item and
 * then calls setValues, which derives the display text again through this class's
 * getPropertyTextvalue. Date fields therefore show a formatted date, and other fields show a list
 * joined with comma and space. tempOptions is an extra list kept for callers.
 */
package com.brarerix.android.ui.common.view.item;

import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListCustomPropertyItem extends ListBasePropertyItem{

  private List<String> tempOptions;

  private ListCustomPropertyItem(String propertyName, String propertyValue,
      boolean isMandatory, CustomField customField) {
    super(propertyName, propertyValue, isMandatory, customField);
  }

  /**
   * The comma-joined text given to the constructor is replaced once setValues runs. setValues must
   * come after the constructor because getPropertyTextvalue reads the CustomField that the
   * constructor stored.
   */
  public static ListCustomPropertyItem getItem(String propertyName, List<String> values, boolean isMandatory, CustomField customField) {
    String propertyValue = TextUtils.delimiterSeparatedString(values, DELIMITER_COMMA);
    ListCustomPropertyItem listCustomPropertyItem = new ListCustomPropertyItem(propertyName, propertyValue, isMandatory, customField);
    listCustomPropertyItem.setValues(values);
    return listCustomPropertyItem;

  }


  public CustomField getCustomField() {
    return (CustomField) mUserInfo;
  }

  @Override
  protected String getPropertyTextvalue(List<String> values) {

    // Null or empty values give null text.
    if(CollectionUtils.isEmpty(values)){
      return null;
    }
    CustomField customField = getCustomField();
    if(customField.getFieldTypeEnum() == FieldType.DATE){
      Long time = 0l;
      try {
        // Only the first value is used for a date field.
        String value = values.get(0);
        // Accept either a formatted date or a raw millisecond timestamp
        try {
          // Tries the pattern MM/d/yyyy first. If parsing fails, the value is read as epoch
          // milliseconds. If that also fails, time stays 0 and the epoch itself is formatted.
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/d/yyyy");
          Date date = simpleDateFormat.parse(value);
          time = date.getTime();
        } catch (Exception e) {
          time = Long.valueOf(value);
        }
      } catch (Exception e){

      }
      Date date = new Date(time);
      // The output is the day of week, abbreviated month, day and year, in the default locale and
      // time zone.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM d yyyy");
      return simpleDateFormat.format(date);
    } else{
      // Other field types are joined with a comma and a space, unlike the plain comma of the base
      // class.
      return TextUtils.delimiterSeparatedString(values, ", ");
    }
  }

  public List<String> getTempOptions() {
    return tempOptions;
  }
  public void setTempOptions(List<String> tempOptions) {
    this.tempOptions = tempOptions;
  }
}
