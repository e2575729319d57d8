/*
 * Adds a label, a display name and mutable selected options to the base field contract.
 */
package com.brarerix.android.beans.properties;

import java.util.List;

public interface CustomFieldDefinition extends BaseCustomFieldDefinition {

    String getLabel();

    String getDisplayName();

    List<String> getSelectedOptions();

    void setSelectedOptions(List<String> options);
}
