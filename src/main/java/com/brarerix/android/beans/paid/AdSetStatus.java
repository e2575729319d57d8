/*
 * Lists ad set statuses, each with a display label. When the enum loads, a static block builds two
 * fixed lookup maps: one from status to label and one from lower-cased label back to status.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

public enum AdSetStatus implements EnumLabel {
    ACTIVE("Active"),
    PAUSED("Paused"),
    DELETED("Deleted"),
    COMPLETED("Completed"),
    DRAFT("Draft"),
    ARCHIVED("Archived"),
    SCHEDULED("Scheduled"),
    APPROVAL("Approval"),
    CAMPAIGN_GROUP_PAUSED("Campaign Group Paused"),
    RECOMMENDED("Recommended"),
    DELETED_DRAFT("Deleted For Draft");

    private String label;

    private static final Map<AdSetStatus, String> STATUS_LABEL_MAP;
    private static final Map<String, AdSetStatus> LABEL_STATUS_MAP;

    static {
        Map<AdSetStatus, String> statusLabelMap = Maps.newHashMap();
        Map<String, AdSetStatus> labelStatusMap = Maps.newHashMap();
        for (AdSetStatus status : values()) {
            statusLabelMap.put(status, status.getLabel());
            // Keys are lower-cased, so "campaign group paused" and "Campaign Group Paused" both
            // find CAMPAIGN_GROUP_PAUSED.
            labelStatusMap.put(status.getLabel().toLowerCase(), status);
        }
        // Wrapped unmodifiable so callers of getStatusLabelMap cannot change the shared table.
        STATUS_LABEL_MAP = Collections.unmodifiableMap(statusLabelMap);
        LABEL_STATUS_MAP = Collections.unmodifiableMap(labelStatusMap);
    }


    AdSetStatus(String label) {
        this.label = label;
    }

    public static Map<AdSetStatus, String> getStatusLabelMap() {
        return STATUS_LABEL_MAP;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns null for an unknown label, and a null argument throws NullPointerException at
     * toLowerCase.
     */
    public static AdSetStatus getAdSetStatus(String statusLabel) {
        return LABEL_STATUS_MAP.get(statusLabel.toLowerCase());
    }
}
