/*
 * Holds a message's workflow state as plain nullable fields read and written through accessors,
 * and no method checks or derives any value. Lists and maps are stored and handed back by
 * reference, so changing a list got from a getter changes this object's state too. Client and
 * partner queues, and client and partner custom properties, sit in separate fields of the same
 * types.
 */
package com.brarerix.android.beans.inbound;

import com.brarerix.android.beans.queues.QueueDetails;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Workflow state of an inbound message: status, priority, sentiment, spam, assignment, queues, tags and custom properties.
 */
public class WorkflowProperties implements Serializable {

    private String status;
    private String priority;
    /**
     * Boxed so it can be absent, but setSentiment takes an int, so once set it cannot be put back
     * to null through this class.
     */
    private Integer sentiment;
    /**
     * Boxed like sentiment: isSpam returns null until setIsSpam is called, and using that result
     * straight in a condition would throw NullPointerException on unboxing.
     */
    private Boolean spam;
    private UserAssignmentDetails userAssignmentDetails;
    private List<QueueDetails> clientQueues;
    private List<QueueDetails> partnerQueues;
    private List<String> tags;
    /**
     * Each key maps to a list of values, so one property can carry several values; the partner map
     * below has the same shape.
     */
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;
    private String description;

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

    public UserAssignmentDetails getUserAssignmentDetails() {
        return userAssignmentDetails;
    }

    public void setUserAssignmentDetails(UserAssignmentDetails userAssignmentDetails) {
        this.userAssignmentDetails = userAssignmentDetails;
    }

    public List<QueueDetails> getClientQueues() {
        return clientQueues;
    }

    public void setClientQueues(List<QueueDetails> clientQueues) {
        this.clientQueues = clientQueues;
    }

    public List<QueueDetails> getPartnerQueues() {
        return partnerQueues;
    }

    public void setPartnerQueues(List<QueueDetails> partnerQueues) {
        this.partnerQueues = partnerQueues;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSentiment(int sentiment) {
        this.sentiment = sentiment;
    }

    public Boolean isSpam() {
        return spam;
    }

    public void setIsSpam(boolean spam) {
        this.spam = spam;
    }

}
