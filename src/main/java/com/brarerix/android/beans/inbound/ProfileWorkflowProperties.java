/*
 * Groups workflow data for a profile: tags, comments, users to notify, partner and client profile
 * list ids, client tags, and partner and client custom property maps. Every collection except
 * clientTags starts empty, so a new instance can be read and added to without null checks, while
 * clientTags stays null until set. Getters return the live collections, so callers change state by
 * changing those collections. Setters replace the reference outright and accept null.
 */
package com.brarerix.android.beans.inbound;

import com.brarerix.android.beans.ProfileTag;
import com.brarerix.android.beans.generic.Comment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileWorkflowProperties {
    private Collection<ProfileTag> tags = new ArrayList<ProfileTag>();
    private List<Comment> comments = new ArrayList<Comment>();
    private List<Long> notifyUserIds = new ArrayList<Long>();
    private List<Long> partnerProfileLists = new ArrayList<Long>();
    private List<Long> clientProfileLists = new ArrayList<Long>();
    /**
     * Unlike the other collections, clientTags has no initializer and is null on a new instance.
     */
    private List<String> clientTags;
    /**
     * The custom property maps link a string key to a list of strings; each instance creates its
     * own empty maps, not shared ones.
     */
    private Map<String, List<String>> partnerCustomProperties = new HashMap<String, List<String>>();
    /**
     * clientCustomProperties is public, so it can also be replaced directly without the setter;
     * the getter returns whatever the field holds at that moment.
     */
    public Map<String, List<String>> clientCustomProperties = new HashMap<String, List<String>>();

    public Collection<ProfileTag> getTags() {
        return tags;
    }

    public void setTags(Collection<ProfileTag> tags) {
        this.tags = tags;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Long> getNotifyUserIds() {
        return notifyUserIds;
    }

    public void setNotifyUserIds(List<Long> notifyUserIds) {
        this.notifyUserIds = notifyUserIds;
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

    public List<String> getClientTags() {
        return clientTags;
    }

    public void setClientTags(List<String> clientTags) {
        this.clientTags = clientTags;
    }

    public Map<String, List<String>> getPartnerCustomProperties() {
        return partnerCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

    public Map<String, List<String>> getClientCustomProperties() {
        return clientCustomProperties;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    /**
     * clientTags is not part of this string.
     */
    @Override
    public String toString() {
        return "ProfileWorkflowProperties{" +
                "tags=" + tags +
                ", comments=" + comments +
                ", notifyUserIds=" + notifyUserIds +
                ", partnerProfileLists=" + partnerProfileLists +
                ", clientProfileLists=" + clientProfileLists +
                ", partnerCustomProperties=" + partnerCustomProperties +
                ", clientCustomProperties=" + clientCustomProperties +
                '}';
    }
}
