package com.brarerix.android.api.dto;

import java.util.List;
import java.util.Map;

/**
 * Search request for planner messages. It starts at 0 with rows 0, groups by date with a group
 * limit of 1, and leaves the keyword, custom fields, dates and filters null until set.
 */
public class PlannerSearchRequest {
    private String keyword;
    private Map<String, List<String>> customFields;
    /**
     * Start and rows both default to 0; callers set rows themselves to ask for a page size.
     */
    private int start = 0;
    private int rows = 0;
    /**
     * Nullable boxed bounds; a null bound stays null in the request.
     */
    private Long sinceDate;
    private Long untilDate;
    private boolean groupByDate = true;
    private int groupLimit = 1;
    /**
     * Offset in milliseconds, defaulting to 0. For example, +05:30 is 19800000.
     */
    private int timezoneOffsetMillis;
    /**
     * Values are lists of strings for each filter key.
     */
    private Map<OutboundMessageFilterKey, List<String>> filters;

    /**
     * Getter method for the 'keyword' field.
     *
     * @return The value of the 'keyword' field.
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Setter method for the 'keyword' field.
     *
     * @param keyword The value to set for the 'keyword' field.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Getter method for the 'customFields' field.
     *
     * @return The value of the 'customFields' field.
     */
    public Map<String, List<String>> getCustomFields() {
        return customFields;
    }

    /**
     * Setter method for the 'customFields' field.
     *
     * @param customFields The value to set for the 'customFields' field.
     */
    public void setCustomFields(Map<String, List<String>> customFields) {
        this.customFields = customFields;
    }

    /**
     * Getter method for the 'start' field.
     *
     * @return The value of the 'start' field.
     */
    public int getStart() {
        return start;
    }

    /**
     * Setter method for the 'start' field.
     *
     * @param start The value to set for the 'start' field.
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Getter method for the 'rows' field.
     *
     * @return The value of the 'rows' field.
     */
    public int getRows() {
        return rows;
    }

    /**
     * Setter method for the 'rows' field.
     *
     * @param rows The value to set for the 'rows' field.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Getter method for the 'sinceDate' field.
     *
     * @return The value of the 'sinceDate' field.
     */
    public Long getSinceDate() {
        return sinceDate;
    }

    /**
     * Setter method for the 'sinceDate' field.
     *
     * @param sinceDate The value to set for the 'sinceDate' field.
     */
    public void setSinceDate(Long sinceDate) {
        this.sinceDate = sinceDate;
    }

    /**
     * Getter method for the 'untilDate' field.
     *
     * @return The value of the 'untilDate' field.
     */
    public Long getUntilDate() {
        return untilDate;
    }

    /**
     * Setter method for the 'untilDate' field.
     *
     * @param untilDate The value to set for the 'untilDate' field.
     */
    public void setUntilDate(Long untilDate) {
        this.untilDate = untilDate;
    }

    /**
     * Getter method for the 'groupByDate' field.
     *
     * @return The value of the 'groupByDate' field.
     */
    public boolean isGroupByDate() {
        return groupByDate;
    }

    /**
     * Setter method for the 'groupByDate' field.
     *
     * @param groupByDate The value to set for the 'groupByDate' field.
     */
    public void setGroupByDate(boolean groupByDate) {
        this.groupByDate = groupByDate;
    }


    /**
     * Getter method for the 'groupLimit' field.
     *
     * @return The value of the 'groupLimit' field.
     */
    public int getGroupLimit() {
        return groupLimit;
    }

    /**
     * Setter method for the 'groupLimit' field.
     *
     * @param groupLimit The value to set for the 'groupLimit' field.
     */
    public void setGroupLimit(int groupLimit) {
        this.groupLimit = groupLimit;
    }

    /**
     * Getter method for the 'timezoneOffsetMillis' field.
     *
     * @return The value of the 'timezoneOffsetMillis' field.
     */
    public int getTimezoneOffsetMillis() {
        return timezoneOffsetMillis;
    }

    /**
     * Setter method for the 'timezoneOffsetMillis' field.
     *
     * @param timezoneOffsetMillis The value to set for the 'timezoneOffsetMillis' field.
     */
    public void setTimezoneOffsetMillis(int timezoneOffsetMillis) {
        this.timezoneOffsetMillis = timezoneOffsetMillis;
    }


    /**
     * Getter method for the 'filters' field.
     *
     * @return The value of the 'filters' field.
     */
    public Map<OutboundMessageFilterKey, List<String>> getFilters() {
        return filters;
    }

    /**
     * Setter method for the 'filters' field.
     *
     * @param filters The value to set for the 'filters' field.
     */
    public void setFilters(Map<OutboundMessageFilterKey, List<String>> filters) {
        this.filters = filters;
    }
}
