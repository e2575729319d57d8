/*
 * Reporting dimension that extends Field with a type, sorting, filtering, grouping and lookup
 * options. The plain setters and the fluent methods that return this write the same fields, so
 * either style can be used to build one. Defaults: the type is NORMAL, it is not sortable, it is a
 * filter dimension, and grouping is allowed unless set otherwise.
 */
package com.brarerix.android.beans.reporting;

import java.util.Map;

public class Dimension extends Field {
    public Dimension() {
    }

    public Dimension(String name, String displayName) {
        super(name, displayName);
    }

    public Dimension(String name, String fieldName, String displayName) {
        super(name, fieldName, displayName);
    }

    private String type = DimensionTypes.NORMAL;
    private boolean sortable = false;
    private boolean multiValue;
    private Map<String, String> lookupDimensions;
    private boolean filterDimension = true;
    private String dimensionGroup;
    /**
     * Boxed so that "never set" (null) can be told apart from false; isGroupByNotAllowed treats
     * null as false.
     */
    private Boolean groupByNotAllowed;
    private String script;

    private Long clientId;

	private String childName;
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Dimension type(String type) {
        this.type = type;
        return this;
    }

    public boolean isSortable() {
        return sortable;
    }

    public Dimension sortable(boolean sortable) {
        this.sortable = sortable;
        return this;
    }

    public boolean isMultiValue() {
        return multiValue;
    }

    public Dimension multiValue(boolean multiValue) {
        this.multiValue = multiValue;
        return this;
    }

    public Map<String, String> getLookupDimensions() {
        return lookupDimensions;
    }

    public void setLookupDimensions(Map<String, String> lookupDimensions) {
        this.lookupDimensions = lookupDimensions;
    }

    /**
     * Writes the description field inherited from Field and returns this for chaining.
     */
    public Dimension description(String description) {
        this.description = description;
        return this;
    }

    public boolean isFilterDimension() {
        return filterDimension;
    }

    public void setFilterDimension(boolean filterDimension) {
        this.filterDimension = filterDimension;
    }

    public Dimension filterDimension(boolean filterDimension) {
        this.filterDimension = filterDimension;
        return this;
    }

    public String getDimensionGroup() {
        return dimensionGroup;
    }

    public void setDimensionGroup(String dimensionGroup) {
        this.dimensionGroup = dimensionGroup;
    }
    
    /**
     * False when the inherited additional map is null. Otherwise the stored value for key is
     * compared with value.equals, so value must not be null, and a missing key (stored null) gives
     * false.
     */
    public boolean containsAdditionalValue(String key, Object value) {
    	if (additional == null) {
    		return false;
    	}
    	
    	Object valueInAdditional = additional.get(key);
    	
    	return value.equals(valueInAdditional);
    }

    public boolean isGroupByNotAllowed() {
        // Null-safe unboxing: null and false both give false; only an explicit true gives true.
        return this.groupByNotAllowed != null && this.groupByNotAllowed;
    }

    public void setGroupByNotAllowed(Boolean groupByNotAllowed) {
        this.groupByNotAllowed = groupByNotAllowed;
    }

    public Dimension groupByNotAllowed(boolean groupByNotAllowed) {
        this.groupByNotAllowed = groupByNotAllowed;
        return this;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
    }

    /**
     * Raw Boolean, which can be null, unlike isGroupByNotAllowed.
     */
    public Boolean getGroupByNotAllowed() {
        return groupByNotAllowed;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
