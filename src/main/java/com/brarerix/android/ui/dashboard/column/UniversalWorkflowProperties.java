/*
 * Mutable holder for a column's workflow filters: status, priority, sentiment, spam, assigned
 * users, tags, and client and partner custom properties. It has plain getters and setters and no
 * checks. Tags and both property maps start empty, while the other fields start null, so callers
 * can add to the former at once but must null-check the latter.
 */
package com.brarerix.android.ui.dashboard.column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Workflow properties of a new column (status, priority, sentiment, spam, assignment, tags and custom properties), edited
 * by the column configuration screens and copied into the StreamRequestDTO. Fields as in {@link com.brarerix.android.beans.Stream}.
 */
public class UniversalWorkflowProperties {

    /**
     * Tags
     */
    private List<String> tags = new ArrayList<String>();

    /**
     * Client custom properties
     */
    private Map<String, List<String>> clientCustomProperties = new HashMap<String, List<String>>();

    /**
     * Partner custom properties
     */
    private Map<String, List<String>> partnerCustomProperties = new HashMap<String, List<String>>();

    /**
     * Status
     */
    private List<String> status;

    /**
     * Priority
     */
    private List<String> priority;

    /**
     * Sentiment
     */
    private List<Integer> sentiment;

    /**
     * Spam
     */
    private Boolean spam;

    /**
     * Assigned to user ids
     */
    private List<Long> assignedToUserId;

    /**
     * Returns the stored list itself, not a copy, so changes through it change this object.
     * setTags(null) leaves it null.
     */
    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Each key maps to a list of values. Like tags, the map is returned and replaced by reference.
     */
    public Map<String, List<String>> getClientCustomProperties() {
        return this.clientCustomProperties;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return this.partnerCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public List<String> getStatus() {
        return this.status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public List<String> getPriority() {
        return this.priority;
    }

    public void setPriority(List<String> priority) {
        this.priority = priority;
    }

    /**
     * Sentiment values are kept as integers, unlike the string lists for status and priority.
     */
    public List<Integer> getSentiment() {
        return this.sentiment;
    }

    public void setSentiment(List<Integer> sentiment) {
        this.sentiment = sentiment;
    }

    /**
     * Boxed, so null, meaning no spam filter was set, is kept apart from false.
     */
    public Boolean getSpam() {
        return this.spam;
    }

    public void setSpam(Boolean spam) {
        this.spam = spam;
    }

    /**
     * Null until set, unlike tags, so callers cannot add ids to it without first setting a list.
     */
    public List<Long> getAssignedToUserId() {
        return this.assignedToUserId;
    }

    public void setAssignedToUserId(List<Long> assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }
}
