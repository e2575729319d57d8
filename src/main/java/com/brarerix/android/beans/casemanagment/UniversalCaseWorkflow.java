/*
 * Holds a case's workflow state as a Gson-mapped bean: queues, mentions, comments, custom
 * properties, subscriber ids, an additional string map, an archived flag and user assignment
 * details, each under a short JSON key. Case status has no field of its own. getStatus and
 * setStatus read and write it as a one-element list in the custom-properties map, under the
 * case-status field name, so status and custom properties share storage. The getters for queues,
 * custom properties and subscribers replace a null field with an empty collection, while the other
 * getters return the field as stored, null included.
 */
package com.brarerix.android.beans.casemanagment;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.annotations.SerializedName;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniversalCaseWorkflow {

    public UniversalCaseWorkflow() {
        super();
    }

    /**
     * Gson builds instances through the no-arg constructor, so this default list survives when the
     * key is absent. An explicit JSON null or setQueues(null) still leaves null here, which
     * getQueues then repairs.
     */
    @SerializedName(value = "que")
    private List<QueueDetails> queues = Lists.newArrayList();

    @SerializedName(value = "ment")
    private List<String> mentions;

    @SerializedName(value = "comm")
    private List<Comment> comments = Lists.newArrayList();

    @SerializedName(value = "cProp")
    private Map<String, List<String>> customProperties = Maps.newHashMap();

    @SerializedName(value = "subs")
    private List<Long> subscribers;

    @SerializedName(value = "wFAd")
    private Map<String, String> additional;

    @SerializedName(value = "arc")
    private boolean archived;

    /**
     * Only this key comes from UniversalMessageFieldMapping; the other keys here are literals, so
     * renaming that constant changes this key alone.
     */
    @SerializedName(value = UniversalMessageFieldMapping.userAssignmentDetails)
    private UserAssignmentDetails userAssignmentDetails;

    public List<QueueDetails> getQueues() {
        if (queues == null) {
            queues = Lists.newArrayList();
        }
        return queues;
    }

    public void setQueues(List<QueueDetails> queues) {
        this.queues = queues;
    }

    public List<String> getMentions() {
        return mentions;
    }

    public void setMentions(List<String> mentions) {
        this.mentions = mentions;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * A null comment is ignored. The list is created on first use because getComments, unlike
     * getQueues, never fills a null field.
     */
    public void addComment(Comment comment) {
        if (comment != null) {
            if (comments == null) {
                comments = Lists.newArrayList();
            }
            comments.add(comment);
        }
    }

    public Map<String, List<String>> getCustomProperties() {
        if (customProperties == null) {
            customProperties = Maps.newHashMap();
        }
        return customProperties;
    }

    public void setCustomProperties(Map<String, List<String>> customProperties) {
        this.customProperties = customProperties;
    }

    public List<Long> getSubscribers() {
        if (subscribers == null) {
            subscribers = Lists.newArrayList();
        }
        return subscribers;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setSubscribers(List<Long> subscribers) {
        this.subscribers = subscribers;
    }

    public UserAssignmentDetails getUserAssignmentDetails() {
        return userAssignmentDetails;
    }

    public void setUserAssignmentDetails(UserAssignmentDetails userAssignmentDetails) {
        this.userAssignmentDetails = userAssignmentDetails;
    }

    /**
     * Returns only the first entry of the status list, so a stored ["a", "b"] yields "a". An empty
     * map or an empty list yields null.
     */
    public String getStatus() {
        Map<String, List<String>> customProperties = this.getCustomProperties();
        if (!CollectionUtils.isEmpty(customProperties)) {
            List<String> caseStatus = customProperties.get(SystemCustomField.CASE_STATUS.getFieldName());
            if (!CollectionUtils.isEmpty(caseStatus)) {
                return caseStatus.get(0);
            }
        }
        return null;
    }

    public void setStatus(String status) {
        setCustomPropertyValue(SystemCustomField.CASE_STATUS.getFieldName(), status);
    }

    /**
     * Replaces whatever list the key held with a new single-entry list, so a key holding ["a",
     * "b"] becomes ["c"] after setting "c". A null value is stored as [null], which getStatus then
     * returns as null.
     */
    public void setCustomPropertyValue(String key, String value) {
        Map<String, List<String>> customProperties = this.getCustomProperties();
        if (customProperties != null) {
            List<String> caseStatus = new ArrayList<>();
            caseStatus.add(value);
            customProperties.put(key, caseStatus);
        }
    }
}
