/*
 * Wraps a custom field, taken from either a BaseCustomFieldDefinition or a CustomField, as a list
 * row with a name, a value subtitle and a mandatory marker. Both public paths lead into one
 * private constructor; the CustomField path also uses the display label as display name and takes
 * the "en" entry of the label map. At bind time getSubtitleValue filters the selected values
 * against the allowed options and formats them according to the ListValuesFormatter. matches
 * searches the label when one is set, otherwise the field name.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.properties.BaseCustomFieldDefinition;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class to render an item in the list representing custom property field in some other entity
 */
public class CustomFieldItem implements ListCustomFieldTableItem {
	
	private String mFieldName;
	private String mDisplayName;
	private String mLabel;
	private FieldType mFieldType;
	private List<String> mOptions;
	private String mDefaultValue;
	private Object mUserInfo;
	private List<String> mSelectedOptions;
	private Boolean mIsMandatory = Boolean.FALSE;
	private ViewHolder mViewHolder;

    /**
     * The constructors overwrite this, possibly with null; getSubtitleValue restores DEFAULT
     * before formatting.
     */
    private ListValuesFormatter mSubTitleValueFormatter = ListValuesFormatter.DEFAULT;

	
    private CustomFieldItem(String fieldName, String defaultValue, FieldType fieldType, List<String> options, String displayName, boolean isMandatory, List<String> selectedOptions, ListValuesFormatter listValues, Object userInfo ) {
        mFieldName = fieldName;
        mDefaultValue = defaultValue;
        mFieldType = fieldType;
        mOptions = options;
        mIsMandatory = isMandatory;
        mDisplayName = displayName;
        mSelectedOptions = selectedOptions;
        mSubTitleValueFormatter = listValues;
        mUserInfo = userInfo;
	}
	
	/**
	 * Passes a null formatter, which getSubtitleValue later treats as DEFAULT.
	 */
	public CustomFieldItem(BaseCustomFieldDefinition baseCustomFieldDefinition, List<String> selectedOptions) {
		this(baseCustomFieldDefinition, selectedOptions, null);
    }

    /**
     * The field name doubles as display name, and the definition itself becomes the user info; no
     * label is set, so search uses the field name.
     */
    public CustomFieldItem(BaseCustomFieldDefinition baseCustomFieldDefinition, List<String> selectedOptions, ListValuesFormatter listValues) {
        this(baseCustomFieldDefinition.getFieldName(), baseCustomFieldDefinition.getDefaultValue(), baseCustomFieldDefinition.getFieldType(), baseCustomFieldDefinition.getOptions(),
                baseCustomFieldDefinition.getFieldName(), baseCustomFieldDefinition.isMandatory(), selectedOptions, listValues, baseCustomFieldDefinition);
    }

    public CustomFieldItem(CustomField customField, boolean isMandatory, List<String> selectedOptions) {
        this(customField, isMandatory, selectedOptions, null);
    }

    /**
     * The label comes from the "en" entry of the field's label map; with no such entry, mLabel
     * stays null.
     */
    public CustomFieldItem(CustomField customField, boolean isMandatory, List<String> selectedOptions, ListValuesFormatter listValues) {
        this(customField.getFieldName(), customField.getDefaultValue(), customField.getFieldTypeEnum(), customField.getControlledOptions(),
                customField.getDisplayLabel(), isMandatory, selectedOptions, listValues, customField);
        setLabel(customField.getLabel());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if (convertView == null) {
        	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it.
            convertView = layoutInflater.inflate(R.layout.list_item_custom_property, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        
        mViewHolder = (ViewHolder) convertView.getTag();
        ViewUtils.setText(mViewHolder.propertyNameTextView, mDisplayName, View.GONE);
        ViewUtils.setText(mViewHolder.propertyValueTextView, getSubtitleValue(), View.GONE);
        // Set both ways because a recycled row may still show the last item's marker.
        mViewHolder.mandatoryFieldIndicatorView.setVisibility(mIsMandatory ? View.VISIBLE : View.GONE);

        return convertView;
	}
	
	public void setDisplayName(String displayName){
		this.mDisplayName = displayName;
	}
	public void setFieldType(FieldType fieldType){
		this.mFieldType = fieldType;
	}
	public void setOptions(List<String> options){
		this.mOptions = options;
	}
	public void setDefaultValue(String defaultValue){
		this.mDefaultValue = defaultValue;
	}
	
	@Override
	public void setSelectedOptions(List<String> selectedOptions) {
		mSelectedOptions = selectedOptions;
	}
	
	

	@Override
	public String getLabel() {
		return mLabel;
	}

	@Override
	public boolean matches(String search) {		
		boolean matches = false;
		// A non-empty label takes precedence, so the field name is searched only when there is no
		// label; a term found only in the field name then gives no match.
		if (!TextUtils.isEmpty(mLabel)) {
			matches = mLabel.toLowerCase().contains(search.toLowerCase());
		} else if (!TextUtils.isEmpty(mFieldName)) {
			matches = mFieldName.toLowerCase().contains(search.toLowerCase());
		}
		
		return matches;
	}
	
	/**
	 * Set the label value from the list of possible label values
	 *  
	 * @param label
	 */
	public void setLabel(Map<String, String> label) {
		setLabel(label, "en");
	}
	
	
	/**
	 * Set the label value from the list of possible label values, for a provided language key
	 * 
	 * @param label
	 * @param languageKey
	 */
	public void setLabel(Map<String, String> label, String languageKey) {	
		// An empty map, a missing key or an empty value keeps the previous label rather than
		// clearing it.
		if(!Utilities.isEmpty(label)) {
			String labelValue = label.get(languageKey);
			if (!TextUtils.isEmpty(labelValue)) {
				mLabel = labelValue;
			}
		}
	}
	
	public void setIsMandatory(Boolean isMandatory) {
		mIsMandatory = isMandatory;
	}

	@Override
	public String getFieldName() {
		return mFieldName;
	}
	
	public void setFieldName(String fieldName){
		this.mFieldName = fieldName;
	}
	
	@Override
	public Object getUserInfo() {
		return this.mUserInfo;
	}
	
	public ListValuesFormatter getSubTitleValueFormatter(){
		return mSubTitleValueFormatter;
	}
	
	public void setSubTitleValueFormatter(ListValuesFormatter subTitleValueFormatter){
		this.mSubTitleValueFormatter = subTitleValueFormatter;
	}
	
	private String getSubtitleValue() {
		String subTitle = null;
		List<String> values = getSelectedOptions();
		// retainAll changes the list returned by getSelectedOptions, the same list given to the
		// constructor or setSelectedOptions, so that list loses values not among the options.
		// Selected [A, X] with options [A, B] becomes [A]. If either list is empty, nothing is
		// filtered.
		if(!CollectionUtils.isEmpty(values) && !CollectionUtils.isEmpty(getOptions())){
			values.retainAll(getOptions());
		}
		if(mSubTitleValueFormatter == null){
			mSubTitleValueFormatter = ListValuesFormatter.DEFAULT;
		}
		switch (mSubTitleValueFormatter) {
		case DEFAULT: {
			// When filtering leaves nothing, the default value is shown; selected [X] with options
			// [A, B] shows the default.
			if (CollectionUtils.isEmpty(values)) {
				subTitle = getDefaultValue();
			} else {
				subTitle = TextUtils.delimiterSeparatedString(values, " , ");
			}
			break;
		}
		case FIRST_VALUE_ONLY: {
			// The subtitle stays null when there are no values or the user info is not a
			// CustomField.
			if (CollectionUtils.isEmpty(values) || !(this.mUserInfo instanceof CustomField)) {
				break;
			}
			CustomField customField = (CustomField) mUserInfo;
			if (customField.getFieldTypeEnum() == FieldType.DATE) {
                subTitle = getFormatedDateValue(values);
			} else {
				// Joins every value with ", ", not only the first.
				subTitle = TextUtils.delimiterSeparatedString(values, ", ");
			}
			break;
		}
		}

		return subTitle;
	}

	/**
	 * Reads only the first value. It is parsed as "MM/d/yyyy" first, then as epoch milliseconds;
	 * if both fail, the outer catch leaves 0, so the epoch instant itself is shown. The output
	 * uses day-of-week, month abbreviation, day and year in the default locale.
	 */
	private String getFormatedDateValue(List<String> values) {
		Long dateInMilli = 0L;
		try {
			String dateString = values.get(0);
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/d/yyyy", Locale.getDefault());
				Date date = sdf.parse(dateString);
				dateInMilli = date.getTime();
			} catch (Exception e) {
				// A NumberFormatException thrown here is swallowed by the outer catch, keeping 0.
				dateInMilli = Long.valueOf(dateString);
			}
		} catch (Exception e) {
		}

		Date date = new Date(dateInMilli);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM d yyyy", Locale.getDefault());
		String subTitle = simpleDateFormat.format(date);
		return subTitle;
	}
	
	@Override
	public String getDisplayName() {
		return this.mDisplayName;
	}
	
	@Override
	public FieldType getFieldType() {
		return this.mFieldType;
	}
	
	@Override
	public List<String> getOptions() {
		return this.mOptions;
	}
	@Override
	public String getDefaultValue() {
		return this.mDefaultValue;
	}
	@Override
	public List<String> getSelectedOptions() {
		return this.mSelectedOptions;
	}
	@Override
	public boolean isMandatory() {
		return mIsMandatory;
	}
	
	
	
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
