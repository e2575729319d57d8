package com.brarerix.android.ui.planner;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * The kind of planned messages the planner shows; the name is the outbound message status sent as the STATUS filter.
 * Kept in the persisted UsageHistory, so the constant names must not change.
 */
public enum PlannerMessageType {
    SCHEDULED(R.string.Scheduled),
    READY_FOR_MANUAL_PUBLISH(R.string.ready_for_manual_publish),
    SENT(R.string.Sent),
    DRAFT(R.string.Drafts);

    private final int mNameResource;

    PlannerMessageType(int nameResource) {
        mNameResource = nameResource;
    }

    public String getName() {
        return ResourceUtils.stringFromResource(mNameResource);
    }
}
