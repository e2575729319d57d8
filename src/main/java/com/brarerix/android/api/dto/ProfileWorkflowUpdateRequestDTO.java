/*
 * Extends ProfileWorkflowKeyRequestDTO with the changes to apply: profile list ids and custom
 * properties for each side, user ids to notify, a note with a flag for its side, and client tags.
 * All these fields start null or false and are only stored and returned; the keys themselves come
 * from the superclass.
 */
package com.brarerix.android.api.dto;

import java.util.List;
import java.util.Map;

public class ProfileWorkflowUpdateRequestDTO extends ProfileWorkflowKeyRequestDTO {

    /**
     * List of Long ids on the partner side; null until set, and clientProfileLists works the same
     * way for the client side.
     */
    private List<Long> partnerProfileLists;
    private List<Long> clientProfileLists;
    /**
     * Long user ids; null until set, which differs from an empty list.
     */
    private List<Long> notifyUserIds;
    /**
     * Maps String keys to lists of String values; partnerCustomProperties has the same shape for
     * the partner side.
     */
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;
    private String note;
    /**
     * Defaults to false, so a note set without setPartnerNote(true) carries the flag false.
     */
    private boolean partnerNote;
    private List<String> clientTags;

    /**
     * Sets none of its own fields, leaving them null or false; inherited state is left to the
     * superclass constructor.
     */
    public ProfileWorkflowUpdateRequestDTO() {
    }

    public List<Long> getPartnerProfileLists() {
        return partnerProfileLists;
    }

    public void setPartnerProfileLists(List<Long> partnerProfileLists) {
        this.partnerProfileLists = partnerProfileLists;
    }

    public List<Long> getClientProfileLists() {
        return clientProfileLists;
    }

    public void setClientProfileLists(List<Long> clientProfileLists) {
        this.clientProfileLists = clientProfileLists;
    }

    public List<Long> getNotifyUserIds() {
        return notifyUserIds;
    }

    public void setNotifyUserIds(List<Long> notifyUserIds) {
        this.notifyUserIds = notifyUserIds;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    /**
     * Stores the caller's map itself, so later edits to that map show through the getter.
     */
    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return partnerCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isPartnerNote() {
        return partnerNote;
    }

    public void setPartnerNote(boolean partnerNote) {
        this.partnerNote = partnerNote;
    }

    public List<String> getClientTags() {
        return clientTags;
    }

    public void setClientTags(List<String> clientTags) {
        this.clientTags = clientTags;
    }
}
