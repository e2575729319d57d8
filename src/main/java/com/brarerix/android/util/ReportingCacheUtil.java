/*
 * Static write-through access to the reporting lookup cache held by LocalStore. saveLookupToCache
 * walks a batch of bulk lookup responses and merges each usable one into the cache, while the read
 * methods delegate without saving.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.Map;

public class ReportingCacheUtil {

    /**
     * The map keys are ignored and only the values are read. Null responses, and responses with an
     * empty lookup field or no values, are skipped. Each usable response is merged and saved
     * separately, so a batch of three valid responses writes the cache three times. Two responses
     * for the same field merge, with the later one in iteration order winning on shared keys.
     */
    public static void saveLookupToCache(Map<String, BulkLookupResponseDTO> lookupResponseDTOMap) {
        if (!MapUtils.isEmpty(lookupResponseDTOMap)) {
            for (BulkLookupResponseDTO lookupResponseDTO : lookupResponseDTOMap.values()) {
                if (lookupResponseDTO != null) {
                    Map<String, Object> lookupValues = lookupResponseDTO.getLookupValues();
                    String lookupField = lookupResponseDTO.getLookupField();
                    if (!MapUtils.isEmpty(lookupValues) && !TextUtils.isEmpty(lookupField)) {
                        saveLookupValues(lookupField, lookupValues);
                    }
                }
            }
        }
    }

    /**
     * The merge adds to what is already cached for the field instead of replacing it, and the
     * whole cache is then written back through LocalStore.
     */
    public static void saveLookupValues(String lookupField, Map<String, Object> lookupValuesMap) {
        getReportingCache().setLookupValues(lookupField, lookupValuesMap);
        saveReportingCache();
    }

    public static boolean hasLookupValue(String lookupField, String lookupFieldKey) {
        return getReportingCache().hasLookupValue(lookupField, lookupFieldKey);
    }

    /**
     * Returns the cached inner map itself, so a caller's changes to it alter the cache but are not
     * persisted until the next save.
     */
    public static Map<String, Object> getLookedUpValue(String lookupFieldName) {
        return getReportingCache().getLookedUpValues(lookupFieldName);
    }

    private static ReportingCache getReportingCache() {
        return LocalStore.getReportingCache();
    }

    private static void saveReportingCache() {
        LocalStore.saveReportingCache(getReportingCache());
    }
}
