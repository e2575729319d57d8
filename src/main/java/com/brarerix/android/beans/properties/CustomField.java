/*
 * Describes a custom property whose option list can be narrowed at runtime. options holds the full
 * list, controlledOptions holds a narrowed list, and getControlledOptions falls back from the
 * narrowed list to the full one. The controlling field id, config and controllers describe the
 * fields that narrow the options; this class stores them but applies none of them.
 */
package com.brarerix.android.beans.properties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A custom property definition: its name, labels, type, options and the fields controlling its options.
 */
public class CustomField implements Serializable {

    private String id;
    private String fieldName;
    private String displayLabel;
    private Map<String, String> label;
    private Map<String, String> helpText;
    /**
     * Kept as a raw string; getFieldTypeEnum converts it again on each call through
     * FieldType.getFieldType.
     */
    private String fieldType;
    private String defaultValue;
    private ArrayList<String> options;
    private String controllingFieldId;
    private Map<String, List<String>> controllingFieldConfig;
    private Map<String, CustomFieldController> customFieldControllerById;
    private boolean required;
    private boolean globalAsset;
    private boolean hidden;
    private boolean system;
    private boolean hiddenFromMonitoring;
    /**
     * transient, so Java serialization drops it and a deserialized copy reports the full options
     * again until setControlledOptions is called anew.
     */
    private transient List<String> controlledOptions;

    public String getId() {
        return id;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public Map<String, String> getLabel() {
        return label;
    }

    public void setHelpText(Map<String, String> helpText) {
        this.helpText = helpText;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getControllingFieldId() {
        return controllingFieldId;
    }

    public Map<String, List<String>> getControllingFieldConfig() {
        return controllingFieldConfig;
    }

    public Map<String, CustomFieldController> getCustomFieldControllerById() {
        return customFieldControllerById;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isGlobalAsset() {
        return globalAsset;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isHiddenFromMonitoring() {
        return hiddenFromMonitoring;
    }

    public FieldType getFieldTypeEnum() {
        return FieldType.getFieldType(fieldType);
    }

    /**
     * The options left by the controlling fields' values; the full options until narrowed.
     */
    public List<String> getControlledOptions() {
        // Null means not narrowed, so the full options come back. An empty list is not null, so
        // narrowing down to no options returns that empty list instead of falling back. Example:
        // options [A, B, C] with controlledOptions null gives [A, B, C]; with controlledOptions []
        // it gives [].
        return controlledOptions != null ? controlledOptions : options;
    }

    public void setControlledOptions(ArrayList<String> controlledOptions) {
        this.controlledOptions = controlledOptions;
    }

}
