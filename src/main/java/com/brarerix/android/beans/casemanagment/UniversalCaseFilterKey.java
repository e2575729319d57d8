/*
 * Maps each filter a caller can name to the serialized field path it applies to, built from
 * UniversalCaseFieldMapping keys when the enum is initialized. Dotted paths go into nested
 * objects; for example queueAssignedTime resolves to "uCW.que.qTm". Constants declared without a
 * path fall back to their own name. Several constants share a path, so getFieldName alone does not
 * tell, say, assignedToMe from assignedToUserId; only the constant itself does.
 */
package com.brarerix.android.beans.casemanagment;

public enum UniversalCaseFilterKey {

    caseNumber(UniversalCaseFieldMapping.CASE_NUMBER),
    channelCaseNumber(UniversalCaseFieldMapping.CHANNEL_CASE_NUMBER),
    caseCreationTime(UniversalCaseFieldMapping.CASE_CREATION_TIME),
    caseModificationTime(UniversalCaseFieldMapping.CASE_MODIFICATION_TIME),
    queueAssignedTime(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.QUEUE + ".qTm"),
    userAssignedTime(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.USER_ASSIGNMENT_DETAILS + ".aTm"),
    /**
     * No path is given, so the no-argument constructor sets fieldName to "message"; isNotAssigned
     * likewise gets "isNotAssigned".
     */
    message,
    messageAssociationTime(UniversalCaseFieldMapping.ASSOCIATED_UNIVERSAL_MESSAGES + ".associatedTime"),
    deleted(UniversalCaseFieldMapping.DELETED),
    archived(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.ARCHIVED),
    description(UniversalCaseFieldMapping.DESCRIPTION),
    mention(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.MENTIONS),
    subscriber(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.SUBSCRIBERS),
    /**
     * Same path as subscriber. Likewise, createdByMe, assignedToMe and assignedByMe repeat the
     * paths of createdBy, assignedToUserId and assignedByUserId, and isExpired repeats the path of
     * dueDateRange.
     */
    subscribedByMe(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.SUBSCRIBERS),
    queue(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.QUEUE + ".qId"),
    assignedToUserId(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.USER_ASSIGNMENT_DETAILS + ".aTId"),
    isNotAssigned,
    /**
     * Calls SystemCustomField.CASE_TAG.getFieldName() while this enum initializes, so the last
     * path segment comes from that class and is fixed from then on.
     */
    tags(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.CUSTOM_PROPERTIES + "." + SystemCustomField.CASE_TAG.getFieldName()),
    createdBy(UniversalCaseFieldMapping.CREATED_BY_USER_ID),
    createdByMe(UniversalCaseFieldMapping.CREATED_BY_USER_ID),
    assignedByUserId(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.USER_ASSIGNMENT_DETAILS + ".aBId"),
    assignedToMe(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.USER_ASSIGNMENT_DETAILS + ".aTId"),
    assignedByMe(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW + "." + UniversalCaseFieldMapping.USER_ASSIGNMENT_DETAILS + ".aBId"),
    dueDateRange(UniversalCaseFieldMapping.DUE_DATE),
    isExpired(UniversalCaseFieldMapping.DUE_DATE),
    latestMessageAssociationUpdateTime(UniversalCaseFieldMapping.LATEST_MESSAGE_ASSOCIATION_UPDATE_TIME),
    latestFanMessageAssociationTime(UniversalCaseFieldMapping.LATEST_FAN_MESSAGE_ASSOCIATION_TIME),
    latestProfileAUMSnCreatedTime(UniversalCaseFieldMapping.LATEST_PROFILE_AUM_SN_CREATED_TIME),
    searchSummary(UniversalCaseFieldMapping.SEARCH_SUMMARY),
    channelCustomField(UniversalCaseFieldMapping.CHANNEL_CUSTOM_PROPERTIES),

    channelType(UniversalCaseFieldMapping.CHANNEL_TYPE),
    sourceChannelType(UniversalCaseFieldMapping.FROM_SN),

    ;

    private final String fieldName;

    /**
     * Uses name(), the declared identifier, so renaming message or isNotAssigned also changes
     * their field name.
     */
    private UniversalCaseFilterKey()
    {
        this.fieldName = this.name();
    }
    private UniversalCaseFilterKey(String fieldName)
    {
        this.fieldName = fieldName;
    }
    public String getFieldName() { return fieldName; }

    private static class Constants {

    }
}
