/*
 * Represents one outbound message as published to a single account: the parent message ID, its own
 * post ID, status ID, account, account group, account and channel types, publish date, processed
 * content, permalink, other status, additional data and targeting. updatePost applies an edit
 * request. It raises the version by one and replaces the schedule date, additional data, approval,
 * content and taxonomy. Account, channel, targeting, publication and processed-content fields stay
 * as they were.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.api.dto.PostUpdateRequestDTO;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTarget;

import java.util.List;
import java.util.Map;

public class Post extends BaseOutboundMessage {

	private Long messageId;
	private Long postId;
	private String statusID;
	private Long accountId;
	private String accountGroupId;
	private AccountType accountType;
	private ChannelType channelType;
	private Long publishedDate;
	/**
	 * Kept separately from the content that updatePost replaces, so after an edit it still holds
	 * whatever was last set here.
	 */
	private Content processedContent;

	/**
	 * Any additional data.
	 */
	private Map<String, List<String>> additional;

	private List<AudienceTarget> targeting;


	private String permalink;
	private String otherStatus;

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Long getPostId() {
		return postId;
	}

	public void setPostId(Long pId) {
		this.postId = pId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getAccountGroupId() {
		return accountGroupId;
	}

	public void setAccountGroupId(String accountGroupId) {
		this.accountGroupId = accountGroupId;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public Long getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(Long publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getStatusID() {
		return statusID;
	}

	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public Content getProcessedContent() {
		return this.processedContent;
	}

	public void setProcessedContent(Content processedContent) {
		this.processedContent = processedContent;
	}

	public String getOtherStatus() {
		return otherStatus;
	}

	public void setOtherStatus(String otherStatus) {
		this.otherStatus = otherStatus;
	}

	public Map<String, List<String>> getAdditional() {
		return additional;
	}

	public void setAdditional(Map<String, List<String>> additional) {
		this.additional = additional;
	}

	public List<AudienceTarget> getTargeting() {
		return targeting;
	}

	public void setTargeting(List<AudienceTarget> targeting) {
		this.targeting = targeting;
	}

	/**
	 * Values come from the request without null checks, so a null there clears the field. For
	 * example, a post at version 1 becomes version 2 even if the request changes nothing else.
	 */
	public void updatePost(PostUpdateRequestDTO postUpdateRequestDTO) {
		setVersion(getVersion() + 1);
		setScheduleDate(postUpdateRequestDTO.getScheduledDate());
		setAdditional(postUpdateRequestDTO.getAdditional());
		setApproval(postUpdateRequestDTO.getApproval());
		setContent(postUpdateRequestDTO.getContent());
		setTaxonomy(postUpdateRequestDTO.getTaxonomy());
	}

	public ChannelType getChannelType() {
		return channelType;
	}

	public void setChannelType(ChannelType channelType) {
		this.channelType = channelType;
	}
	
}
