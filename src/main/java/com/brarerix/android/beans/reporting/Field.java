package com.brarerix.android.beans.reporting;

import java.util.Map;

/**
 * Base of Dimension and Measurement: a report field with its name, display name and data type.
 */
public class Field {

    /**
     * Data types a field can carry; unknown names are formatted as NUMERIC by ReportingUtil.
     */
    public static enum DataType {
        STRING, PICKLIST, CUSTOM, DATE_HISTOGRAM, PERCENTAGE, TIME_DIFFERENCE, DATETIME, CURRENCY, NUMERIC
    }

    /**
     * name and fieldName are separate; the two shorter constructors leave fieldName null.
     */
    protected String name;
    protected String fieldName;
    protected String displayName;
    protected String description;
    /**
     * Kept as a string, not the DataType enum, so names outside the enum survive parsing.
     */
    protected String dataType;
    protected Map<String, Object> additional;

    public Field() {
    }

    public Field(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Each constructor adds one field to the one before it. description and additional always stay
     * null here.
     */
    public Field(String name, String fieldName, String displayName) {
        this(name, displayName);
        this.fieldName = fieldName;
    }

    public Field(String name, String fieldName, String displayName, String dataType) {
        this(name, fieldName, displayName);
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getDataType() {
        return dataType;
    }

    public Map<String, Object> getAdditional() {
        return additional;
    }
}
