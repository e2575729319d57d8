/*
 * Holds an outbound message: content, classification, schedule, target accounts, approval data and
 * related message keys. Channel-specific overrides are kept as lists of
 * ChannelSpecificMessageData. Most fields are protected, so subclasses such as MessageUpdateDTO
 * assign them directly. channelSpecificAudienceTargetList, originalPostId and postAssetId are
 * private and reachable only through their accessors. Every field is an object type and starts
 * null, and each accessor stores or returns the reference it is given.
 */
package com.brarerix.android.api.dto;

import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.ProfileDetail;
import com.brarerix.android.beans.outbound.Taxonomy;

import java.util.List;
import java.util.Map;

public class MessageDTO {
    /**
     * Outbound message type
     */
    protected Long messageType;
    /**
     * ID of the Accounts for which this message is sent
     */
    protected List<Long> accountIds;
    /**
     * ID of the Account Groups for which this message is sent
     */
    protected List<String> accountGroupIds;
    /**
     * Classification of the message
     */
    protected Taxonomy taxonomy;
    /**
     * The common message content
     */
    protected Content content;
    /**
     * Scheduled Date of the message.
     */
    protected Long scheduledDate;
    /**
     * Channel specific content of the message.
     */
    protected List<ChannelSpecificMessageData<Content>> channelSpecificContentList;
    /**
     * Private, unlike the neighbouring channel-specific lists, so subclasses reach it only through
     * its getter and setter; each entry wraps a list of AudienceTarget.
     */
    private List<ChannelSpecificMessageData<List<AudienceTarget>>> channelSpecificAudienceTargetList;
    /**
     * Used to store certain channel specific properties for a message.
     */
    protected List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties;

    /**
     * This contains approval related information
     */
    protected Approval approval;
    /**
     * Links this message to another message by a full UniversalMessageKey instead of a bare id;
     * null when unset.
     */
    protected UniversalMessageKey parentUniversalMessageKey;
    /**
     * Like the parent key, a full UniversalMessageKey that stays null unless set.
     */
    protected UniversalMessageKey inReplyToUniversalMessageKey;
    /**
     * A ProfileDetail for the receiving profile; null until setToProfile runs.
     */
    protected ProfileDetail toProfile;

    /**
     * Private Long with no default, so null until setOriginalPostId is called.
     */
    private Long originalPostId;
    private String postAssetId;


    /**
     * Returns the boxed value, so a caller that unboxes it to long gets a NullPointerException
     * while it is unset.
     */
    public Long getMessageType() {
        return messageType;
    }


    public void setMessageType(Long messageType) {
        this.messageType = messageType;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }

    /**
     * Keeps the caller's list itself, so adding ids to that list later also changes this message.
     */
    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = accountIds;
    }

    public List<String> getAccountGroupIds() {
        return accountGroupIds;
    }

    public void setAccountGroupIds(List<String> accountGroupIds) {
        this.accountGroupIds = accountGroupIds;
    }


    public Taxonomy getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(Taxonomy taxonomy) {
        this.taxonomy = taxonomy;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Long getScheduledDate() {
        return scheduledDate;
    }

    /**
     * Takes a boxed Long; passing null clears any date set before.
     */
    public void setScheduledDate(Long scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public List<ChannelSpecificMessageData<Content>> getChannelSpecificContentList() {
        return channelSpecificContentList;
    }

    /**
     * Like the other collection setters, stores the given list without copying it.
     */
    public void setChannelSpecificContentList(
            List<ChannelSpecificMessageData<Content>> channelSpecificContentList) {
        this.channelSpecificContentList = channelSpecificContentList;
    }

    public List<ChannelSpecificMessageData<List<AudienceTarget>>> getChannelSpecificAudienceTargetList() {
        return channelSpecificAudienceTargetList;
    }

    public void setChannelSpecificAudienceTargetList(
            List<ChannelSpecificMessageData<List<AudienceTarget>>> channelSpecificAudienceTargetList) {
        this.channelSpecificAudienceTargetList = channelSpecificAudienceTargetList;
    }

    public List<ChannelSpecificMessageData<Map<String, List<String>>>> getChannelSpecificAdditionalProperties() {
        return channelSpecificAdditionalProperties;
    }

    public void setChannelSpecificAdditionalProperties(
            List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties) {
        this.channelSpecificAdditionalProperties = channelSpecificAdditionalProperties;
    }

    public Approval getApproval() {
        return approval;
    }

    public void setApproval(Approval approval) {
        this.approval = approval;
    }

    /**
     * Returns the stored key object itself, so changes to it also change this message.
     */
    public UniversalMessageKey getParentUniversalMessageKey() {
        return parentUniversalMessageKey;
    }

    public void setParentUniversalMessageKey(UniversalMessageKey parentUniversalMessageKey) {
        this.parentUniversalMessageKey = parentUniversalMessageKey;
    }

    public UniversalMessageKey getInReplyToUniversalMessageKey() {
        return inReplyToUniversalMessageKey;
    }

    public void setInReplyToUniversalMessageKey(UniversalMessageKey inReplyToUniversalMessageKey) {
        this.inReplyToUniversalMessageKey = inReplyToUniversalMessageKey;
    }

    public ProfileDetail getToProfile() {
        return toProfile;
    }

    public void setToProfile(ProfileDetail toProfile) {
        this.toProfile = toProfile;
    }


    public Long getOriginalPostId() {
        return originalPostId;
    }


    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setOriginalPostId(Long originalPostId) {
        this.originalPostId = originalPostId;
    }


    public String getPostAssetId() {
        return postAssetId;
    }


    public void setPostAssetId(String postAssetId) {
        this.postAssetId = postAssetId;
    }

}
