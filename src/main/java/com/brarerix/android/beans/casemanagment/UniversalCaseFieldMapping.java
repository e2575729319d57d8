/*
 * Collects the short string keys under which case data is serialized and filtered. UniversalCase
 * names its JSON fields through these constants in @SerializedName. UniversalCaseFilterKey joins
 * several of them with "." to build paths into nested objects, such as "uCW" + "." + "que" +
 * ".qId". Changing a value therefore changes the stored JSON key and every filter path built from
 * it, and data already written under the old key is no longer read into the field.
 */
package com.brarerix.android.beans.casemanagment;

/**
 * {@code UniversalCaseFieldMapping} holds the serialized field names used for cases.
 */
public class UniversalCaseFieldMapping
{
    /**
     * Keys bound directly to UniversalCase fields must stay distinct from one another, since Gson
     * rejects a class that declares two fields with the same serialized name.
     */
    public static final String ID = "id";
    public static final String CASE_NUMBER = "caseNu";
    public static final String CASE_SUB_TYPE = "cST";
    public static final String CHANNEL_TYPE = "cType";
    public static final String VERSION = "version";
    public static final String CHANNEL_CASE_ID = "cCId";
    public static final String CHANNEL_CASE_NUMBER = "cCN";
    public static final String SUBJECT = "sub";
    public static final String DESCRIPTION = "desc";
    public static final String CHANNEL_OWNER_ID = "cOwId";
    /**
     * Several keys from here on, such as SUBSCRIBERS, QUEUE and TAGS, have no field in
     * UniversalCase. UniversalCaseFilterKey uses SUBSCRIBERS, MENTIONS, QUEUE, ARCHIVED,
     * USER_ASSIGNMENT_DETAILS and CUSTOM_PROPERTIES as segments after UNIVERSAL_CASE_WORKFLOW, so
     * those name keys inside the workflow object.
     */
    public static final String SUBSCRIBERS = "subs";
    public static final String WATCHERS = "watch";
    public static final String MENTIONS = "ment";
    public static final String COMMENTS = "comm";
    public static final String CREATED_BY_USER_ID = "cByUI";
    public static final String ASSIGNED_TO = "aTo";
    public static final String QUEUE = "que";
    public static final String PRIORITY = "prio";
    public static final String MEDIAS = "med";
    public static final String TAGS = "tags";
    public static final String CASE_CHANNEL_CREATION_TIME = "cCCT";
    public static final String CASE_CHANNEL_MODIFICATION_TIME = "cCMT";
    public static final String CASE_CREATION_TIME = "cCT";
    public static final String CASE_MODIFICATION_TIME = "cMT";
    public static final String DUE_DATE = "dDate";
    /**
     * Dotted values are paths, not single keys. Each starts with "aUM", the value of
     * ASSOCIATED_UNIVERSAL_MESSAGES, and reaches into the associated message entries. They repeat
     * that prefix as a literal, so renaming ASSOCIATED_UNIVERSAL_MESSAGES does not update them.
     */
    public static final String ASSOCIATED_MESSAGE_SN_CREATED_TIME = "aUM.universalMessageKey.snCreatedTime";
    public static final String ASSOCIATED_MESSAGE_UM_KEY = "aUM.universalMessageKey";
    public static final String DELETED = "del";
    public static final String ARCHIVED = "arc";
    public static final String STATUS = "status";
    public static final String UNIVERSAL_CASE_WORKFLOW = "uCW";
    public static final String UNIVERSAL_MESSAGE_KEYS = "uMKeys";
    public static final String ASSOCIATED_TASKS = "aTasks";
    public static final String ASSOCIATED_TASK_IDS = "aTIds";
    public static final String UNIVERSAL_PROFILE_KEY = "uPK";
    public static final String CONVERSATION_UM_IDS = "cUMId";
    public static final String SEARCH_SUMMARY = "sSummary";
    public static final String USER_ASSIGNMENT_DETAILS = "uAD";
    public static final String CUSTOM_PROPERTIES = "cProp";
    /**
     * Paths under ADDITIONAL_INFORMATION that repeat "addInfo" as a literal instead of referencing
     * that constant. REPORTING_CUSTOM_PROPERTY_NAME extends REPORTING_CUSTOM_PROPERTIES by one
     * more segment.
     */
    public static final String REPORTING_CUSTOM_PROPERTIES = "addInfo.rCP";
    public static final String REPORTING_CUSTOM_PROPERTY_NAME = "addInfo.rCP.customPropertyNames";
    public static final String SUMMARY = "summary";
    public static final String ADDITIONAL = "Ad";
    public static final String WORKFLOW_ADDITIONAL = "wFAd";

    public static final String AUM_SN_TYPE = "aUM.universalMessageKey.snType";
    public static final String AUM_SOURCE_TYPE = "aUM.universalMessageKey.sourceType";
    public static final String AUM_SOURCE_ID = "aUM.universalMessageKey.sourceId";
    public static final String AUM_UNIVERSAL_MESSAGE_ID = "aUM.universalMessageKey.universalMessageId";
    public static final String AUM_MESSAGE_TYPE = "aUM.universalMessageKey.msgType";
    public static final String UNIVERSAL_MESSAGE_KEY_STR_WITH_BRAND_POST = "aUM.universalMessageKeyStrWithBrandPost";
    public static final String IS_AUM_BRAND_POST = "aUM.isBrandPost";

    public static final String PARENT_CASE_ID = "pCI";

    public static final String LATEST_PROFILE_AUM_SN_CREATED_TIME = "lPASCT";
    public static final String SOURCE_ID = "sId";

    public static final String LATEST_MESSAGE_ASSOCIATION_UPDATE_TIME = "lMAUT";
    public static final String LATEST_FAN_MESSAGE_ASSOCIATION_TIME = "lFMAT";
    public static final String LATEST_BRAND_MESSAGE_ASSOCIATION_TIME = "lBMAT";
    public static final String HAS_BRAND_RESPONDED = "hBR";
    public static final String ROOT_AUM_SN_CREATED_TIME = "rAUMSCT";
    public static final String FIRST_BRAND_RESPONSE_SN_CREATED_TIME = "fBAUMSCT";
    public static final String LATEST_AUM_SN_CREATED_TIME = "lAUMSCT";
    public static final String ASSOCIATED_MESSAGE_COUNT = "aMCnt";
    public static final String COMMENT_COUNT = "cCnt";
    public static final String CUSTOM_PROPERTY_ASSIGNMENT_INFO = "cPAInfo";
    public static final String ASSOCIATED_FAN_MESSAGE_COUNT = "aFMCnt";
    public static final String ASSOCIATED_BRAND_MESSAGE_COUNT = "aBMCnt";
    public static final String PERMALINK = "pL";
    public static final String INSTALLED_APP_ID = "insAppId";
    public static final String INSTALLED_APP_ORG_ID = "insAppOrgId";
    public static final String INSTALLED_APP_USER_ID = "insAppUId";
    public static final String CLASSIFICATION = "classification";
    public static final String LATEST_BRAND_RESPONSE_BY_USER = "lBRBU";
    public static final String LATEST_BRAND_RESPONSE_TIME = "lBRT";

    //additional information
    public static final String ADDITIONAL_INFORMATION = "addInfo";
    public static final String CASE_TYPE = "caseType";
    /**
     * Also the prefix of the literal "aUM." paths above.
     * UniversalCaseFilterKey.messageAssociationTime builds "aUM.associatedTime" from this constant
     * by concatenation instead.
     */
    public static final String ASSOCIATED_UNIVERSAL_MESSAGES = "aUM";
    public static final String DYNAMIC_TIME_FIELDS = "dtf";

    //From user
    public static final String FROM_SN_AND_USER_ID = "fSAUId";
    /**
     * Shared by UniversalCase.fromUserSocialNetwork and the filter key sourceChannelType, so both
     * follow any change to it.
     */
    public static final String FROM_SN = "fUSN";
    public static final String FROM_SN_USER_ID = "fSUId";
    /**
     * Top-level key for channel custom properties, distinct from CUSTOM_PROPERTIES ("cProp"),
     * which UniversalCaseFilterKey uses only inside the workflow path for tags.
     */
    public static final String CHANNEL_CUSTOM_PROPERTIES = "cCProp";

    public static final String ASSOCIATED_COMMENT_IDS= "aCIds";
    public static final String RATING = "rating";
    public static final String HAS_RATING = "hasRating";
    public static final String ASSOCIATED_FEEDBACK_TEMPLATE = "Ad.aFT";
    public static final String SENTIMENT = "sentiment";
    public static final String ROOT_MESSAGE_KEY = "rMK";
}
