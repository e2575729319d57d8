/*
 * Holds one selectable filter value: its id, its display name and the filter type it belongs to.
 */
package com.brarerix.android.ui.reporting.widget.list.filter;

import com.brarerix.truffle.bean.NameValueField;

public class FilterOption {

	/**
	 * The id is kept as the field's name and the display name as its value, so the accessors cross
	 * over.
	 */
	private NameValueField nameValueField = new NameValueField();
	private ReportingFilterType type;

	public FilterOption(String id, String name, ReportingFilterType filterType) {
		nameValueField.setName(id);
		nameValueField.setValue(name);
		type = filterType;
	}

	public String getId() {
		return nameValueField.getName();
	}

	public void setId(String id) {
		nameValueField.setName(id);
	}

	public String getName() {
		return nameValueField.getValue();
	}

	public void setName(String name) {
		nameValueField.setValue(name);
	}

	public ReportingFilterType getType() {
		return type;
	}

	public void setType(ReportingFilterType type) {
		this.type = type;
	}

}
