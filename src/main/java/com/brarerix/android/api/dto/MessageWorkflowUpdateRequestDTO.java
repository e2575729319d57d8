/*
 * A request body for a workflow update. Every scalar field is a boxed type, so it stays null until
 * a setter is called, and null stays distinct from false or zero. The list fields are split by
 * action and by owner: queues to add, queues to remove, client and partner. Custom properties map
 * a property name to its values. A note goes with the update, along with a flag that marks it as a
 * partner note.
 */
package com.brarerix.android.api.dto;

import java.util.List;
import java.util.Map;

/**
 * Workflow update of the messages named by their workflow keys: the values to set, the queues to add and remove, a note.
 */
public class MessageWorkflowUpdateRequestDTO extends MessageWorkflowKeyRequestDTO {

    /**
     * archive and delete are null unless set. setArchive and setDelete take a primitive boolean,
     * so once called they can only hold true or false, never null again.
     */
    private Boolean archive;
    private Boolean delete;
    private String status;
    private String priority;
    /**
     * A single sentiment value, unlike the list that a stream filter uses.
     */
    private Integer sentiment;
    private Boolean spam;
    private Long assignedToUserId;
    private Long assignedByUserId;
    /**
     * Queue ids to add the messages to. The ...ToRemove lists below hold the ids to take them out
     * of, for the client and the partner side.
     */
    private List<Long> clientQueues;
    private List<Long> partnerQueues;
    private List<Long> clientQueuesToRemove;
    private List<Long> partnerQueuesToRemove;
    /**
     * Property name to the values to set. There is one map for client-defined properties and one
     * for partner-defined ones.
     */
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;
    private List<String> tags;
    private String description;
    private String note;
    /**
     * Null until setPartnerNote is called; it then holds whether the note is a partner note.
     */
    private Boolean partnerNote;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Integer getSentiment() {
        return sentiment;
    }

    public void setSentiment(Integer sentiment) {
        this.sentiment = sentiment;
    }

    /**
     * Takes a Boolean, so passing null clears a spam value that was set earlier.
     */
    public void setSpam(Boolean spam) {
        this.spam = spam;
    }

    public Long getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(Long assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public Long getAssignedByUserId() {
        return assignedByUserId;
    }

    public List<Long> getClientQueues() {
        return clientQueues;
    }

    public void setClientQueues(List<Long> clientQueues) {
        this.clientQueues = clientQueues;
    }

    public List<Long> getPartnerQueues() {
        return partnerQueues;
    }

    public void setPartnerQueues(List<Long> partnerQueues) {
        this.partnerQueues = partnerQueues;
    }

    public List<Long> getClientQueuesToRemove() {
        return clientQueuesToRemove;
    }

    public void setClientQueuesToRemove(List<Long> clientQueuesToRemove) {
        this.clientQueuesToRemove = clientQueuesToRemove;
    }

    public List<Long> getPartnerQueuesToRemove() {
        return partnerQueuesToRemove;
    }

    public void setPartnerQueuesToRemove(List<Long> partnerQueuesToRemove) {
        this.partnerQueuesToRemove = partnerQueuesToRemove;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return partnerCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * May return null. Using it directly in a boolean expression unboxes it, which throws a
     * NullPointerException when spam was never set.
     */
    public Boolean isSpam() {
        return spam;
    }

    public void setPartnerNote(boolean partnerNote) {
        this.partnerNote = partnerNote;
    }

}
