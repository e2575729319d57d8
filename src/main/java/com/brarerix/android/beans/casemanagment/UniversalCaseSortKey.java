/*
 * Lists the case attributes that results can be sorted by. Each of the nine constants carries the
 * UniversalCaseFilterKey constant of the same name, and getUniversalCaseFilterKey returns it so a
 * sort choice can be turned into the matching filter key.
 */
package com.brarerix.android.beans.casemanagment;

public enum UniversalCaseSortKey {
    caseNumber(UniversalCaseFilterKey.caseNumber),
    caseCreationTime(UniversalCaseFilterKey.caseCreationTime),
    caseModificationTime(UniversalCaseFilterKey.caseModificationTime),
    queueAssignedTime(UniversalCaseFilterKey.queueAssignedTime),
    userAssignedTime(UniversalCaseFilterKey.userAssignedTime),
    messageAssociationTime(UniversalCaseFilterKey.messageAssociationTime),
    latestMessageAssociationUpdateTime(UniversalCaseFilterKey.latestMessageAssociationUpdateTime),
    latestFanMessageAssociationTime(UniversalCaseFilterKey.latestFanMessageAssociationTime),
    latestProfileAUMSnCreatedTime(UniversalCaseFilterKey.latestProfileAUMSnCreatedTime);

    /**
     * Fixed per constant when the enum is initialised and never changed afterwards.
     */
    private final UniversalCaseFilterKey universalCaseFilterKey;

    UniversalCaseSortKey(UniversalCaseFilterKey universalCaseFilterKey) {
        this.universalCaseFilterKey = universalCaseFilterKey;
    }

    public UniversalCaseFilterKey getUniversalCaseFilterKey() {
        return universalCaseFilterKey;
    }


}
