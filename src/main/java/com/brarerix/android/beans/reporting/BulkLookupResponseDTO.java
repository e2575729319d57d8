/*
 * Result of a bulk lookup: the field that was looked up and a map from each looked-up key to its
 * resolved value.
 */
package com.brarerix.android.beans.reporting;

import java.util.Map;

public class BulkLookupResponseDTO {
    private String lookupField;
    private Map<String, Object> lookupValues;

    public BulkLookupResponseDTO() {

    }

    public BulkLookupResponseDTO(String lookupField, Map<String, Object> lookupValues) {
        this.lookupField = lookupField;
        this.lookupValues = lookupValues;
    }

    public String getLookupField() {
        return lookupField;
    }

    public void setLookupField(String lookupField) {
        this.lookupField = lookupField;
    }

    public Map<String, Object> getLookupValues() {
        return lookupValues;
    }

    public void setLookupValues(Map<String, Object> lookupValues) {
        this.lookupValues = lookupValues;
    }

    /**
     * The parameter is a key into lookupValues and is unrelated to the stored lookupField. A
     * missing key yields null, and the map must be set first, since it is dereferenced directly.
     */
    public Object getValueForField(String lookupField) {
        return this.lookupValues.get(lookupField);
    }
}
