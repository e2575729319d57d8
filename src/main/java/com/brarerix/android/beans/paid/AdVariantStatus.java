/*
 * Lists the states an ad variant can be in, each with a display label exposed through EnumLabel. A
 * static block, run once when the enum loads, builds unmodifiable maps from status to label and
 * from lowercased label back to status.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

public enum AdVariantStatus implements EnumLabel{
    DRAFT("Draft"),
    ACTIVE("Active"),
    DELETED("Deleted"),
    PENDING_REVIEW("Pending Review"),
    DISAPPROVED("Disapproved"),
    PENDING_BILLING_INFO("Pending Billing Info"),
    CAMPAIGN_PAUSED("Campaign Paused"),
    CAMPAIGN_GROUP_PAUSED("Campaign Group Paused"),
    PUBLISHED("Published"),
    PAUSED("Paused"),
    UNKNOWN("Unknown"),
    ARCHIVED("Archived"),
    SCHEDULED("Scheduled"),
    PREAPPROVED("Preapproved"),
    COMPLETED("Completed"),
    REJECTED("Rejected"),
    APPROVAL("Approval"),
    ON_HOLD("On Hold"),
    DISABLED("Disabled"),
    RECOMMENDED("Recommended"),
    DUMMY("Dummy"),
    /**
     * This label, "Deleted For Draft", differs from the constant's name, so label lookups must use
     * the label text rather than "Deleted Draft".
     */
    DELETED_DRAFT("Deleted For Draft");


    private String label;
    private final static Map<AdVariantStatus, String> STATUS_LABEL_MAP;
    private final static Map<String, AdVariantStatus> LABEL_STATUS_MAP;

    static {
        Map<AdVariantStatus, String> tempStatusToLabelMap = Maps.newHashMap();
        Map<String, AdVariantStatus> tempLabelToStatusMap = Maps.newHashMap();
        for(AdVariantStatus status:AdVariantStatus.values()) {
            tempStatusToLabelMap.put(status, status.getLabel());
            // Lowercased keys let getVariantStatus match regardless of case; the labels here are
            // all distinct, so no entry overwrites another.
            tempLabelToStatusMap.put(status.getLabel().toLowerCase(), status);
        }
        STATUS_LABEL_MAP = Collections.unmodifiableMap(tempStatusToLabelMap);
        LABEL_STATUS_MAP = Collections.unmodifiableMap(tempLabelToStatusMap);
    }

    AdVariantStatus(String label) {
        this.label = label;
    }

    public static AdVariantStatus getVariantStatus(String status) {
        // Returns null when no label matches, such as "Live"; a null argument throws
        // NullPointerException from toLowerCase.
        return LABEL_STATUS_MAP.get(status.toLowerCase());
    }

    public static Map<AdVariantStatus, String> getStatusLabelMap() {
        return STATUS_LABEL_MAP;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
