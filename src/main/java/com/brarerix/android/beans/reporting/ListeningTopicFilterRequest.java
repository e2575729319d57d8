/*
 * Request for filtering listening topics. It carries the grouping field, time filter, text query,
 * per-key filter value sets, sort order and trend aggregation period. The grouping field defaults
 * to TOPIC_GROUP, and its getter puts that default back whenever the field has become null.
 * isNewListeningCall starts as TRUE.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.util.Utilities;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ListeningTopicFilterRequest {
    private TopicDimension topicGroupingField= TopicDimension.TOPIC_GROUP;
    private TimeFilter timeFilter;
    private String query;
    private Map<String, Set<String>> filters;
    private Sort sort;
    private TrendAggregationPeriod trendAggregationPeriod;
    private Boolean isNewListeningCall = Boolean.TRUE;

    public Map<String, Set<String>> getFilters() {
        return filters;
    }

    /**
     * Gives an empty set when Utilities treats filters as empty. Otherwise it returns the map's
     * entry, which is null for an absent key, so callers still need a null check.
     */
    public Set<String> getFilters(String key) {
        return Utilities.isEmpty(filters) ? Collections.emptySet() : filters.get(key);
    }

    public void setFilters(Map<String, Set<String>> filters) {
        this.filters = filters;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public TimeFilter getTimeFilter() {
        return timeFilter;
    }

    public void setTimeFilter(TimeFilter timeFilter) {
        this.timeFilter = timeFilter;
    }

    public Sort getSort() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    /**
     * If the field has been set to null, for example through the setter, the getter writes
     * TOPIC_GROUP back into it. After that the getter never returns null.
     */
    public TopicDimension getTopicGroupingField() {
        if(topicGroupingField==null)
            topicGroupingField= TopicDimension.TOPIC_GROUP;
        return topicGroupingField;
    }

    public void setTopicGroupingField(TopicDimension topicGroupingField) {
        this.topicGroupingField = topicGroupingField;
    }

    public TrendAggregationPeriod getTrendAggregationPeriod() {
        return trendAggregationPeriod;
    }

    public void setTrendAggregationPeriod(TrendAggregationPeriod trendAggregationPeriod) {
        this.trendAggregationPeriod = trendAggregationPeriod;
    }

    public Boolean getIsNewListeningCall() {
        return isNewListeningCall;
    }

    /**
     * Accepts null, which then replaces the TRUE default.
     */
    public void setIsNewListeningCall(Boolean newListeningCall) {
        isNewListeningCall = newListeningCall;
    }
}
