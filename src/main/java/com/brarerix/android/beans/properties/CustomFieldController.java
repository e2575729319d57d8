/*
 * Mutable settings bean for a field that controls others: two flags plus a map from strings to
 * string lists and a plain list of values, none of which this class interprets.
 */
package com.brarerix.android.beans.properties;

import java.util.List;
import java.util.Map;

public class CustomFieldController {

    /**
     * Both flags default to false when never set.
     */
    private boolean enableReverseMapping;

    private boolean isControllingVisibility;

    /**
     * Null until set; the setter keeps the caller's map rather than a copy.
     */
    private Map<String, List<String>> controllingFieldConfig;

    private List<String> controllingValues;

    public boolean isEnableReverseMapping() {
        return enableReverseMapping;
    }

    public void setEnableReverseMapping(final boolean enableReverseMapping) {
        this.enableReverseMapping = enableReverseMapping;
    }

    public boolean isControllingVisibility() {
        return isControllingVisibility;
    }

    public void setIsControllingVisibility(boolean isControllingVisibility) {
        this.isControllingVisibility = isControllingVisibility;
    }

    public Map<String, List<String>> getControllingFieldConfig() {
        return controllingFieldConfig;
    }

    public void setControllingFieldConfig(final Map<String, List<String>> controllingFieldConfig) {
        this.controllingFieldConfig = controllingFieldConfig;
    }

    public List<String> getControllingValues() {
        return controllingValues;
    }

    public void setControllingValues(final List<String> controllingValues) {
        this.controllingValues = controllingValues;
    }
}
