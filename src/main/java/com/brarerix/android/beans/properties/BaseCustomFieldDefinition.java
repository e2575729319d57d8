/*
 * Read-only contract describing a custom field's name, type, mandatory flag, options and default
 * value.
 */
package com.brarerix.android.beans.properties;

import java.util.List;

public interface BaseCustomFieldDefinition {

    FieldType getFieldType();

    boolean isMandatory();

    List<String> getOptions();

    String getFieldName();

    public String getDefaultValue();
}
