/*
 * Describes a change to apply to one or more cases, named by caseIds or caseNumbers, as a mutable
 * Serializable bean. Several collection properties come in triples of added, removed and synced
 * values for associated messages, queues, custom properties and notify users. Single values sit
 * alongside them, such as subject, assignee, due date, archived and sentiment, plus classification
 * detail lists. Three boolean switches get initial values from field initializers, and the only
 * method with logic, addUpdateActions, appends to the action list and creates it on first use.
 */
package com.brarerix.android.beans.casemanagment;

import com.google.common.collect.Lists;
import com.brarerix.android.beans.casemanagment.Classification.ClassDetail;
import com.brarerix.android.beans.inbound.Media;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class UniversalCaseUpdateDTO implements Serializable {

    /**
     * These targets are given by id. caseNumbers further down is a second target list given by
     * number, and the bean does not check that either one is set or that the two agree.
     */
    private List<String> caseIds;

    /**
     * The added, removed and synced lists are independent fields: nothing here keeps an item out
     * of two of them, so how overlaps resolve is left to whatever consumes this bean.
     */
    private List<AssociatedUniversalMessage> addedAssociatedMessages;
    private List<AssociatedUniversalMessage> removedAssociatedMessages;
    private List<AssociatedUniversalMessage> syncedAssociatedMessages;

    /**
     * Queue ids held as Long, with the same added, removed and synced split as the associated
     * messages above; each list stays null until set.
     */
    private List<Long> addedQueues;
    private List<Long> removedQueues;
    private List<Long> syncedQueues;

    private String subject;
    private String description;
    private List<Media> syncedMediaList;

    /**
     * Each custom property name maps to a list of string values. The three maps mirror the added,
     * removed and synced split of the lists above and stay null when unset.
     */
    private Map<String, List<String>> addedCustomProperties;
    private Map<String, List<String>> removedCustomProperties;
    private Map<String, List<String>> syncedCustomProperties;

    /**
     * Boxed, so null means no assignee was given, which differs from any numeric id.
     */
    private Long assignedTo;
    private String type;
    private Long dueDate;
    private List<Long> addedNotifyUsers;
    private List<Long> removedNotifyUsers;
    private List<Long> syncedNotifyUsers;

    private String comment;
    /**
     * Both are boxed, so unlike primitives they can stay null when not given, keeping "not set"
     * apart from false or 0.
     */
    private Boolean archived;
    private Integer sentiment;

    /**
     * A fourth custom-property map beside the added, removed and synced trio, also keyed by
     * property name and holding string lists.
     */
    private Map<String, List<String>> syncedSelectedCustomProperties;
    private List<String> disassociateCaseIds;
    private List<Long> caseNumbers;
    /**
     * Boxed, so it can be null as well as any numeric value; nothing in this bean limits its sign
     * or range.
     */
    private Long changeInCommentCount;

    private String installedAppId;
    private String applicationUserId;
    /**
     * Values are untyped Objects, unlike the all-string map in additional below, so readers must
     * cast what they take out.
     */
    private Map<String, Object> additionalInformation;
    /**
     * Null until it is set or until addUpdateActions first runs.
     */
    private List<UniversalCaseUpdateAction> updateActions;
    /**
     * These three start as true, false and true through field initializers, so a bean built with
     * the no-arg constructor begins with those values. Java deserialization of this class restores
     * them from the stream instead of rerunning the initializers.
     */
    private boolean updateCustomFieldsInCRM = true;
    private boolean ignoreSLAReporting = false;
    private boolean shouldTriggerUpdateRuleEvent = true;

    /**
     * Both are transient, so Java serialization skips them and a deserialized copy has them null
     * whatever they held before.
     */
    private transient Long latestBrandResponseByUser;
    private transient Long latestBrandResponseTime;

    private Map<String, String> additional;

    /**
     * A single Classification plus four separate ClassDetail lists of the same element type; each
     * is set and read on its own, and nothing here keeps them consistent with one another.
     */
    private Classification classification;
    private List<ClassDetail> classDetails;
    private List<ClassDetail> feedbackClassDetails;
    private List<ClassDetail> correctClassDetails;
    private List<ClassDetail> selectedClassDetails;

    /*
     * for summary
     */
    private String summary;

    public List<String> getCaseIds() {
        return caseIds;
    }

    public void setCaseIds(List<String> caseIds) {
        this.caseIds = caseIds;
    }

    public List<AssociatedUniversalMessage> getAddedAssociatedMessages() {
        return addedAssociatedMessages;
    }

    public void setAddedAssociatedMessages(List<AssociatedUniversalMessage> addedAssociatedMessages) {
        this.addedAssociatedMessages = addedAssociatedMessages;
    }

    public List<AssociatedUniversalMessage> getRemovedAssociatedMessages() {
        return removedAssociatedMessages;
    }

    public void setRemovedAssociatedMessages(List<AssociatedUniversalMessage> removedAssociatedMessages) {
        this.removedAssociatedMessages = removedAssociatedMessages;
    }

    public List<AssociatedUniversalMessage> getSyncedAssociatedMessages() {
        return syncedAssociatedMessages;
    }

    public void setSyncedAssociatedMessages(List<AssociatedUniversalMessage> syncedAssociatedMessages) {
        this.syncedAssociatedMessages = syncedAssociatedMessages;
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

    public List<Media> getSyncedMediaList() {
        return syncedMediaList;
    }

    public void setSyncedMediaList(List<Media> syncedMediaList) {
        this.syncedMediaList = syncedMediaList;
    }

    public Map<String, List<String>> getAddedCustomProperties() {
        return addedCustomProperties;
    }

    public void setAddedCustomProperties(Map<String, List<String>> addedCustomProperties) {
        this.addedCustomProperties = addedCustomProperties;
    }

    public Map<String, List<String>> getRemovedCustomProperties() {
        return removedCustomProperties;
    }

    public void setRemovedCustomProperties(Map<String, List<String>> removedCustomProperties) {
        this.removedCustomProperties = removedCustomProperties;
    }

    public Map<String, List<String>> getSyncedCustomProperties() {
        return syncedCustomProperties;
    }

    public void setSyncedCustomProperties(Map<String, List<String>> syncedCustomProperties) {
        this.syncedCustomProperties = syncedCustomProperties;
    }

    public Long getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(Long assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    public List<Long> getAddedNotifyUsers() {
        return addedNotifyUsers;
    }

    public void setAddedNotifyUsers(List<Long> addedNotifyUsers) {
        this.addedNotifyUsers = addedNotifyUsers;
    }

    public List<Long> getRemovedNotifyUsers() {
        return removedNotifyUsers;
    }

    public void setRemovedNotifyUsers(List<Long> removedNotifyUsers) {
        this.removedNotifyUsers = removedNotifyUsers;
    }

    public List<Long> getSyncedNotifyUsers() {
        return syncedNotifyUsers;
    }

    public void setSyncedNotifyUsers(List<Long> syncedNotifyUsers) {
        this.syncedNotifyUsers = syncedNotifyUsers;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Integer getSentiment() {
        return sentiment;
    }

    public void setSentiment(Integer sentiment) {
        this.sentiment = sentiment;
    }

    public List<Long> getAddedQueues() {
        return addedQueues;
    }

    public void setAddedQueues(List<Long> addedQueues) {
        this.addedQueues = addedQueues;
    }

    public List<Long> getRemovedQueues() {
        return removedQueues;
    }

    public void setRemovedQueues(List<Long> removedQueues) {
        this.removedQueues = removedQueues;
    }

    public List<Long> getSyncedQueues() {
        return syncedQueues;
    }

    public void setSyncedQueues(List<Long> syncedQueues) {
        this.syncedQueues = syncedQueues;
    }

    public List<UniversalCaseUpdateAction> getUpdateActions() {
        return updateActions;
    }

    public void setUpdateActions(List<UniversalCaseUpdateAction> updateActions) {
        this.updateActions = updateActions;
    }

    public void addUpdateActions(Collection<UniversalCaseUpdateAction> actions) {
        // Creates the list lazily, so the first call works on a bean whose list was never set.
        // Later calls append to that same list, and a list installed through setUpdateActions is
        // extended in place.
        if (updateActions == null) {
            updateActions = Lists.newArrayList();
        }
        // addAll on the ArrayList created above throws NullPointerException for a null argument,
        // so actions must not be null. Duplicates are appended as given: adding [A] and then [A,
        // B] leaves [A, A, B].
        updateActions.addAll(actions);
    }

    public Map<String, List<String>> getSyncedSelectedCustomProperties() {
        return syncedSelectedCustomProperties;
    }

    public void setSyncedSelectedCustomProperties(Map<String, List<String>> syncedSelectedCustomProperties) {
        this.syncedSelectedCustomProperties = syncedSelectedCustomProperties;
    }

    public List<String> getDisassociateCaseIds() {
        return disassociateCaseIds;
    }

    public void setDisassociateCaseIds(List<String> disassociateCaseIds) {
        this.disassociateCaseIds = disassociateCaseIds;
    }

    public List<Long> getCaseNumbers() {
        return caseNumbers;
    }

    public void setCaseNumbers(List<Long> caseNumbers) {
        this.caseNumbers = caseNumbers;
    }

    public Long getChangeInCommentCount() {
        return changeInCommentCount;
    }

    public void setChangeInCommentCount(Long changeInCommentCount) {
        this.changeInCommentCount = changeInCommentCount;
    }

    public String getInstalledAppId() {
        return installedAppId;
    }

    public void setInstalledAppId(String installedAppId) {
        this.installedAppId = installedAppId;
    }

    public String getApplicationUserId() {
        return applicationUserId;
    }

    public void setApplicationUserId(String applicationUserId) {
        this.applicationUserId = applicationUserId;
    }

    public Map<String, Object> getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(Map<String, Object> additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public boolean isUpdateCustomFieldsInCRM() {
        return updateCustomFieldsInCRM;
    }

    public void setUpdateCustomFieldsInCRM(boolean updateCustomFieldsInCRM) {
        this.updateCustomFieldsInCRM = updateCustomFieldsInCRM;
    }

    public boolean isIgnoreSLAReporting() {
        return ignoreSLAReporting;
    }

    public void setIgnoreSLAReporting(boolean ignoreSLAReporting) {
        this.ignoreSLAReporting = ignoreSLAReporting;
    }

    public boolean isShouldTriggerUpdateRuleEvent() {
        return shouldTriggerUpdateRuleEvent;
    }

    public void setShouldTriggerUpdateRuleEvent(boolean shouldTriggerUpdateRuleEvent) {
        this.shouldTriggerUpdateRuleEvent = shouldTriggerUpdateRuleEvent;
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

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }

    public Classification getClassification() {
        return classification;
    }

    public void setClassification(Classification classification) {
        this.classification = classification;
    }

    public List<ClassDetail> getClassDetails() {
        return classDetails;
    }

    public void setClassDetails(List<ClassDetail> classDetails) {
        this.classDetails = classDetails;
    }

    public List<ClassDetail> getFeedbackClassDetails() {
        return feedbackClassDetails;
    }

    public void setFeedbackClassDetails(List<ClassDetail> feedbackClassDetails) {
        this.feedbackClassDetails = feedbackClassDetails;
    }

    public List<ClassDetail> getCorrectClassDetails() {
        return correctClassDetails;
    }

    public void setCorrectClassDetails(List<ClassDetail> correctClassDetails) {
        this.correctClassDetails = correctClassDetails;
    }

    public List<ClassDetail> getSelectedClassDetails() {
        return selectedClassDetails;
    }

    public void setSelectedClassDetails(List<ClassDetail> selectedClassDetails) {
        this.selectedClassDetails = selectedClassDetails;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


}
