/*
 * Wraps one column field as a list row that shows its name, its selected values and a mandatory
 * marker. When built from a ColumnFieldDetails, the field name doubles as the display name, option
 * objects are reduced to their names, and the column type is mapped onto a FieldType. The
 * two-argument constructor sets only a display name and user info. getView binds the reused row's
 * ViewHolder, and the subtitle comes from whatever list setSelectedOptions last stored.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.dashboard.ColumnFieldDetails;
import com.brarerix.android.beans.dashboard.ColumnFieldType;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.truffle.bean.NameValueField;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnConfigurationItem implements ListCustomFieldTableItem {
	
	private String mFieldName;
	private boolean mIsMandatory = Boolean.FALSE;
	private String mDisplayName;
	private FieldType mFieldType;
	private List<String> mOptions;
	private String mDefaultValue;
	/**
	 * For rows built from ColumnFieldDetails this is that details object, so callers can get the
	 * source field back from a row.
	 */
	private Object mUserInfo;
	private List<String> mSelectedOptions;
	private ViewHolder mViewHolder;

	
	/**
	 * Options are filled here, so getOptions returns a list even when the details carry no
	 * options.
	 */
	public ColumnConfigurationItem(ColumnFieldDetails field) {
		mFieldName = field.getColumnFieldName();
		mDisplayName = mFieldName;
		mDefaultValue = field.getDefaultValue();
		mIsMandatory = field.isRequired();
		mUserInfo = field;
		
		populateOptions(field.getOptions());
		ColumnFieldType columnFieldType = field.getColumnFieldType();
		populateFieldType(columnFieldType);
	}
	
	/**
	 * Field name, options, field type and default value stay null and mandatory stays false; with
	 * no field name, matches never returns true for such an item.
	 */
	public ColumnConfigurationItem(String displayName, Object userInfo) {
		mDisplayName = displayName;
        mUserInfo = userInfo;
	}
	
	public static ColumnConfigurationItem createListItem(ColumnFieldDetails field){
		return new ColumnConfigurationItem(field);
	}
	
	
	/**
	 * TEXT maps to TEXT_MULTI while TEXT_VIEW maps to TEXT, and every other column type also falls
	 * back to TEXT; SINGLESELECT, for example, yields PICKLIST.
	 */
	private void populateFieldType(ColumnFieldType columnFieldType) {
		switch (columnFieldType) {
		case MULTISELECT:
			mFieldType = FieldType.PICKLIST_MULTISELECT;
			break;
		case SINGLESELECT:
			mFieldType = FieldType.PICKLIST;
			break;
		case TEXT:
			mFieldType = FieldType.TEXT_MULTI;
			break;
		case TEXT_VIEW:
			mFieldType = FieldType.TEXT;
			break;
		case TEXTAREA:
			mFieldType = FieldType.TEXTAREA;
			break;
		default:
			mFieldType = FieldType.TEXT;
			break;
		}
	}

	/**
	 * Called from the constructor while mOptions is still null, so a new list is made; null or
	 * empty input leaves an empty list rather than null.
	 */
	private void populateOptions(List<NameValueField> options) {
		if(mOptions == null)
			mOptions = new ArrayList<>();
		if(!CollectionUtils.isEmpty(options)) {
			for (NameValueField option : options) {
				mOptions.add(option.getName());
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
        	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_custom_property, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        
        mViewHolder = (ViewHolder) convertView.getTag();
        ViewUtils.setText(mViewHolder.propertyNameTextView, mDisplayName, View.GONE);
        
        ViewUtils.setText(mViewHolder.propertyValueTextView, getSubtitleValue(), View.GONE);
            
        // Both branches are needed because a recycled row may still show the previous item's
        // indicator.
        if(mIsMandatory) {
            mViewHolder.mandatoryFieldIndicatorView.setVisibility(View.VISIBLE);
        }else {
        	mViewHolder.mandatoryFieldIndicatorView.setVisibility(View.GONE);
        }
    
        return convertView;
	}

	/**
	 * Uses only the selected options, never the default value, delimited by " , ".
	 */
	private String getSubtitleValue() {

        return TextUtils.delimiterSeparatedString(getSelectedOptions(), " , ");
	}
	
	@Override
	public Object getUserInfo() {
		return this.mUserInfo;
	}
	
	@Override
	public String getDisplayName() {
		return mDisplayName;
	}
	
	@Override
	public List<String> getSelectedOptions() {
		return mSelectedOptions;
	}
	
	@Override
	public void setSelectedOptions(List<String> selectedOptions) {
		mSelectedOptions = selectedOptions;
		
	}
	

	/**
	 * Column fields keep no label, so callers get null and search goes by the field name.
	 */
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getFieldName() {
		return mFieldName;
	}

	@Override
	public FieldType getFieldType() {
		return mFieldType;
	}

	@Override
	public List<String> getOptions() {
		return mOptions;
	}

	@Override
	public String getDefaultValue() {
		return mDefaultValue;
	}

	@Override
	public boolean isMandatory() {
		return mIsMandatory;
	}

	/**
	 * Case-insensitive substring test on the field name; search "stat" matches field "Status".
	 */
	@Override
	public boolean matches(String search) {
		boolean matches = false;
        if (!TextUtils.isEmpty(mFieldName)) {
            matches = mFieldName.toLowerCase().contains(search.toLowerCase());
        }
        return matches;
	}
	
	/**
	 * Looks up the name, value and mandatory views once per inflated row.
	 */
	public static class ViewHolder {

        protected TextView propertyNameTextView;
        protected TextView propertyValueTextView;
        protected View mandatoryFieldIndicatorView;

        public ViewHolder(View rootView) {
            this.propertyNameTextView = ViewUtils.getTextView(R.id.property_name, rootView);
            this.propertyValueTextView = ViewUtils.getTextView(R.id.property_value, rootView);
            this.mandatoryFieldIndicatorView = ViewUtils.getView(R.id.mandatory_field_indicator, rootView);
        }
    }
}
