/*
 * Holds the settings of one dashboard column as a mutable bean: identity (id, dashboard id, name),
 * channel and type, filter lists and property maps, queues, sorting, refresh and display options.
 * Each getter and setter returns or stores the reference as given, so callers share the lists and
 * maps with the stream. getColumnType turns the raw type string into a ColumnType, and toString
 * renders most fields into one string.
 */
package com.brarerix.android.beans;

import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.ColumnType;
import com.brarerix.android.beans.suggestion.SuggestionStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a column in a dashboard.
 *
 */
public class Stream {

    /**
     * ID
     */
    private String id;

    /**
     * Dashboard ID
     */
    private String dashboardId;

    /**
     * Channel type
     */
    private ChannelType channel;

    /**
     * Column type
     */
    private String type;

    /**
     * Tags
     */
    private List<String> tags = new ArrayList<String>();

    /**
     * Properties
     */
    private Map<String, List<String>> properties =
            new HashMap<String, List<String>>();

    /**
     * Client custom properties
     */
    private Map<String, List<String>> clientCustomProperties =
            new HashMap<String, List<String>>();

    /**
     * Partner custom properties
     */
    private Map<String, List<String>> partnerCustomProperties =
            new HashMap<String, List<String>>();

    /**
     * Profile client custom properties
     */
    private Map<String, List<String>> profileClientCustomProperties =
            new HashMap<String, List<String>>();

    /**
     * Profile partner custom properties
     */
    private Map<String, List<String>> profilePartnerCustomProperties =
            new HashMap<String, List<String>>();

    /**
     * Source type
     */
    private SourceType sourceType;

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
     * Client queue ids
     */
    private List<Long> clientQueues = new ArrayList<Long>();

    /**
     * Partner queue ids
     */
    private List<Long> partnerQueues = new ArrayList<Long>();

    /**
     * Archived
     */
    private Boolean archived;

    /**
     * Sort field
     */
    private SortField sortField;

    /**
     * Refresh time
     */
    private Integer refreshTime;

    /**
     * Name
     */
    private String name;

    /**
     * Description
     */
    private String description;

    /**
     * Column color
     */
    private String columnColor;

    /**
     * Auto render
     */
    private Boolean autoRender = true;

    /**
     * Suggestion stream
     */
    private SuggestionStream suggestionStream;

    /**
     * Stream type
     */
    private com.brarerix.android.api.dto.StreamType streamType;

    /**
     * Indicates whether this stream is locked or not.
     */
    private boolean locked;

    /**
     * Starts as an empty list rather than null, so callers can add tags without a null check until
     * setTags replaces it, possibly with null.
     */
    public List<String> getTags() {
        return this.tags;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTags and
     * toString.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public ChannelType getChannel() {
        return this.channel;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }


    /**
     * Returns the raw type string; getColumnType gives the typed view of the same value.
     */
    public String getType() {
        return type;
    }

    /**
     * Stored unchecked; a value that names no ColumnType constant is accepted here and only mapped
     * to UNKNOWN when getColumnType is called.
     */
    public void setType(String columnType) {
        this.type = columnType;
    }
    /**
     * Like the four custom property maps, starts as an empty HashMap in which each key maps to a
     * list of values.
     */
    public Map<String, List<String>> getProperties() {
        return this.properties;
    }

    /**
     * Replaces the whole map; nothing is merged with the existing entries.
     */
    public void setProperties(Map<String, List<String>> properties) {
        this.properties = properties;
    }


    public Map<String, List<String>> getClientCustomProperties() {
        return this.clientCustomProperties;
    }

    public void setClientCustomProperties(
            Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }


    public Map<String, List<String>> getPartnerCustomProperties() {
        return this.partnerCustomProperties;
    }

    public void setPartnerCustomProperties(
            Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }


    public Map<String, List<String>> getProfileClientCustomProperties() {
        return this.profileClientCustomProperties;
    }

    public void setProfileClientCustomProperties(
            Map<String, List<String>> profileClientCustomProperties) {
        this.profileClientCustomProperties = profileClientCustomProperties;
    }


    public Map<String, List<String>> getProfilePartnerCustomProperties() {
        return this.profilePartnerCustomProperties;
    }

    public void setProfilePartnerCustomProperties(
            Map<String, List<String>> profilePartnerCustomProperties) {
        this.profilePartnerCustomProperties = profilePartnerCustomProperties;
    }


    /**
     * Boxed, so it can be null as a third state beside true and false, and is null until set;
     * unboxing it into a boolean without a check throws NullPointerException.
     */
    public Boolean getSpam() {
        return this.spam;
    }

    public void setSpam(Boolean spam) {
        this.spam = spam;
    }


    /**
     * Unlike tags and the queue lists, status, priority, sentiment and assignedToUserId have no
     * initial value, so these getters return null until a setter runs.
     */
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

    public List<Integer> getSentiment() {
        return this.sentiment;
    }

    public void setSentiment(List<Integer> sentiment) {
        this.sentiment = sentiment;
    }


    public List<Long> getAssignedToUserId() {
        return this.assignedToUserId;
    }

    public void setAssignedToUserId(List<Long> assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }


    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }


    /**
     * Starts as an empty list, as partnerQueues does.
     */
    public List<Long> getClientQueues() {
        return this.clientQueues;
    }

    public void setClientQueues(List<Long> clientQueues) {
        this.clientQueues = clientQueues;
    }

    public List<Long> getPartnerQueues() {
        return this.partnerQueues;
    }

    public void setPartnerQueues(List<Long> partnerQueues) {
        this.partnerQueues = partnerQueues;
    }


    /**
     * Null until set, like spam.
     */
    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public SortField getSortField() {
        return sortField;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }


    /**
     * Null when the refresh time was never set.
     */
    public Integer getRefreshTime() {
        return this.refreshTime;
    }

    /**
     * Accepts null, which puts the stream back in the unset state described on the getter.
     */
    public void setRefreshTime(Integer refreshTime) {
        this.refreshTime = refreshTime;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getColumnColor() {
        return this.columnColor;
    }

    public void setColumnColor(String columnColor) {
        this.columnColor = columnColor;
    }


    /**
     * A new Stream returns true here, not null; setAutoRender(null) makes this return null.
     */
    public Boolean getAutoRender() {
        return this.autoRender;
    }

    public void setAutoRender(Boolean autoRender) {
        this.autoRender = autoRender;
    }

    public String getDashboardId() {
        return this.dashboardId;
    }

    public void setDashboardId(String dashboardId) {
        this.dashboardId = dashboardId;
    }

    public SuggestionStream getSuggestionStream() {
        return this.suggestionStream;
    }

    public void setSuggestionStream(SuggestionStream suggestionStream) {
        this.suggestionStream = suggestionStream;
    }

    /**
     * Uses the fully qualified type because this package declares its own StreamType enum, which
     * the simple name would resolve to instead.
     */
    public com.brarerix.android.api.dto.StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(com.brarerix.android.api.dto.StreamType streamType) {
        this.streamType = streamType;
    }

    /**
     * Backed by a primitive, so it is false until setLocked(true) and can never be null.
     */
    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Computed from the current type string on every call; nothing is cached.
     */
    public ColumnType getColumnType(){
        ColumnType columnType;
        try {
            // Lookup is by exact, case-sensitive constant name; a null type throws
            // NullPointerException and a name with no match throws IllegalArgumentException.
            columnType = Enum.valueOf(ColumnType.class, this.type);
        } catch (Exception e) {
            // Both failures land here, so a type of "FOO" with no such constant, or a type never
            // set, yields UNKNOWN instead of an exception.
            columnType = ColumnType.UNKNOWN;
        }
        return columnType;
    }

    /**
     * Covers every field except the two profile custom property maps; string fields are wrapped in
     * single quotes, so an unset name prints as name='null'.
     */
    @Override
    public String toString() {
        return "Stream{" +
                "id='" + id + '\'' +
                ", dashboardId='" + dashboardId + '\'' +
                ", channel=" + channel +
                ", type='" + type + '\'' +
                ", tags=" + tags +
                ", properties=" + properties +
                ", clientCustomProperties=" + clientCustomProperties +
                ", partnerCustomProperties=" + partnerCustomProperties +
                ", sourceType=" + sourceType +
                ", status=" + status +
                ", priority=" + priority +
                ", sentiment=" + sentiment +
                ", spam=" + spam +
                ", assignedToUserId=" + assignedToUserId +
                ", clientQueues=" + clientQueues +
                ", partnerQueues=" + partnerQueues +
                ", archived=" + archived +
                ", sortField=" + sortField +
                ", refreshTime=" + refreshTime +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", columnColor='" + columnColor + '\'' +
                ", autoRender=" + autoRender +
                ", suggestionStream=" + suggestionStream +
                ", streamType=" + streamType +
                ", locked=" + locked +
                '}';
    }
}
