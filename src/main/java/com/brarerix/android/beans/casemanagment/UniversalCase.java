/*
 * Holds one case as a Gson-mapped bean. Every field carries @SerializedName with a key from
 * UniversalCaseFieldMapping, so JSON is read and written under those short keys rather than under
 * the Java field names. Nearly all methods are plain accessors that store and return the given
 * objects by reference, lists and maps included. The exceptions share the workflow field:
 * getUniversalCaseWorkflow creates an empty workflow on first access, and both custom property
 * lookups read through it, so they never see a null workflow. incrementVersion and
 * incrementCommentCount change counters in place instead of replacing them.
 */
package com.brarerix.android.beans.casemanagment;

import com.google.gson.annotations.SerializedName;
import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * <p>{@code UniversalCase} is the base class used to represent the case in the system.</p>
 */
public class UniversalCase
{
    @SerializedName(UniversalCaseFieldMapping.ID)
    private String id;

    /**
     * Boxed, like every Long field below. A JSON document that lacks the key leaves it null, and
     * unboxing such a value into a long throws NullPointerException, so check it before doing
     * arithmetic or comparisons.
     */
    @SerializedName(UniversalCaseFieldMapping.CASE_NUMBER)
    private Long caseNumber;

    /**
     * Primitive, so a missing key leaves it at 0 rather than null; apart from setVersion, only
     * incrementVersion changes it.
     */
    @SerializedName(UniversalCaseFieldMapping.VERSION)
    private int version;

    @SerializedName(UniversalCaseFieldMapping.CHANNEL_TYPE)
    private ChannelType channelType;

    @SerializedName(UniversalCaseFieldMapping.CHANNEL_CASE_ID)
    private String channelCaseId;

    @SerializedName(UniversalCaseFieldMapping.SUBJECT)
    private String subject;

    @SerializedName(UniversalCaseFieldMapping.DESCRIPTION)
    private String description;

    @SerializedName(UniversalCaseFieldMapping.CHANNEL_OWNER_ID)
    private String channelOwnerId;

    @SerializedName(UniversalCaseFieldMapping.CREATED_BY_USER_ID)
    private Long createdByUserId;

    @SerializedName(UniversalCaseFieldMapping.DUE_DATE)
    private Long dueDate;

    /**
     * Serialized under "aUM". The dotted paths in UniversalCaseFieldMapping and
     * UniversalCaseFilterKey that start with "aUM." address data inside these entries, so changing
     * that key means updating those paths too.
     */
    @SerializedName(UniversalCaseFieldMapping.ASSOCIATED_UNIVERSAL_MESSAGES)
    private List<AssociatedUniversalMessage> associatedUniversalMessages;

    @SerializedName(UniversalCaseFieldMapping.CASE_SUB_TYPE)
    private String caseSubType;

    /**
     * Bound to the key MEDIAS rather than to the field name, so renaming the field leaves the JSON
     * unchanged while editing the constant changes it. The setter's parameter is called
     * attachments but fills this same field.
     */
    @SerializedName(UniversalCaseFieldMapping.MEDIAS)
    private List<Media> mediaList;

    @SerializedName(UniversalCaseFieldMapping.CASE_CHANNEL_CREATION_TIME)
    private Long caseChannelCreationTime;

    @SerializedName(UniversalCaseFieldMapping.CASE_CHANNEL_MODIFICATION_TIME)
    private Long caseChannelModificationTime;

    @SerializedName(UniversalCaseFieldMapping.CASE_CREATION_TIME)
    private Long caseCreationTime;

    @SerializedName(UniversalCaseFieldMapping.CASE_MODIFICATION_TIME)
    private Long caseModificationTime;

    /**
     * Primitive flags such as this one, hasBrandResponded and hasRating default to false when
     * their key is missing, so an absent flag reads the same as an explicit false.
     */
    @SerializedName(UniversalCaseFieldMapping.DELETED)
    private boolean deleted;

    /**
     * Can be null after deserialization or after setUniversalCaseWorkflow(null); code in this
     * class reads it only through getUniversalCaseWorkflow, which fills it in.
     */
    @SerializedName(UniversalCaseFieldMapping.UNIVERSAL_CASE_WORKFLOW)
    private UniversalCaseWorkflow universalCaseWorkflow;

    /**
     * String-valued map under "Ad". UniversalCaseFieldMapping.ASSOCIATED_FEEDBACK_TEMPLATE is the
     * dotted path "Ad.aFT", which starts with this same key.
     */
    @SerializedName(UniversalCaseFieldMapping.ADDITIONAL)
    private Map<String, String> additional;

    @SerializedName(UniversalCaseFieldMapping.CHANNEL_CASE_NUMBER)
    private String channelCaseNumber;

    /**
     * A separate map from additional. Gson fills the Object values with whatever JSON types
     * appear, by default Double for numbers, maps for objects and lists for arrays, so values need
     * a type check before casting.
     */
    @SerializedName(UniversalCaseFieldMapping.ADDITIONAL_INFORMATION)
    private Map<String, Object> additionalInformation;

    @SerializedName(UniversalCaseFieldMapping.SUMMARY)
    private String summary;

    /**
     * Three independent strings. Nothing in this class builds fromSnAndUserId from
     * fromUserSocialNetwork and fromSnUserId or keeps them in step, so each must be set on its
     * own.
     */
    @SerializedName(UniversalCaseFieldMapping.FROM_SN_AND_USER_ID)
    private String fromSnAndUserId;

    @SerializedName(UniversalCaseFieldMapping.FROM_SN)
    private String fromUserSocialNetwork;

    @SerializedName(UniversalCaseFieldMapping.FROM_SN_USER_ID)
    private String fromSnUserId;

    @SerializedName(UniversalCaseFieldMapping.DYNAMIC_TIME_FIELDS)
    private Map<String, Long> dynamicTimeFields;

    @SerializedName(UniversalCaseFieldMapping.LATEST_PROFILE_AUM_SN_CREATED_TIME)
    private Long latestProfileAUMSnCreatedTime;

    @SerializedName(UniversalCaseFieldMapping.SOURCE_ID)
    private Long sourceId;

    @SerializedName(UniversalCaseFieldMapping.LATEST_MESSAGE_ASSOCIATION_UPDATE_TIME)
    private Long latestMessageAssociationUpdateTime;

    @SerializedName(UniversalCaseFieldMapping.LATEST_FAN_MESSAGE_ASSOCIATION_TIME)
    private Long latestFanMessageAssociationTime;

    @SerializedName(UniversalCaseFieldMapping.LATEST_BRAND_MESSAGE_ASSOCIATION_TIME)
    private Long latestBrandMessageAssociationTime;

    @SerializedName(UniversalCaseFieldMapping.HAS_BRAND_RESPONDED)
    private boolean hasBrandResponded;

    @SerializedName(UniversalCaseFieldMapping.ROOT_AUM_SN_CREATED_TIME)
    private Long rootAUMSnCreatedTime;

    @SerializedName(UniversalCaseFieldMapping.FIRST_BRAND_RESPONSE_SN_CREATED_TIME)
    private Long firstBrandResponseSnCreatedTime;

    @SerializedName(UniversalCaseFieldMapping.LATEST_AUM_SN_CREATED_TIME)
    private Long latestAUMSnCreatedTime;

    /**
     * Plain int with no increment method, so callers replace it through setAssociatedMessageCount.
     * Nothing here keeps it in step with the fan and brand counts below.
     */
    @SerializedName(UniversalCaseFieldMapping.ASSOCIATED_MESSAGE_COUNT)
    private int associatedMessageCount;

    /**
     * Declared long, unlike the int message counts, and the only counter here whose increment
     * method takes a step argument.
     */
    @SerializedName(UniversalCaseFieldMapping.COMMENT_COUNT)
    private long commentCount;

    @SerializedName(UniversalCaseFieldMapping.CUSTOM_PROPERTY_ASSIGNMENT_INFO)
    private CustomPropertyAssignmentInfo customPropertyAssignmentInfo;

    @SerializedName(UniversalCaseFieldMapping.ASSOCIATED_FAN_MESSAGE_COUNT)
    private int associatedFanMessageCount;

    @SerializedName(UniversalCaseFieldMapping.ASSOCIATED_BRAND_MESSAGE_COUNT)
    private int associatedBrandMessageCount;

    @SerializedName(UniversalCaseFieldMapping.PERMALINK)
    private String permalink;

    @SerializedName(UniversalCaseFieldMapping.INSTALLED_APP_ID)
    private String installedAppId;

    @SerializedName(UniversalCaseFieldMapping.INSTALLED_APP_ORG_ID)
    private String installedAppOrgId;

    @SerializedName(UniversalCaseFieldMapping.INSTALLED_APP_USER_ID)
    private String installedAppUserId;

    /**
     * Separate from the custom properties inside the workflow that getCustomPropertyByKey reads.
     * This map sits at the top level under "cCProp", which
     * UniversalCaseFilterKey.channelCustomField filters on.
     */
    @SerializedName(UniversalCaseFieldMapping.CHANNEL_CUSTOM_PROPERTIES)
    private Map<String, List<String>> channelCustomProperties;

    @SerializedName(UniversalCaseFieldMapping.RATING)
    private Rating rating;

    /**
     * Set independently of rating. Assigning a rating here does not touch this flag, so the two
     * agree only if callers set both.
     */
    @SerializedName(UniversalCaseFieldMapping.HAS_RATING)
    private boolean hasRating;

    @SerializedName(UniversalCaseFieldMapping.LATEST_BRAND_RESPONSE_BY_USER)
    private Long latestBrandResponseByUser;

    @SerializedName(UniversalCaseFieldMapping.LATEST_BRAND_RESPONSE_TIME)
    private Long latestBrandResponseTime;

    @SerializedName(UniversalCaseFieldMapping.SENTIMENT)
    private Sentiment sentiment;

    @SerializedName(UniversalCaseFieldMapping.CLASSIFICATION)
    private Classification classification;

    @SerializedName(UniversalCaseFieldMapping.ROOT_MESSAGE_KEY)
    private UniversalMessageKey rootMessageKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCaseNumber(Long caseNumber) {
        this.caseNumber = caseNumber;
    }

    public Long getCaseNumber() {
        return caseNumber;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public String getChannelCaseId() {
        return channelCaseId;
    }

    public void setChannelCaseId(String channelCaseId) {
        this.channelCaseId = channelCaseId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelOwnerId() {
        return channelOwnerId;
    }

    public void setChannelOwnerId(String channelOwnerId) {
        this.channelOwnerId = channelOwnerId;
    }

    public Long getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(Long createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * @param associatedUniversalMessages the messages associated with this case
     */
    public void setAssociatedUniversalMessages(List<AssociatedUniversalMessage> associatedUniversalMessages) {
        this.associatedUniversalMessages = associatedUniversalMessages;
    }

    public String getCaseSubType() {
        return caseSubType;
    }

    public void setCaseSubType(String caseSubType) {
        this.caseSubType = caseSubType;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes the caller makes to it show up in
     * this case. The other list and map setters behave the same way.
     */
    public void setMediaList(List<Media> attachments) {
        this.mediaList = attachments;
    }

    public Long getCaseChannelCreationTime() {
        return caseChannelCreationTime;
    }

    public void setCaseChannelCreationTime(Long caseChannelCreationTime) {
        this.caseChannelCreationTime = caseChannelCreationTime;
    }

    public Long getCaseChannelModificationTime() {
        return caseChannelModificationTime;
    }

    public void setCaseChannelModificationTime(Long caseChannelModificationTime) {
        this.caseChannelModificationTime = caseChannelModificationTime;
    }

    public Long getCaseCreationTime() {
        return caseCreationTime;
    }

    public void setCaseCreationTime(Long caseCreationTime) {
        this.caseCreationTime = caseCreationTime;
    }

    public Long getCaseModificationTime() {
        return caseModificationTime;
    }

    public void setCaseModificationTime(Long caseModificationTime) {
        this.caseModificationTime = caseModificationTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Creates and stores an empty UniversalCaseWorkflow when the field is null, so the result is
     * never null and later calls return that same instance. Because the new object is kept, a case
     * read from JSON without the "uCW" key carries an empty workflow once this has been called.
     * Serializing it afterwards writes that object instead of leaving the key out.
     */
    public UniversalCaseWorkflow getUniversalCaseWorkflow() {
        if (universalCaseWorkflow == null) {
            universalCaseWorkflow = new UniversalCaseWorkflow();
        }

        return universalCaseWorkflow;
    }

    /**
     * Accepts null; the next getUniversalCaseWorkflow call then creates and stores a fresh empty
     * workflow.
     */
    public void setUniversalCaseWorkflow(UniversalCaseWorkflow universalCaseWorkflow) {
        this.universalCaseWorkflow = universalCaseWorkflow;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }

    public String getChannelCaseNumber() {
        return channelCaseNumber;
    }

    public void setChannelCaseNumber(String channelCaseNumber) {
        this.channelCaseNumber = channelCaseNumber;
    }

    public Map<String, Object> getAdditionalInformation() {
        return additionalInformation;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAdditionalInformation(Map<String, Object> additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getFromSnAndUserId() {
        return fromSnAndUserId;
    }

    public void setFromSnAndUserId(String fromSnAndUserId) {
        this.fromSnAndUserId = fromSnAndUserId;
    }

    public String getFromUserSocialNetwork() {
        return fromUserSocialNetwork;
    }

    public void setFromUserSocialNetwork(String fromUserSocialNetwork) {
        this.fromUserSocialNetwork = fromUserSocialNetwork;
    }

    public String getFromSnUserId() {
        return fromSnUserId;
    }

    public void setFromSnUserId(String fromSnUserId) {
        this.fromSnUserId = fromSnUserId;
    }

    /**
     * Adds one in place, so version 4 becomes 5. Int arithmetic has no bound check, so at
     * Integer.MAX_VALUE the next call wraps to Integer.MIN_VALUE.
     */
    public void incrementVersion()
    {
        version++;
    }

    public Map<String, Long> getDynamicTimeFields() {
        return dynamicTimeFields;
    }

    public void setDynamicTimeFields(Map<String, Long> dynamicTimeFields) {
        this.dynamicTimeFields = dynamicTimeFields;
    }

    public Long getLatestProfileAUMSnCreatedTime() {
        return latestProfileAUMSnCreatedTime;
    }

    public void setLatestProfileAUMSnCreatedTime(Long latestProfileAUMSnCreatedTime) {
        this.latestProfileAUMSnCreatedTime = latestProfileAUMSnCreatedTime;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Long getLatestMessageAssociationUpdateTime() {
        return latestMessageAssociationUpdateTime;
    }

    public void setLatestMessageAssociationUpdateTime(Long latestMessageAssociationUpdateTime) {
        this.latestMessageAssociationUpdateTime = latestMessageAssociationUpdateTime;
    }

    public Long getLatestFanMessageAssociationTime() {
        return latestFanMessageAssociationTime;
    }

    public void setLatestFanMessageAssociationTime(Long latestFanMessageAssociationTime) {
        this.latestFanMessageAssociationTime = latestFanMessageAssociationTime;
    }

    public Long getLatestBrandMessageAssociationTime() {
        return latestBrandMessageAssociationTime;
    }

    public void setLatestBrandMessageAssociationTime(Long latestBrandMessageAssociationTime) {
        this.latestBrandMessageAssociationTime = latestBrandMessageAssociationTime;
    }

    public boolean isHasBrandResponded () {
        return hasBrandResponded;
    }

    public void setHasBrandResponded (boolean hasBrandResponded) {
        this.hasBrandResponded = hasBrandResponded;
    }

    public Long getRootAUMSnCreatedTime() {
        return rootAUMSnCreatedTime;
    }

    public void setRootAUMSnCreatedTime(Long rootAUMSnCreatedTime) {
        this.rootAUMSnCreatedTime = rootAUMSnCreatedTime;
    }

    public Long getFirstBrandResponseSnCreatedTime() {
        return firstBrandResponseSnCreatedTime;
    }

    public void setFirstBrandResponseSnCreatedTime(Long firstBrandResponseSnCreatedTime) {
        this.firstBrandResponseSnCreatedTime = firstBrandResponseSnCreatedTime;
    }

    public Long getLatestAUMSnCreatedTime() {
        return latestAUMSnCreatedTime;
    }

    public void setLatestAUMSnCreatedTime(Long latestAUMSnCreatedTime) {
        this.latestAUMSnCreatedTime = latestAUMSnCreatedTime;
    }

    public int getAssociatedMessageCount() {
        return associatedMessageCount;
    }

    public void setAssociatedMessageCount(int associatedMessageCount) {
        this.associatedMessageCount = associatedMessageCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Adds value to the current count rather than replacing it. From 3, incrementCommentCount(2)
     * gives 5, and incrementCommentCount(-1) then gives 4, since negative steps are accepted and
     * lower the count.
     */
    public void incrementCommentCount(long value) {
        this.commentCount += value;
    }

    public CustomPropertyAssignmentInfo getCustomPropertyAssignmentInfo() {
        return customPropertyAssignmentInfo;
    }

    public void setCustomPropertyAssignmentInfo(CustomPropertyAssignmentInfo customPropertyAssignmentInfo) {
        this.customPropertyAssignmentInfo = customPropertyAssignmentInfo;
    }

    public int getAssociatedFanMessageCount() {
        return associatedFanMessageCount;
    }

    public void setAssociatedFanMessageCount(int associatedFanMessageCount) {
        this.associatedFanMessageCount = associatedFanMessageCount;
    }

    public int getAssociatedBrandMessageCount() {
        return associatedBrandMessageCount;
    }

    public void setAssociatedBrandMessageCount(int associatedBrandMessageCount) {
        this.associatedBrandMessageCount = associatedBrandMessageCount;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getInstalledAppId() {
        return installedAppId;
    }

    public void setInstalledAppId(String installedAppId) {
        this.installedAppId = installedAppId;
    }

    public String getInstalledAppOrgId() {
        return installedAppOrgId;
    }

    public void setInstalledAppOrgId(String installedAppOrgId) {
        this.installedAppOrgId = installedAppOrgId;
    }

    public String getInstalledAppUserId() {
        return installedAppUserId;
    }

    public void setInstalledAppUserId(String installedAppUserId) {
        this.installedAppUserId = installedAppUserId;
    }

    public Map<String, List<String>> getChannelCustomProperties() {
        return channelCustomProperties;
    }

    public void setChannelCustomProperties(Map<String, List<String>> channelCustomProperties) {
        this.channelCustomProperties = channelCustomProperties;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public boolean isHasRating() {
        return hasRating;
    }

    public void setHasRating(boolean hasRating) {
        this.hasRating = hasRating;
    }

    public Long getLatestBrandResponseByUser() {
        return latestBrandResponseByUser;
    }

    public void setLatestBrandResponseByUser(Long latestBrandResponseByUser) {
        this.latestBrandResponseByUser = latestBrandResponseByUser;
    }

    public Long getLatestBrandResponseTime() {
        return latestBrandResponseTime;
    }

    public void setLatestBrandResponseTime(Long latestBrandResponseTime) {
        this.latestBrandResponseTime = latestBrandResponseTime;
    }

    public Sentiment getSentiment() {
        return sentiment;
    }

    public void setSentiment(Sentiment sentiment) {
        this.sentiment = sentiment;
    }

    public Classification getClassification() {
        return classification;
    }

    public void setClassification(Classification classification) {
        this.classification = classification;
    }

    public UniversalMessageKey getRootMessageKey() {
        return rootMessageKey;
    }

    public void setRootMessageKey(UniversalMessageKey rootMessageKey) {
        this.rootMessageKey = rootMessageKey;
    }

    /**
     * Looks up key in the workflow's custom property map and keeps only the first value: with key
     * mapped to ["x", "y"] it returns "x". The map is reached through getUniversalCaseWorkflow, so
     * a missing workflow is created instead of being read as null. When CollectionUtils.isEmpty
     * accepts the looked-up list, which is null if the key is absent, it returns null instead of
     * calling get(0).
     */
    public String getCustomPropertyByKey(String key) {
        Map<String, List<String>> customProperties = this.getUniversalCaseWorkflow().getCustomProperties();
        List<String> strings = customProperties.get(key);
        return CollectionUtils.isEmpty(strings) ? null : strings.get(0);
    }

    /**
     * Same lookup as getCustomPropertyByKey, but without the empty check or the reduction to one
     * value. It returns the list as the map holds it, so an absent key gives null and an empty
     * list comes back empty rather than null.
     */
    public List<String> getCustomPropertyListByKey(String key) {
        Map<String, List<String>> customProperties = this.getUniversalCaseWorkflow().getCustomProperties();
        return customProperties.get(key);
    }
}
