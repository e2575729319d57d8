/*
 * A request body for a new column. It holds the column's channel, type, name, description and
 * color, its source and sort, a map of column properties, and workflow filters. Apart from the
 * properties map, every field is null until its setter is called. Most filters are lists, so one
 * column can match several statuses, priorities, sentiments or assignees.
 */
package com.brarerix.android.api.dto;

import com.brarerix.android.beans.SourceType;
import com.brarerix.android.beans.dashboard.ColumnFieldKey;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.enums.ChannelType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of a new column (stream): its channel, type, name, look, source, sort, properties and workflow filters.
 */
public class StreamRequestDTO {

    private ChannelType channel;
    private String type;
    private String name;
    private String description;
    private String columnColor;
    private SourceType sourceType;
    private SortField sortField;
    /**
     * Starts as an empty HashMap, so getProperties does not return null unless setProperties(null)
     * is called.
     */
    private Map<ColumnFieldKey, List<String>> properties = new HashMap<>();
    /**
     * Boxed, so null is kept apart from an explicit false.
     */
    private Boolean archived;
    private List<String> status;
    private List<String> priority;
    /**
     * A list of accepted sentiment values, where a workflow update sets a single one.
     */
    private List<Integer> sentiment;
    private Boolean spam;
    /**
     * A list of user ids; an assigned user matches if it is any one of them.
     */
    private List<Long> assignedToUserId;
    private List<String> tags;
    /**
     * Property name to the accepted values, with client and partner properties in separate maps.
     */
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColumnColor(String columnColor) {
        this.columnColor = columnColor;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

    /**
     * Returns the live map, so entries a caller puts into it become part of this request.
     */
    public Map<ColumnFieldKey, List<String>> getProperties() {
        return properties;
    }

    /**
     * Replaces the map as a whole, so entries added earlier through getProperties are dropped.
     */
    public void setProperties(Map<ColumnFieldKey, List<String>> properties) {
        this.properties = properties;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public void setPriority(List<String> priority) {
        this.priority = priority;
    }

    public void setSentiment(List<Integer> sentiment) {
        this.sentiment = sentiment;
    }

    public void setSpam(Boolean spam) {
        this.spam = spam;
    }

    public void setAssignedToUserId(List<Long> assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

}
