/*
 * Carries one message received from a social network, together with tenant ids, network
 * identifiers, timestamps, sender and receiver profiles, entities, media and workflow flags. Most
 * members are plain accessors. The derived methods build lookup keys (a universal key for this
 * message, one for its parent, and a workflow key), make a ProfileDetail from the sender, and
 * cache a channel type resolved from snType. Subclasses add network-specific fields, and the
 * static isFavourite reads the like or favourite flag of the Facebook and Twitter subclasses by
 * type checks. Nothing validates state, so the key builders copy whatever fields are set at the
 * time of the call.
 */
package com.brarerix.android.beans.inbound;

import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.api.dto.UniversalMessageWorkflowKey;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.MessageLocation;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.facebook.FacebookCommentMessage;
import com.brarerix.android.beans.facebook.FacebookPostMessage;
import com.brarerix.android.beans.outbound.ProfileDetail;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.util.BootstrapUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class InboundMessage {
    private Long partnerId;
    private Long clientId;
    private Long sourceId;
    private Long accountId;
    private String sourceType;
    private String snType;
    private String snMsgId;
    /**
     * messageType and messageSubType are ints, so an unset value reads as 0 rather than null; the
     * same holds for parentMsgType.
     */
    private int messageType;
    private int messageSubType;
    private String permalink;
    private String title;
    /**
     * Raw text; getMessage and getRawMessage both return this same field unchanged.
     */
    private String message;

    private InboundProfile senderProfile;
    private InboundProfile receiverProfile;

    /**
     * createdTime and modifiedTime are kept apart from the network's own snCreatedTime and
     * snModifiedTime; of these four, only snCreatedTime feeds a key, in getWorkflowKey.
     */
    private Date createdTime;
    private Date modifiedTime;
    private Date snCreatedTime;
    /**
     * Stored separately from snCreatedTime and never computed from it here; the universal key
     * copies this string as is.
     */
    private String snCreatedTimeYearMonth;
    private Date snModifiedTime;

    /**
     * Per-network counters keyed by name; the map is stored and returned by reference.
     */
    private Map<String, Integer> snStats;

    private InboundAttachment attachment;

    private Long postCampaignId;
    private Long postMessageId;
    private Long postPostId;

    /**
     * Null until set and shared by reference with whoever set it.
     */
    private WorkflowProperties workflowProperties;

    private String messageProperties;
    private MessageLocation location;
    private String language;
    private String conversationId;

    /**
     * These primitive flags default to false until set.
     */
    private boolean deleted;
    private boolean archived;
    private boolean brandPost;
    private boolean isParentBrandPost;
    private boolean hasBrandComment;

    /**
     * The entity maps are null until set and are shared by reference with whoever set them.
     */
    private Map<String, List<URLEntity>> urlEntities;
    private Map<String, List<TextEntity>> textEntities;

    /**
     * These identify the parent message; getParentUniversalMessageKey builds its key from them,
     * using the conversation id when parentSnMsgId is null.
     */
    private String parentSnMsgId;
    private int parentMsgType;
    private String parentSnCreatedTimeYearMonth;

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<Media> mediaList;

    private String universalMessageId;

    /**
     * A single string field; nothing here composes it from clientId or postCampaignId.
     */
    private String clientAndCampaignId;

    private boolean hasBrandResponded;
    private boolean hasScheduledComment;
    /**
     * Cache for getChannelType, filled on first use from snType; no setter writes it.
     */
    private ChannelType channelType;

    /**
     * Returns the like or favourite flag by checking the runtime type against
     * FacebookCommentMessage, then FacebookPostMessage, then TwitterMessage, and uses the first
     * match. Any other type, including both GPlus subclasses, gives false, and so does a null
     * argument, because instanceof is false for null.
     */
    public static boolean isFavourite(InboundMessage inboundMessage) {
        boolean isFavourite = false;
        if (inboundMessage instanceof FacebookCommentMessage) {
            isFavourite = ((FacebookCommentMessage) inboundMessage).getLikeFlag();
        } else if (inboundMessage instanceof FacebookPostMessage) {
            isFavourite = ((FacebookPostMessage) inboundMessage).getLikeFlag();
        } else if (inboundMessage instanceof TwitterMessage) {
            isFavourite = ((TwitterMessage) inboundMessage).isFavorite();
        }
        return isFavourite;
    }

    public Map<String, Integer> getSnStats() {
        return snStats;
    }

    public void setSnStats(Map<String, Integer> snStats) {
        this.snStats = snStats;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getSnMsgId() {
        return snMsgId;
    }

    public void setSnMsgId(String snMsgId) {
        this.snMsgId = snMsgId;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Date getSnCreatedTime() {
        return snCreatedTime;
    }

    public void setSnCreatedTime(Date snCreatedTime) {
        this.snCreatedTime = snCreatedTime;
    }

    public Date getSnModifiedTime() {
        return snModifiedTime;
    }

    public void setSnModifiedTime(Date snModifiedTime) {
        this.snModifiedTime = snModifiedTime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the same message field as getMessage; there is no setRawMessage, so use setMessage
     * to change it.
     */
    public String getRawMessage() {
        return message;
    }

    public InboundAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(InboundAttachment attachment) {
        this.attachment = attachment;
    }

    public InboundProfile getSenderProfile() {
        return senderProfile;
    }

    public void setSenderProfile(InboundProfile senderProfile) {
        this.senderProfile = senderProfile;
    }

    public InboundProfile getReceiverProfile() {
        return receiverProfile;
    }

    public void setReceiverProfile(InboundProfile receiverProfile) {
        this.receiverProfile = receiverProfile;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getSnType() {
        return snType;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Long getPostCampaignId() {
        return postCampaignId;
    }

    public void setPostCampaignId(Long postCampaignId) {
        this.postCampaignId = postCampaignId;
    }

    public Long getPostMessageId() {
        return postMessageId;
    }

    public void setPostMessageId(Long postMessageId) {
        this.postMessageId = postMessageId;
    }

    public Long getPostPostId() {
        return postPostId;
    }

    public void setPostPostId(Long postPostId) {
        this.postPostId = postPostId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageSubType() {
        return messageSubType;
    }

    public void setMessageSubType(int messageSubType) {
        this.messageSubType = messageSubType;
    }

    public String getMessageProperties() {
        return messageProperties;
    }

    public void setMessageProperties(String messageProperties) {
        this.messageProperties = messageProperties;
    }

    public MessageLocation getLocation() {
        return location;
    }

    public void setLocation(MessageLocation location) {
        this.location = location;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isBrandPost() {
        return brandPost;
    }

    public void setBrandPost(boolean brandPost) {
        this.brandPost = brandPost;
    }

    public boolean isParentBrandPost() {
        return isParentBrandPost;
    }

    public void setParentBrandPost(boolean isParentBrandPost) {
        this.isParentBrandPost = isParentBrandPost;
    }

    public boolean isHasBrandComment() {
        return hasBrandComment;
    }

    public void setHasBrandComment(boolean hasBrandComment) {
        this.hasBrandComment = hasBrandComment;
    }

    public boolean isHasBrandResponded() {
        return hasBrandResponded;
    }

    /**
     * Takes a boxed Boolean but stores a primitive, so passing null throws NullPointerException on
     * unboxing; the setter name also differs from the isHasBrandResponded getter.
     */
    public void setIsHasBrandResponded(Boolean hasBrandResponded) {
        this.hasBrandResponded = hasBrandResponded;
    }

    public boolean isHasScheduledComment() {
        return hasScheduledComment;
    }

    public void setHasScheduledComment(boolean hasScheduledComment) {
        this.hasScheduledComment = hasScheduledComment;
    }

    public WorkflowProperties getWorkflowProperties() {
        return workflowProperties;
    }

    public void setWorkflowProperties(WorkflowProperties workflowProperties) {
        this.workflowProperties = workflowProperties;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSnCreatedTimeYearMonth() {
        return snCreatedTimeYearMonth;
    }

    public void setSnCreatedTimeYearMonth(String snCreatedTimeYearMonth) {
        this.snCreatedTimeYearMonth = snCreatedTimeYearMonth;
    }

    public String getUniversalMessageId() {
        return universalMessageId;
    }

    public void setUniversalMessageId(String universalMessageId) {
        this.universalMessageId = universalMessageId;
    }

    public String getParentSnMsgId() {
        return parentSnMsgId;
    }

    public void setParentSnMsgId(String parentSnMsgId) {
        this.parentSnMsgId = parentSnMsgId;
    }

    public int getParentMsgType() {
        return parentMsgType;
    }

    public void setParentMsgType(int parentMsgType) {
        this.parentMsgType = parentMsgType;
    }

    public String getParentSnCreatedTimeYearMonth() {
        return parentSnCreatedTimeYearMonth;
    }

    public void setParentSnCreatedTimeYearMonth(String parentSnCreatedTimeYearMonth) {
        this.parentSnCreatedTimeYearMonth = parentSnCreatedTimeYearMonth;
    }

    public Map<String, List<TextEntity>> getTextEntities() {
        return textEntities;
    }

    public void setTextEntities(Map<String, List<TextEntity>> textEntities) {
        this.textEntities = textEntities;
    }

    public Map<String, List<URLEntity>> getUrlEntities() {
        return urlEntities;
    }

    public void setUrlEntities(Map<String, List<URLEntity>> urlEntities) {
        this.urlEntities = urlEntities;
    }

    /**
     * Covers the fields from partnerId through hasBrandComment, including the full message text;
     * fields declared after hasBrandComment, such as the entities, the media and the parent keys,
     * are not printed.
     */
    @Override
    public String toString() {
        return "InboundMessage{" +
                "partnerId=" + partnerId +
                ", clientId=" + clientId +
                ", sourceId=" + sourceId +
                ", accountId=" + accountId +
                ", sourceType=" + sourceType +
                ", snType='" + snType + '\'' +
                ", snMsgId='" + snMsgId + '\'' +
                ", messageType=" + messageType +
                ", messageSubType=" + messageSubType +
                ", permalink='" + permalink + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", senderProfile=" + senderProfile +
                ", receiverProfile=" + receiverProfile +
                ", createdTime=" + createdTime +
                ", modifiedTime=" + modifiedTime +
                ", snCreatedTime=" + snCreatedTime +
                ", snCreatedTimeYearMonth='" + snCreatedTimeYearMonth + '\'' +
                ", snModifiedTime=" + snModifiedTime +
                ", snStats=" + snStats +
                ", attachment=" + attachment +
                ", postCampaignId=" + postCampaignId +
                ", postMessageId=" + postMessageId +
                ", postPostId=" + postPostId +
                ", workflowProperties=" + workflowProperties +
                ", messageProperties='" + messageProperties + '\'' +
                ", location=" + location +
                ", language='" + language + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", isDeleted=" + deleted +
                ", isArchived=" + archived +
                ", isBrandPost=" + brandPost +
                ", isParentBrandPost=" + isParentBrandPost +
                ", hasBrandComment=" + hasBrandComment +
                '}';
    }

    /**
     * Returns null when there is no receiver profile; otherwise returns whatever that profile
     * gives as its account id.
     */
    public Long receiverAccountId(){
        return receiverProfile != null ? receiverProfile.getAccountId() : null;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public String getClientAndCampaignId() {
        return clientAndCampaignId;
    }

    public void setClientAndCampaignId(String clientAndCampaignId) {
        this.clientAndCampaignId = clientAndCampaignId;
    }

    /**
     * Looks up the account by this message's own accountId, not by receiverAccountId, and returns
     * its profile image URL; if the lookup returns null, so does this method.
     */
    public String getReceiverProfileImageUrl(){
        Account account = BootstrapUtil.getAccount(accountId);
        return account != null ? account.getProfileImgUrl() : null;
    }

    /**
     * Builds a new key on each call from seven identifying fields; editing the returned key leaves
     * this message untouched, and unset fields are copied as null or, for msgType, as 0.
     */
    public UniversalMessageKey getUniversalMessageKey(){
        UniversalMessageKey universalMessageKey = new UniversalMessageKey();
        universalMessageKey.setUniversalMessageId(universalMessageId);
        universalMessageKey.setSnType(snType);
        universalMessageKey.setMsgType(messageType);
        universalMessageKey.setSnMsgId(snMsgId);
        universalMessageKey.setSourceId(sourceId);
        universalMessageKey.setSourceType(sourceType);
        universalMessageKey.setSnCreatedTimeYearMonth(snCreatedTimeYearMonth);
        return universalMessageKey;
    }

    public UniversalMessageKey getParentUniversalMessageKey(){
        UniversalMessageKey universalMessageKey = new UniversalMessageKey();
        // The parent's type and year-month come from the parent fields, while snType and the
        // source come from this message, so the key treats the parent as coming from the same
        // network and source as this message.
        universalMessageKey.setMsgType(getParentMsgType());
        // Falls back to conversationId when no parent id is set: parentSnMsgId null and
        // conversationId "c1" give snMsgId "c1"; if both are null, the key's snMsgId is null.
        if (parentSnMsgId !=null) {
            universalMessageKey.setSnMsgId(getParentSnMsgId());
        } else {
            universalMessageKey.setSnMsgId(getConversationId());
        }

        // universalMessageId is left unset on the parent key.
        universalMessageKey.setSnCreatedTimeYearMonth(getParentSnCreatedTimeYearMonth());
        universalMessageKey.setSnType(getSnType());
        universalMessageKey.setSourceId(getSourceId());
        universalMessageKey.setSourceType(getSourceType());
        return universalMessageKey;
    }

    /**
     * Wraps the sender's universal profile key and screen name in a new ProfileDetail;
     * senderProfile must be set, because it is used without a null check.
     */
    public ProfileDetail getToProfile(){
        ProfileDetail detail = new ProfileDetail();
        detail.setUniversalProfileKey(senderProfile.getUniversalProfileKey());
        detail.setScreenName(senderProfile.getScreenName());
        return detail;
    }

    /**
     * Builds a workflow key from the client id, message type, creation time and network ids.
     * snCreatedTime must be non-null, because getTime converts it to epoch milliseconds; a Date
     * one second after the epoch becomes 1000.
     */
    public UniversalMessageWorkflowKey getWorkflowKey(){
        UniversalMessageWorkflowKey key = new UniversalMessageWorkflowKey();
        key.setClientId(clientId);
        key.setMsgType(messageType);
        key.setSnCreatedTime(snCreatedTime.getTime());
        key.setSnMsgId(snMsgId);
        key.setSnType(snType);
        key.setSourceId(sourceId);
        key.setSourceType(sourceType);
        return key;
    }

    /**
     * Resolves the channel from snType on the first call and caches it. A later setSnType call
     * does not clear the cache, so snType should be set before the first call. If the lookup
     * yields null, it runs again on every call.
     */
    public ChannelType getChannelType() {
        if (channelType == null) {
            this.channelType = ChannelType.getChannelType(snType);
        }

        return this.channelType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
