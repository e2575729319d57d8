/*
 * Maps each ad approval status to a display label and back, building both lookup maps once in a
 * static block after every constant exists; lookup by label ignores case because keys are stored
 * lowercased.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

public enum  AdVariantApprovalStatus {
    APPROVED("Approved"),
    DISAPPROVED("Disapproved"),
    FAMILY_SAFE("Family Safe"),
    NON_FAMILY_SAFE("Non Family Safe"),
    PORN("Porn"),
    UNCHECKED("Unchecked"),
    UNKNOWN("Unknown");

    private String label;
    private final static Map<AdVariantApprovalStatus, String> STATUS_LABEL_MAP;
    private final static Map<String, AdVariantApprovalStatus> LABEL_STATUS_MAP;

    static{
        Map<AdVariantApprovalStatus, String> tempStatusToLabelMap = Maps.newHashMap();
        Map<String, AdVariantApprovalStatus> tempLabelToStatusMap = Maps.newHashMap();
        for(AdVariantApprovalStatus status:AdVariantApprovalStatus.values()){
            tempStatusToLabelMap.put(status, status.getLabel());
            // Keys are lowercased here and getStatus lowercases its argument, so "family SAFE"
            // finds FAMILY_SAFE.
            tempLabelToStatusMap.put(status.getLabel().toLowerCase(), status);
        }
        STATUS_LABEL_MAP = Collections.unmodifiableMap(tempStatusToLabelMap);
        LABEL_STATUS_MAP = Collections.unmodifiableMap(tempLabelToStatusMap);
    }

    AdVariantApprovalStatus(String label) {
        this.label = label;
    }
    public static AdVariantApprovalStatus getStatus(String label){
        // Returns null for a label with no match, such as "Pending"; a null label throws
        // NullPointerException from toLowerCase.
        return LABEL_STATUS_MAP.get(label.toLowerCase());
    }

    public static Map<AdVariantApprovalStatus, String> getStatusLabelMap() {
        // The returned map is unmodifiable, so callers can read it but not change it.
        return STATUS_LABEL_MAP;
    }

    public String getLabel() {
        return label;
    }
}
