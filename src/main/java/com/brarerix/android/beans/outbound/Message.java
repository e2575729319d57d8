/*
 * Carries a draft outbound message aimed at many accounts: the target account IDs and group IDs,
 * per-channel content, per-channel additional properties, per-channel audience targets and an
 * editable flag, on top of the shared fields from BaseOutboundMessage. updateDraft applies an edit
 * request. It raises the version by one and then replaces the account IDs, content, taxonomy,
 * schedule date, per-channel content, per-channel additional properties and approval with the
 * request's values. Group IDs, audience targets, messageId and editable are left unchanged by an
 * edit.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.api.dto.MessageUpdateDTO;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;

import java.util.List;
import java.util.Map;

public class Message extends BaseOutboundMessage {
    private Long messageId;
    private List<Long> accountIds;
    private Long recalledFromPostId;
    /**
     * Each entry pairs channel-specific data with a map of string lists, so one message can carry
     * different extra properties per channel.
     */
    private List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties;
    private List<ChannelSpecificMessageData<Content>> channelSpecificContentList;
    /**
     * 1:N relation-ship
     */
    private List<String> accountGroupIds;
    private List<ChannelSpecificMessageData<List<AudienceTarget>>> channelSpecificAudienceTargetList;
    /**
     * A primitive boolean, so it reads false until setEditable is called.
     */
    private boolean editable;

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public List<Long> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = accountIds;
    }

    public Long getRecalledFromPostId() {
        return recalledFromPostId;
    }

    public void setRecalledFromPostId(Long recalledFromPostId) {
        this.recalledFromPostId = recalledFromPostId;
    }

    public List<ChannelSpecificMessageData<Map<String, List<String>>>> getChannelSpecificAdditionalProperties() {
        return channelSpecificAdditionalProperties;
    }

    public void setChannelSpecificAdditionalProperties(List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties) {
        this.channelSpecificAdditionalProperties = channelSpecificAdditionalProperties;
    }

    public List<ChannelSpecificMessageData<Content>> getChannelSpecificContentList() {
        return channelSpecificContentList;
    }

    public void setChannelSpecificContentList(List<ChannelSpecificMessageData<Content>> channelSpecificContentList) {
        this.channelSpecificContentList = channelSpecificContentList;
    }

    public List<String> getAccountGroupIds() {
        return accountGroupIds;
    }

    public void setAccountGroupIds(List<String> accountGroupIds) {
        this.accountGroupIds = accountGroupIds;
    }

    public List<ChannelSpecificMessageData<List<AudienceTarget>>> getChannelSpecificAudienceTargetList() {
        return channelSpecificAudienceTargetList;
    }

    public void setChannelSpecificAudienceTargetList(List<ChannelSpecificMessageData<List<AudienceTarget>>> channelSpecificAudienceTargetList) {
        this.channelSpecificAudienceTargetList = channelSpecificAudienceTargetList;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Each value is passed from the request with no null check, so a null in the request
     * overwrites the current value. The version is bumped before the fields change, so a draft at
     * version 3 ends at version 4 whatever the request holds.
     */
    public void updateDraft(MessageUpdateDTO messageUpdateRequest){
    	setVersion(getVersion() + 1);
    	setAccountIds(messageUpdateRequest.getAccountIds());
        setContent(messageUpdateRequest.getContent());
        setTaxonomy(messageUpdateRequest.getTaxonomy());
        setScheduleDate(messageUpdateRequest.getScheduledDate());
        setChannelSpecificContentList(messageUpdateRequest.getChannelSpecificContentList());
        setChannelSpecificAdditionalProperties(messageUpdateRequest.getChannelSpecificAdditionalProperties());
        setApproval(messageUpdateRequest.getApproval());
    }
}
