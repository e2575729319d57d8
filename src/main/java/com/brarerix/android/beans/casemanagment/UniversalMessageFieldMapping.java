/*
 * Collects the string keys that name fields in serialized message and workflow JSON. They are
 * declared public static final String so they are compile-time constants that @SerializedName and
 * other annotations can take, as UniversalCaseWorkflow and UserAssignmentDetails do. Changing a
 * value renames the key on the wire for every field that uses it, so JSON written under the old
 * key would no longer fill that field.
 */
package com.brarerix.android.beans.casemanagment;

public class UniversalMessageFieldMapping {
    public static final String contentLists = "cL";
    public static final String contentListId = "cLId";
    public static final String contentListAdditionTime = "cLAdT";
    public static final String hashedUniversalMessageId = "hUMId";
    public static final String id = "id";
    public static final String universalMessageId = "uMId";
    public static final String medias = "mD";
    public static final String language = "lng";
    public static final String createdTime = "cTm";
    public static final String geoTarget = "gT";
    public static final String hasConversation = "hConv";
    public static final String isArchived = "iA";
    public static final String modifiedTime = "mTm";
    public static final String versionId = "vId";
    public static final String permaLink = "pL";
    public static final String initialAugmentation = "iAg";
    public static final String parentSnMsgId = "pSnMId";
    public static final String persistentSearchId = "psId";
    public static final String isRootMessage = "iRM";
    /**
     * Unlike most keys, numOfComments uses its full constant name as the JSON key, as do
     * hasComment, textEntities, urlEntities, emoticonEntities, startClockSeq, resumeClockSeq,
     * classification and state.
     */
    public static final String numOfComments = "numOfComments";
    public static final String sourceInfos = "sInfos";
    public static final String queueAssignedTime = "qTm";
    public static final String grabbedTime = "gTm";
    public static final String isStrictSecure = "iSSec";
    public static final String queueId = "qId";
    public static final String audienceTargets = "aTs";
    public static final String snMsgId = "snMId";
    public static final String sourceType = "sTp";
    public static final String isAdvocatePost = "iAdvP";
    /**
     * One user of this key is UserAssignmentDetails.assignmentTime, which UniversalCaseWorkflow
     * nests under the uAD key rather than at the top level.
     */
    public static final String assignmentTime = "aTm";
    /**
     * The _s suffix is part of this key, so dropping it yields a different key.
     */
    public static final String snCreatedHour = "snCrHr_s";
    public static final String pauseTime = "pauseTm";
    public static final String resumeTime = "resumeTm";
    public static final String startClockSeq = "startClockSeq";
    public static final String resumeClockSeq = "resumeClockSeq";

    public static final String message = "m";
    public static final String msgType = "mTp";
    public static final String msgSubType = "mSTp";
    public static final String hashTags = "hT";
    public static final String sharedPost = "sP";
    public static final String mentionsSnUser = "mSU";
    /**
     * title and tags share the value "t". Gson rejects a class that maps two fields, inherited
     * ones included, to the same name, so these two cannot both annotate fields of one class.
     */
    public static final String title = "t";
    public static final String description = "d";
    public static final String isDeleted = "iD";
    public static final String spaceId = "sI";
    public static final String clientId = "cI";
    public static final String partnerId = "pI";
    public static final String userId = "uI";
    public static final String accountId = "aId";
    public static final String snType = "snT";
    public static final String snModifiedTime = "snMTm";
    public static final String inReplyToUMId = "iRTUMId";
    public static final String spaceWorkflows = "sW";
    public static final String userWorkflows = "uW";
    public static final String clientWorkflow = "cW";
    public static final String channelCustomProperties = "chCP";
    public static final String dateCustomProperties = "dCP";
    public static final String multiValueAdditional = "mVadd";
    public static final String clientCustomProperties = "cCP";
    public static final String partnerCustomProperties = "pCP";
    public static final String notifyUsers = "nU";
    public static final String notifyUserGroups = "nUG";
    public static final String referentialPostId = "rPId";
    public static final String globalStatus = "glSt";
    public static final String globalTags = "glT";

    public static final String hasAdvocateConversation = "hAdvC";
    public static final String hasCommentReply = "hCR";
    public static final String hasBrandComment = "hBP";
    public static final String isBrandPost = "iBP";
    public static final String isParentBrandPost = "iPBP";

    public static final String hasComment = "hasComment";
    public static final String isBrandInitiatedConversation = "hBIC";
    public static final String hasBrandReply = "hBR";

    /**
     * sentiment and status share the value "sT", so the same single-class restriction applies to
     * them.
     */
    public static final String sentiment = "sT";
    public static final String status = "sT";
    public static final String tags = "t";
    public static final String conversationRootMsgType = "cRMTp";

    public static final String authors = "au";
    public static final String additional = "add";
    public static final String hasBrandResponded = "hBResp";
    public static final String brandResponseByUser = "bRBU";
    public static final String hasUserResponded = "hUR";
    public static final String location = "l";
    public static final String partnerQueues = "pQ";
    public static final String clientQueues = "cQ";
    public static final String partnerComments = "pC";
    public static final String clientComments = "cC";
    public static final String snCreatedTimeYearAndMonth = "snCTYM";
    public static final String textEntities = "textEntities";
    public static final String urlEntities = "urlEntities";
    public static final String emoticonEntities = "emoticonEntities";
    public static final String highLightEntities = "hlTextEntities";
    public static final String additionalInformation = "addI";
    public static final String associatedApplicationData = "aAppData";
    public static final String sources = "srcs";
    public static final String measurements = "metrics";
    public static final String snStats = "snSt";
    public static final String priority = "p";
    /**
     * The three ...QueryFieldKey constants are separate keys from the plain fields they resemble:
     * cIcQ versus cQ, cIaT versus aTId, and cIaB versus aBId.
     */
    public static final String clientQueuesQueryFieldKey = "cIcQ";
    /**
     * userAssignmentDetails names the object nested in UniversalCaseWorkflow. assignedToUserId and
     * assignedByUserId name fields inside it, while assignedBy is a different key, aB.
     */
    public static final String userAssignmentDetails = "uAD";
    public static final String assignedToUserId = "aTId";
    public static final String assignedByUserId = "aBId";
    public static final String assignedBy = "aB";
    public static final String assignedToQueryFieldKey = "cIaT";
    public static final String assignedByQueryFieldKey = "cIaB";

    public static final String parentSnCreatedTimeYearMonth = "pSCTYM";
    public static final String parentMsgType = "pMTp";
    public static final String sourceId = "sId";

    public static final String enrichments = "enr";
    public static final String classification = "classification";
    public static final String state = "state";
    public static final String rating = "rT";
    public static final String accountInfoFields = "aIF";

    public static final String toSnUser = "tU";
    public static final String fromSnUser = "fU";

    /**
     * The gt_ constants are spelled-out keys and differ from the top-level description key, d, so
     * gt_description and description cannot be swapped.
     */
    public static final String gt_countries = "countries";
    public static final String gt_description = "description";

    public static final String sourceTypeAndId = "sTpSId";
    public static final String isSecure = "iSec";
    public static final String conversationId = "cId";
    public static final String isMentionOnExternalSource = "iMOES";

    public static final String providerReceivedTime = "prRTm";

    /**
     * processingUserDetails and the six keys after it share the pU prefix. Duration, start time
     * and end time each have their own key, and the previous start and end times are kept under
     * keys separate from the current ones.
     */
    public static final String processingUserDetails = "pUD";
    public static final String processingUserId = "pUId";
    public static final String processingUserStartTime = "pUSTm";
    public static final String processingUserEndTime = "pUETm";
    public static final String processingUserDuration = "pUDu";
    public static final String processingUserPreviousStartTime = "pUPSTm";
    public static final String processingUserPreviousEndTime = "pUPETm";

    public static final String isProfane = "iP";
    public static final String isSpam = "iS";
    /**
     * snCreatedTime (snCTm) is a separate key from snCreatedTimeYearAndMonth (snCTYM) and from
     * parentSnCreatedTimeYearMonth (pSCTYM).
     */
    public static final String snCreatedTime = "snCTm";
}
