/*
 * Caches lookup values per lookup field as a nested map of field name to key to value. New values
 * are merged into the field's existing map key by key, so repeated saves accumulate, and empty
 * input is ignored. hasLookupValue checks only whether a key is present, and getLookedUpValues
 * hands back the stored inner map itself, or null for an unknown field.
 */
package com.brarerix.android.util;

import java.util.HashMap;
import java.util.Map;

public class ReportingCache {

    /**
     * The outer key is the lookup field; each inner map holds that field's key-to-value pairs and
     * is changed in place by later merges.
     */
    private Map<String, Map<String, Object>> fieldVsLookupValues = new HashMap<>();

    public void setLookupValues(String lookupField, Map<String, Object> lookupValuesMap) {
        if (!Utilities.isEmpty(lookupValuesMap)) {
            Map<String, Object> oldLookupValues = fieldVsLookupValues.get(lookupField);

            // A field with no usable map gets a fresh HashMap registered before the merge, so the
            // loop below always writes into a map held by the cache.
            if (Utilities.isEmpty(oldLookupValues)) {
                oldLookupValues = new HashMap<>();
                fieldVsLookupValues.put(lookupField, oldLookupValues);
            }

            oldLookupValues = fieldVsLookupValues.get(lookupField);
            // The merge overwrites matching keys and keeps the rest: existing {a=1, b=2} merged
            // with {b=5, c=3} becomes {a=1, b=5, c=3}.
            for (String lookupFieldKey : lookupValuesMap.keySet()) {
                oldLookupValues.put(lookupFieldKey, lookupValuesMap.get(lookupFieldKey));
            }
        }
    }

    /**
     * Uses containsKey, so a key stored with a null value still counts as present; an unknown
     * field or an empty map gives false.
     */
    public boolean hasLookupValue(String lookupField, String lookupFieldKey) {
        boolean ret = false;

        if (!Utilities.isEmpty(fieldVsLookupValues)) {
            Map<String, Object> lookupValuesMap = fieldVsLookupValues.get(lookupField);
            if (!Utilities.isEmpty(lookupValuesMap)) {
                ret = lookupValuesMap.containsKey(lookupFieldKey);
            }
        }

        return ret;
    }

    public Map<String, Object> getLookedUpValues(String lookupField) {
        return fieldVsLookupValues.get(lookupField);
    }
}
