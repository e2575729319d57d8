/*
 * Pairs a UniversalCase with an InboundProfile and a numeric action time, through plain accessors
 * that do no checks.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.casemanagment.UniversalCase;

public class UniversalCaseWithProfile {
    private UniversalCase universalCase;
    private InboundProfile profile;
    /**
     * A primitive long, so it reads 0 until it is set, while the case and profile read null.
     */
    private long actionTime;

    public UniversalCase getUniversalCase() {
        return universalCase;
    }

    public void setUniversalCase(UniversalCase universalCase) {
        this.universalCase = universalCase;
    }

    public InboundProfile getProfile() {
        return profile;
    }

    public void setProfile(InboundProfile profile) {
        this.profile = profile;
    }

    public long getActionTime() {
        return actionTime;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }
}
