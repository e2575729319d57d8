/*
 * Adds a message id and an integer version to MessageDTO, and can be built by copying an existing
 * MessageDTO.
 */
package com.brarerix.android.api.dto;

public class MessageUpdateDTO extends MessageDTO {
    /**
     * the universal social Message ID
     */
    private Long messageId;
    /**
     * Starts at 0 until setVersion is called.
     */
    private int version;

    public MessageUpdateDTO() {

    }

    /**
     * Assigns the protected fields straight from dto; the private
     * channelSpecificAudienceTargetList, originalPostId and postAssetId are left unset. messageId
     * and version keep their defaults, null and 0.
     */
    public MessageUpdateDTO(MessageDTO dto) {
        messageType = dto.getMessageType();
        accountIds = dto.getAccountIds();
        accountGroupIds = dto.getAccountGroupIds();
        taxonomy = dto.getTaxonomy();
        content = dto.getContent();
        scheduledDate = dto.getScheduledDate();
        channelSpecificContentList = dto.getChannelSpecificContentList();
        channelSpecificAdditionalProperties = dto.getChannelSpecificAdditionalProperties();
        approval = dto.getApproval();
        parentUniversalMessageKey = dto.getParentUniversalMessageKey();
        inReplyToUniversalMessageKey = dto.getInReplyToUniversalMessageKey();
        toProfile = dto.getToProfile();
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
