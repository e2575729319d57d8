/*
 * Eleven paid-initiative states, each with a display label. A static block, run once at class
 * load, walks values() and builds three lookups: status to label, lowercased label to status, and
 * the list of statuses other than DELETED and ARCHIVED. The static getters hand out these prebuilt
 * collections, so no lookup loops at call time.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public enum PaidInitiativeStatus implements EnumLabel {

    DRAFT("Draft"),
    ACTIVE("Active"),
    PAUSED("Paused"),
    DELETED("Deleted"),
    APPROVAL("Approval"),
    REJECTED("Rejected"),
    ARCHIVED("Archived"),
    SCHEDULED("Scheduled"),
    COMPLETED("Completed"),
    RECOMMENDED("Recommended"),
    PUBLISHING_IN_PROGRESS("Publishing In Progress");

    private static final Map<PaidInitiativeStatus, String> STATUS_LABEL_MAP;
    private static final Map<String, PaidInitiativeStatus> LABEL_STATUS_MAP;
    private static final List<PaidInitiativeStatus> STATUSES_FOR_RE;
    private String label;

    static {
        List<PaidInitiativeStatus> paidInitiativeStatuses = Lists.newArrayList();
        Map<PaidInitiativeStatus, String> statusLabelMap = Maps.newHashMap();
        Map<String, PaidInitiativeStatus> labelStatusMap = Maps.newHashMap();
        for (PaidInitiativeStatus status : PaidInitiativeStatus.values()) {
            statusLabelMap.put(status, status.getLabel());
            // Keys are stored lowercased and the lookup lowercases its input too, so "PAUSED",
            // "Paused" and "paused" all find PAUSED.
            labelStatusMap.put(status.getLabel().toLowerCase(), status);
            // Keeps 9 of the 11 states, in declaration order from DRAFT to PUBLISHING_IN_PROGRESS.
            if (DELETED != status && ARCHIVED != status) {
                paidInitiativeStatuses.add(status);
            }
        }
        // Read-only views, so callers of getStatusLabelMap cannot change the shared map.
        STATUS_LABEL_MAP = Collections.unmodifiableMap(statusLabelMap);
        LABEL_STATUS_MAP = Collections.unmodifiableMap(labelStatusMap);
        STATUSES_FOR_RE = paidInitiativeStatuses;
    }

    PaidInitiativeStatus(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public static List<PaidInitiativeStatus> getStatusesForRe() {
        return STATUSES_FOR_RE;
    }

    public static PaidInitiativeStatus getPaidInitiativeStatus(String statusLabel) {
        // statusLabel must not be null, since toLowerCase is called on it; an unknown label
        // returns null, while "Publishing in progress" gives PUBLISHING_IN_PROGRESS.
        return LABEL_STATUS_MAP.get(statusLabel.toLowerCase());
    }

    public static Map<PaidInitiativeStatus, String> getStatusLabelMap() {
        return STATUS_LABEL_MAP;
    }
}
