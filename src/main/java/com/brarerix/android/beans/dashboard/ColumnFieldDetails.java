/*
 * Describes one column field: its key, display name, type, required flag, options, default value
 * and help text, plus an optional controlling field and the value it depends on. An instance comes
 * either from createInstance, which fills the core attributes from a ColumnFieldKey constant, or
 * from the no-argument constructor and setters. The stored key string is read back only as a
 * ColumnFieldKey, through getColumnFieldKeyEnum.
 */
package com.brarerix.android.beans.dashboard;

import com.brarerix.truffle.bean.NameValueField;

import java.util.List;

public class ColumnFieldDetails {

	private String columnFieldKey;

	private String columnFieldName;

	private ColumnFieldType columnFieldType;

	/**
	 * Starts false explicitly, and neither constructor changes it, so only setMultiSelect turns it
	 * on.
	 */
	private boolean isMultiSelect = false;

	private List<NameValueField> options;

	private String defaultValue;

	private String helpText;

	private boolean isRequired;

	private boolean isControlled;

	/**
	 * Set separately from isControlled and controllingFieldValue; nothing in this class ties the
	 * flag, key and value together.
	 */
	private ColumnFieldKey controllingFieldKey;

	private String controllingFieldValue;

	/**
	 * Stores the constant's name() as the key string, so getColumnFieldKeyEnum maps it back to the
	 * same constant; options, default value, help text and the controlling fields stay unset.
	 */
	public static ColumnFieldDetails createInstance( ColumnFieldKey fieldKey ) {
		return new ColumnFieldDetails( fieldKey.name(), fieldKey.getDisplayName(), fieldKey.getColumnFieldType(),
				fieldKey.isMandatory() );
	}

	public ColumnFieldDetails() {
	}

	public ColumnFieldDetails( String columnFieldKey, String columnFieldName, ColumnFieldType columnFieldType,
			boolean isRequired ) {
		this.columnFieldKey = columnFieldKey;
		this.columnFieldName = columnFieldName;
		this.columnFieldType = columnFieldType;
		this.isRequired = isRequired;
	}

	/**
	 * valueOf needs the exact constant name: an unknown name throws IllegalArgumentException and a
	 * null key throws NullPointerException, and both give UNKNOWN, as for "foo" or a key never
	 * set.
	 */
	public ColumnFieldKey getColumnFieldKeyEnum() {
		try {
			return ColumnFieldKey.valueOf( columnFieldKey );
		} catch ( Exception e ) {
			return ColumnFieldKey.UNKNOWN;
		}
	}

	public void setColumnFieldKey( String columnFieldKey ) {
		this.columnFieldKey = columnFieldKey;
	}

	public String getColumnFieldName() {
		return columnFieldName;
	}

	public void setColumnFieldName( String columnFieldName ) {
		this.columnFieldName = columnFieldName;
	}

	public ColumnFieldType getColumnFieldType() {
		return columnFieldType;
	}

	public void setColumnFieldType( ColumnFieldType columnFieldType ) {
		this.columnFieldType = columnFieldType;
	}

	public boolean isMultiSelect() {
		return isMultiSelect;
	}

	public void setMultiSelect( boolean isMultiSelect ) {
		this.isMultiSelect = isMultiSelect;
	}

	public List<NameValueField> getOptions() {
		return options;
	}

	public void setOptions( List<NameValueField> options ) {
		this.options = options;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue( String defaultValue ) {
		this.defaultValue = defaultValue;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText( String helpText ) {
		this.helpText = helpText;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired( boolean isRequired ) {
		this.isRequired = isRequired;
	}

	public boolean isControlled() {
		return isControlled;
	}

	public void setControlled( boolean isControlled ) {
		this.isControlled = isControlled;
	}

	public ColumnFieldKey getControllingFieldKey() {
		return controllingFieldKey;
	}

	public void setControllingFieldKey( ColumnFieldKey controllingFieldKey ) {
		this.controllingFieldKey = controllingFieldKey;
	}

	public String getControllingFieldValue() {
		return controllingFieldValue;
	}

	public void setControllingFieldValue( String controllingFieldValue ) {
		this.controllingFieldValue = controllingFieldValue;
	}
}
