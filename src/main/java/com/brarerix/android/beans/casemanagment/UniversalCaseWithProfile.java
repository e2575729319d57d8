/*
 * Pairs a case with its inbound profile and records an action time together with the
 * UniversalCaseSortKey that names which case attribute that time belongs to.
 */
package com.brarerix.android.beans.casemanagment;

import com.brarerix.android.beans.inbound.InboundProfile;

public class UniversalCaseWithProfile {
    private UniversalCase universalCase;
    private InboundProfile profile;

    /**
     * Primitive long, so it reads 0 until set rather than null; actionKey beside it stays null
     * until set.
     */
    private long actionTime;
    private UniversalCaseSortKey actionKey;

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

    public UniversalCaseSortKey getActionKey() {
        return actionKey;
    }

    public void setActionKey(UniversalCaseSortKey actionKey) {
        this.actionKey = actionKey;
    }
}
